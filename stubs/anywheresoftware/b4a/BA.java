/* Stand-in for the B4A runtime (anywheresoftware.b4a), written from the callers in this project. */
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/** The runtime state of an activity or class module: its context and the subs that get its events. */
public class BA {
	@Retention(RetentionPolicy.RUNTIME) public @interface Author { String value(); }
	@Retention(RetentionPolicy.RUNTIME) public @interface ShortName { String value(); }
	@Retention(RetentionPolicy.RUNTIME) public @interface Version { float value(); }
	@Retention(RetentionPolicy.RUNTIME) public @interface ActivityObject { }
	@Retention(RetentionPolicy.RUNTIME) public @interface Hide { }

	/** An events target that resolves its own subs before the BA looks them up. */
	public interface SubDelegator {
		Object SubNotFound = new Object();
		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	public static Context applicationContext;
	public static String packageName;
	public Context context;
	public Activity activity;
	public Object eventsTarget;
	public HashMap<String, Method> htSubs;
	public BA sharedProcessBA;
	public Object sender;

	/** The activity's own BA, which also holds the process state. */
	public BA(Activity activity, Object eventsTarget) {
		this.context = activity;
		this.activity = activity;
		this.eventsTarget = eventsTarget;
		this.sharedProcessBA = this;
	}

	/** A class module's BA over its parent's context, activity and process state. */
	public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
		this.context = parent.context;
		this.activity = parent.activity;
		this.sharedProcessBA = parent.sharedProcessBA;
		this.eventsTarget = eventsTarget;
		this.htSubs = htSubs;
	}

	/** Collects the subs (methods named _xxx) of the class, keyed by event name. */
	public void loadHtSubs(Class<?> cls) {
		htSubs = new HashMap<String, Method>();
		for (Method m : cls.getMethods()) {
			if (m.getName().startsWith("_")) htSubs.put(m.getName().substring(1).toLowerCase(), m);
		}
	}

	/** Calls the events target's sub for the event and returns its result. */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
		String sub = event.toLowerCase();
		try {
			if (eventsTarget instanceof SubDelegator) {
				Object ret = ((SubDelegator) eventsTarget).callSub(sub, sender, params);
				if (ret != SubDelegator.SubNotFound) return ret;
			}
			Method m = htSubs == null ? null : htSubs.get(sub);
			if (m == null) {
				if (throwErrorIfMissing) throw new RuntimeException("Sub " + event + " was not found.");
				return null;
			}
			return m.invoke(eventsTarget, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** As raiseEvent2, posted to the UI thread. */
	public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				raiseEvent2(sender, false, event, false, params);
			}
		});
	}

	public static String NumberToString(int value) { return String.valueOf(value); }
	public static String NumberToString(long value) { return String.valueOf(value); }
	public static String NumberToString(double value) {
		if (value == Math.rint(value) && !Double.isInfinite(value)) return String.valueOf((long) value);
		return String.valueOf(value);
	}

	public static String ObjectToString(Object o) { return String.valueOf(o); }

	public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) { return Enum.valueOf(cls, name); }
}
