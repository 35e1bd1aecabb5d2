package com.dalrovex.ballistic_basics;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

import java.nio.file.Paths;
import java.util.ArrayDeque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app under Robolectric: mvn -q test -Dtest=MainLauncher -Dstorage=DIR -Dpress="Choose a file,notes.txt".
 * Points the external storage at DIR, presses the named buttons or list rows in order, prints the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class MainLauncher {
	@Test
	public void start() {
		// AsyncTasks run inline, so their results are in place when idle returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		String storage = System.getProperty("storage", "");
		// Without the property the storage stays at Robolectric's default.
		if (!storage.isEmpty()) ShadowEnvironment.setExternalStorageDirectory(Paths.get(storage).toAbsolutePath());
		main app = Robolectric.setupActivity(main.class);
		Screen.idle();
		print(app, "start");
		ArrayDeque<String> names = new ArrayDeque<String>();
		for (String name : System.getProperty("press", "").split(",")) {
			// Blank names, from ",," or a trailing comma, are dropped.
			if (!name.trim().isEmpty()) names.add(name.trim());
		}
		// Each press is a message, all queued in order before they run, as a user's touches are: a modal dialog takes those after it.
		Handler touches = new Handler(Looper.getMainLooper());
		Runnable touch = new Runnable() {
			boolean running;

			public void run() {
				String name = names.poll();
				// while a press runs (a modal dialog's loop, DoEvents), the next is taken only if what it names shows; else it waits
				boolean nested = running;
				running = true;
				// Only an outermost press must find its target. A nested one that finds nothing is
				// put back and waits.
				boolean pressed = press(app, name, !nested);
				running = nested;
				if (!pressed) {
					names.addFirst(name);
					return;
				}
				touches.removeCallbacks(this); // the presses still to come wait while this one's messages run
				Screen.idle();
				// One message per remaining name is reposted after idle, keeping the presses in
				// order.
				for (int i = 0; i < names.size(); i++) touches.post(this);
				print(app, name);
			}
		};
		// One message per name. Each run takes the next name from the queue, not a fixed one.
		for (int i = 0; i < names.size(); i++) touches.post(touch);
		Screen.idle();
	}

	static void press(main app, String name) { press(app, name, true); }

	/** Clicks the button, or the list row, with that text in the window on top, leaving what the click posts queued; when there is none, fails if required. */
	static boolean press(main app, String name, boolean required) {
		View top = Screen.top(app);
		for (Button button : Screen.find(top, Button.class)) {
			if (button.getText().toString().equals(name)) {
				button.performClick();
				return true;
			}
		}
		for (AbsListView list : Screen.find(top, AbsListView.class)) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				for (String text : Screen.texts(list.getAdapter().getView(i, null, list))) {
					// Rows match on trimmed text or with the folder prefix, so "Docs" finds "»
					// Docs".
					if (text.trim().equals(name) || text.equals("\u00bb " + name)) {
						list.performItemClick(null, i, i);
						return true;
					}
				}
			}
		}
		if (!required) return false;
		throw new IllegalArgumentException("Nothing named " + name + " on screen: " + Screen.texts(top));
	}

	private static void print(main app, String after) {
		System.out.println("== after " + after);
		for (String text : Screen.texts(Screen.top(app))) {
			if (!text.trim().isEmpty()) System.out.println("  " + text);
		}
	}
}
