/*
 * Installs two fake packages through Robolectric's package manager, one ordinary app and one
 * flagged as a system app, and opens the installed-apps dialog of
 * ICOSApplicationsInstalledWrapper. The tests switch its filter buttons and check which titles are
 * listed, then open an app's details dialog and check that its buttons launch the app, request an
 * uninstall or just close. The tests find the dialogs through ShadowAlertDialog and read them
 * through Screen's helpers.
 */
package it.giuseppe.salvi.icos.library.appinstalled;

import static com.dalrovex.ballistic_basics.Screen.find;
import static com.dalrovex.ballistic_basics.Screen.first;
import static com.dalrovex.ballistic_basics.Screen.idle;
import static com.dalrovex.ballistic_basics.Screen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import anywheresoftware.b4a.BA;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private Activity host;
	private BA ba;
	private ICOSApplicationsInstalledWrapper apps;
	private AlertDialog dialog;
	private String notesApk;

	@Before
	public void setUp() throws Exception {
		// Async tasks run inline, so the app list is filled before idle returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		host = Robolectric.setupActivity(Activity.class);
		BA.applicationContext = host.getApplicationContext();
		BA.packageName = host.getPackageName();
		ba = new BA(host, host);
		notesApk = tmp.newFile("notes.apk").getPath();
		FileOutputStream out = new FileOutputStream(notesApk);
		// 1500 bytes give a known size: above 1024 and below 1048576, so it shows in kilobytes as
		// 1500 / 1024 = 1.4648, rounded to 1.46 KB.
		out.write(new byte[1500]);
		out.close();
		ShadowPackageManager pm = shadowOf(host.getPackageManager());
		pm.installPackage(info("com.example.notes", "Notes", 0, notesApk));
		// FLAG_SYSTEM puts this package under "System" and keeps it out of "Third-party".
		pm.installPackage(info("com.example.system", "Settings Tool", ApplicationInfo.FLAG_SYSTEM, tmp.newFile("system.apk").getPath()));
		ComponentName launcher = new ComponentName("com.example.notes", "com.example.notes.Start");
		pm.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// An activity with a MAIN and LAUNCHER filter gives the launch button in the details
		// dialog a component to start.
		pm.addIntentFilterForActivity(launcher, filter);
		apps = new ICOSApplicationsInstalledWrapper();
		apps.Initialize(ba, "apps");
		apps.setTitle("Installed apps");
		apps.setTitleThirdAppButton("Third-party");
		apps.setTitleSysAppButton("System");
		apps.setTitleAllAppButton("All");
		apps.setTitleButton("Close");
	}

	/**
	 * Every fake package has version 2.1 and code 21, and its label is given as nonLocalizedLabel
	 * so no resources are needed.
	 */
	private static PackageInfo info(String name, String label, int flags, String sourceDir) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.versionName = "2.1";
		info.versionCode = 21;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		info.applicationInfo.sourceDir = sourceDir;
		return info;
	}

	private void open() {
		// Each call opens a new dialog, so the field is moved to the latest one.
		apps.ListAppInsalled(ba);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		idle();
	}

	private ListView list() { return first(dialog, ListView.class); }

	/** The titles of the rows, the first text of each. */
	private ArrayList<String> titles() {
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < list().getAdapter().getCount(); i++) titles.add(texts(list().getAdapter().getView(i, null, list())).get(0));
		return titles;
	}

	private void press(String title) {
		// Clicks every shown button with that text, not only the first.
		for (Button button : find(dialog.getWindow().getDecorView(), Button.class)) {
			if (button.getText().toString().equals(title)) button.performClick();
		}
		idle();
	}

	@Test
	public void listsThirdPartySystemOrAllAppsByTitle() {
		apps.ShowSysApp();
		open();
		assertEquals("Installed apps", shadowOf(dialog).getTitle().toString());
		assertTrue(titles().contains("Settings Tool"));
		assertFalse(titles().contains("Notes"));
		press("Third-party");
		assertTrue(titles().contains("Notes"));
		assertFalse(titles().contains("Settings Tool"));
		ArrayList<String> row = texts(list().getAdapter().getView(titles().indexOf("Notes"), null, list()));
		// The second text of a row is the size of its source file.
		assertEquals("1.46 KB", row.get(1));
		// "-rw-" means not a directory, readable, writable and not executable.
		assertTrue(row.get(2), row.get(2).endsWith("|  -rw- "));
		press("All");
		ArrayList<String> all = titles();
		assertTrue(all.containsAll(Arrays.asList("Notes", "Settings Tool")));
		ArrayList<String> sorted = new ArrayList<String>(all);
		sorted.sort(String.CASE_INSENSITIVE_ORDER);
		// Sorting a copy case-insensitively and comparing it checks that the list is already in
		// that order.
		assertEquals(sorted, all);
		press("System");
		assertTrue(titles().contains("Settings Tool"));
		assertFalse(titles().contains("Notes"));

		// The Show methods choose the filter the next open starts with.
		apps.ShowAllApp();
		open();
		assertTrue(titles().containsAll(Arrays.asList("Notes", "Settings Tool")));
		apps.ShowThirdApp();
		open();
		assertTrue(titles().contains("Notes"));
		assertFalse(titles().contains("Settings Tool"));

		// the titles not set are left out
		apps = new ICOSApplicationsInstalledWrapper();
		apps.Initialize(ba, "apps");
		apps.setTitleAllAppButton("All");
		open();
		// The row of filter buttons holds only the one title that was set.
		assertEquals(Arrays.asList("All"), texts(((ViewGroup) list().getParent()).getChildAt(0)));
		assertTrue(titles().contains("Notes"));
	}

	private AlertDialog details(String title) {
		int position = titles().indexOf(title);
		list().performItemClick(null, position, position);
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void detailsLaunchUninstallAndCancel() {
		apps.ShowThirdApp();
		open();
		AlertDialog details = details("Notes");
		String message = shadowOf(details).getMessage().toString();
		// The message is the title, then the version name and code, then the source path and size.
		assertEquals("Notes\n\nVersion: 2.1\nVersionCode: (21)\n\n" + notesApk + "\n1.46 KB", message);
		details.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button starts the app's launcher activity.
		assertEquals(new ComponentName("com.example.notes", "com.example.notes.Start"), shadowOf(host).getNextStartedActivity().getComponent());

		details = details("Notes");
		details.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// The negative button asks for the uninstall with a package: URI.
		Intent delete = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals(Uri.parse("package:com.example.notes"), delete.getData());
		// The list drops the app without waiting for the uninstall to be confirmed.
		assertFalse(titles().contains("Notes"));

		details = details(titles().get(0));
		// The neutral button just closes the details dialog.
		details.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertFalse(details.isShowing());
	}
}
