/*
 * Starts the whole app under Robolectric with a temporary folder as external storage, then presses
 * each main-screen button in turn through MainLauncher.press. After each press it checks the
 * chooser panel, the list and info dialogs, or the result label the app fills in.
 */
package com.dalrovex.ballistic_basics;

import static com.dalrovex.ballistic_basics.Screen.first;
import static com.dalrovex.ballistic_basics.Screen.idle;
import static com.dalrovex.ballistic_basics.Screen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void eachButtonOpensItsLibraryAndTheLabelShowsWhatComesBack() throws Exception {
		// Async tasks run inline on the calling thread, so their results are ready once the looper
		// idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Pointing storage at the temporary folder makes notes.txt the only file the chooser and
		// the file manager list.
		ShadowEnvironment.setExternalStorageDirectory(tmp.getRoot().toPath());
		tmp.newFile("notes.txt");
		main app = Robolectric.setupActivity(main.class);
		idle();

		MainLauncher.press(app, "Choose a file");
		assertTrue(app._chooser.mainPanel.getVisible());
		MainLauncher.press(app, "notes.txt");
		assertEquals("Selected: notes.txt\n" + tmp.getRoot() + "/notes.txt", app._result.getObject().getText().toString());

		MainLauncher.press(app, "File manager");
		assertEquals(Screen.rows(first(ShadowDialog.getLatestDialog(), ListView.class)), java.util.Arrays.asList("notes.txt"));
		ShadowDialog.getLatestDialog().dismiss();

		MainLauncher.press(app, "Installed apps");
		assertTrue(texts(ShadowDialog.getLatestDialog()).containsAll(java.util.Arrays.asList("Installed apps", "Third-party", "Ballistic Basics")));
		ShadowDialog.getLatestDialog().dismiss();

		// The colour picker runs as a modal dialog, so its grid click is queued first and runs
		// inside the dialog's loop once the press opens it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				first(ShadowAlertDialog.getLatestAlertDialog(), GridView.class).performItemClick(null, 62, 62);
			}
		});
		MainLauncher.press(app, "Pick a colour");
		assertEquals("Colour: #FF8C0000", app._result.getObject().getText().toString());

		MainLauncher.press(app, "Information");
		assertTrue(texts(ShadowDialog.getLatestDialog()).contains("Ballistic Basics, built on the ICOS and fileselect libraries."));
	}
}
