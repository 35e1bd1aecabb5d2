package com.dalrovex.ballistic_basics;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

import java.nio.file.Paths;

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
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		String storage = System.getProperty("storage", "");
		if (!storage.isEmpty()) ShadowEnvironment.setExternalStorageDirectory(Paths.get(storage).toAbsolutePath());
		main app = Robolectric.setupActivity(main.class);
		Screen.idle();
		print(app, "start");
		for (String name : System.getProperty("press", "").split(",")) {
			if (name.trim().isEmpty()) continue;
			press(app, name.trim());
			print(app, name.trim());
		}
	}

	/** Clicks the button, or the list row, with that text in the window on top. */
	static void press(main app, String name) {
		View top = Screen.top(app);
		for (Button button : Screen.find(top, Button.class)) {
			if (button.getText().toString().equals(name)) {
				button.performClick();
				Screen.idle();
				return;
			}
		}
		for (AbsListView list : Screen.find(top, AbsListView.class)) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				for (String text : Screen.texts(list.getAdapter().getView(i, null, list))) {
					if (text.trim().equals(name) || text.equals("\u00bb " + name)) {
						list.performItemClick(null, i, i);
						Screen.idle();
						return;
					}
				}
			}
		}
		throw new IllegalArgumentException("Nothing named " + name + " on screen: " + Screen.texts(top));
	}

	private static void print(main app, String after) {
		System.out.println("== after " + after);
		for (String text : Screen.texts(Screen.top(app))) {
			if (!text.trim().isEmpty()) System.out.println("  " + text);
		}
	}
}
