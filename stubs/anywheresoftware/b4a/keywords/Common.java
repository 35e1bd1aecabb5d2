/* Stand-in for the B4A runtime (anywheresoftware.b4a), written from the callers in this project. */
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Log;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.reflect.Method;

/** B4A's keywords. */
public class Common {
	private static ProgressDialog progressDialog;

	/** The usual ARGB colours. */
	public static class Colors {
		public static final int Blue = 0xFF0000FF;
		public static final int Cyan = 0xFF00FFFF;
		public static final int White = 0xFFFFFFFF;
		public static final int DarkGray = 0xFF444444;
		public static final int Gray = 0xFF888888;
		public static final int Red = 0xFFFF0000;
	}

	public static char Chr(int code) { return (char) code; }

	public static boolean Not(boolean value) { return !value; }

	public static void Log(String text) { Log.i("B4A", text); }

	public static void LogColor(String text, int color) { Log.i("B4A", text); }

	/** Runs the UI thread's pending messages. */
	public static void DoEvents() { DoEvents(null); }

	/** Runs the UI thread's pending messages one at a time, until none is left or the dialog, when given, has closed. */
	public static void DoEvents(Dialog dialog) {
		if (Looper.myLooper() != Looper.getMainLooper()) return;
		MessageQueue queue = Looper.getMainLooper().getQueue();
		try {
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			while ((dialog == null || dialog.isShowing()) && !queue.isIdle()) {
				Message message = (Message) next.invoke(queue);
				if (message == null) return;
				message.getTarget().dispatchMessage(message);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public static void ProgressDialogShow(BA ba, String text) {
		ProgressDialogHide();
		progressDialog = ProgressDialog.show(ba.context, "", text);
	}

	public static void ProgressDialogHide() {
		if (progressDialog != null) progressDialog.dismiss();
		progressDialog = null;
	}

	/** Shows a message box with an OK button. */
	public static void Msgbox(String message, String title, BA ba) {
		Msgbox.msgbox(new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).create(), true);
	}

	public static List ArrayToList(Object[] array) {
		List list = new List();
		list.Initialize();
		for (Object o : array) list.Add(o);
		return list;
	}

	public static int DipToCurrent(int dips) {
		return (int) (dips * Resources.getSystem().getDisplayMetrics().density);
	}

	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (percent / 100 * ba.context.getResources().getDisplayMetrics().widthPixels);
	}

	public static int PerYToCurrent(float percent, BA ba) {
		return (int) (percent / 100 * ba.context.getResources().getDisplayMetrics().heightPixels);
	}

	/** Whether the target has the sub (File_Selected is the method _file_selected). */
	public static boolean SubExists(BA ba, Object target, String sub) {
		return findSub(target, sub) != null;
	}

	/** Calls the target's sub with two arguments. */
	public static Object CallSubNew3(BA ba, Object target, String sub, Object arg1, Object arg2) throws Exception {
		return findSub(target, sub).invoke(target, arg1, arg2);
	}

	private static Method findSub(Object target, String sub) {
		for (Method m : target.getClass().getMethods()) {
			if (m.getName().equalsIgnoreCase("_" + sub)) return m;
		}
		return null;
	}
}
