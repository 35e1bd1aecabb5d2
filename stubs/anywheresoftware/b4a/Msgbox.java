/* Stand-in for the B4A runtime (anywheresoftware.b4a), written from the callers in this project. */
package anywheresoftware.b4a;

import android.app.AlertDialog;

import anywheresoftware.b4a.keywords.Common;

/** Modal dialogs. */
public class Msgbox {
	/** Shows the dialog and runs the UI thread's pending messages until it closes or nothing is pending. */
	public static void msgbox(AlertDialog dialog, boolean cancelable) {
		dialog.setCancelable(cancelable);
		dialog.show();
		Common.DoEvents(dialog);
	}
}
