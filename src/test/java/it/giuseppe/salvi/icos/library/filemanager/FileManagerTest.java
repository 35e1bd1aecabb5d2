/*
 * Drives the file manager dialog of ICOSFileManagerActivityWrapper end to end over a temporary
 * storage tree. It clicks the toolbar buttons by view id and reaches rows and context menus
 * through the list's adapter and listeners. setUp points the emulated external storage at a fresh
 * folder, fills a home folder with files of chosen sizes plus a hidden file, and sets that folder
 * as the wrapper's home directory before any test opens the dialog. The helpers keep the shown
 * dialog in a field and call idle() after each action, so work queued on the main looper has
 * finished before rows or files are checked.
 */
package it.giuseppe.salvi.icos.library.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dalrovex.ballistic_basics.Screen.first;
import static com.dalrovex.ballistic_basics.Screen.idle;
import static com.dalrovex.ballistic_basics.Screen.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import com.dalrovex.ballistic_basics.Screen;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
	/**
	 * View ids of the toolbar buttons that press() looks up in the file manager dialog.
	 */
	private static final int HOME = 0x31, BACK = 0x32, PASTE = 0x34, CUT = 0x35, INFO = 0x37, NEW_FOLDER = 0x38,
			PREFERENCES = 0x39, EXIT = 0x3A, EXTERNAL = 0x3B, REFRESH = 0x3C;
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private Activity host;
	private BA ba;
	private ICOSFileManagerActivityWrapper fm;
	private AlertDialog dialog;
	private File storage, home;

	@Before
	public void setUp() throws Exception {
		// AsyncTasks run inline on the calling thread, so any work the wrapper hands to a task
		// completes inside the action that starts it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		storage = tmp.newFolder("storage");
		// The temp folder becomes the external storage directory, which the HOME and EXTERNAL
		// buttons list and getPrimarySdCard returns.
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		host = Robolectric.setupActivity(Activity.class);
		BA.applicationContext = host.getApplicationContext();
		BA.packageName = host.getPackageName();
		ba = new BA(host, host);
		home = new File(storage, "home");
		// sub holds two files of 1 and 2 bytes, and alpha.txt and Beta.bin get 3000 and 2000 bytes
		// so they show in KB. .secret is the dot file for the hidden-file cases, and the
		// mixed-case names test case-insensitive order.
		new File(home, "sub").mkdirs();
		write(new File(home, "sub/one.txt"), 1);
		write(new File(home, "sub/two.txt"), 2);
		write(new File(home, "alpha.txt"), 3000);
		write(new File(home, "Beta.bin"), 2000);
		write(new File(home, ".secret"), 0);
		fm = new ICOSFileManagerActivityWrapper();
		fm.Initialize(ba, "fm");
		fm.setHomeDir(home.getPath());
	}

	private static void write(File file, int size) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
	}

	private void open() {
		fm.FileManager(ba);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Lets the first listing fill the list before a test reads its rows.
		idle();
	}

	private ListView list() { return first(dialog, ListView.class); }

	private ArrayList<String> rows() { return Screen.rows(list()); }

	/** The name, items or size, and date | permissions of a row. */
	private String[] row(String name) {
		ViewGroup row = (ViewGroup) list().getAdapter().getView(rows().indexOf(name), null, list());
		// Child 0 is skipped; children 1 to 3 hold the texts the test reads.
		return new String[] { text(row.getChildAt(1)), text(row.getChildAt(2)), text(row.getChildAt(3)) };
	}

	private static String text(View view) { return ((TextView) view).getText().toString(); }

	private void press(int button) {
		dialog.findViewById(button).performClick();
		idle();
	}

	/**
	 * The bitmap drawn on a toolbar button, used to compare how Paste looks disabled and enabled.
	 */
	private Bitmap image(int button) { return ((BitmapDrawable) ((ImageView) dialog.findViewById(button)).getDrawable()).getBitmap(); }

	private void click(String name) {
		int position = rows().indexOf(name);
		list().performItemClick(null, position, position);
		idle();
	}

	private static AlertDialog latest() { return ShadowAlertDialog.getLatestAlertDialog(); }

	private static void answer(AlertDialog alert, int which) {
		alert.getButton(which).performClick();
		idle();
	}

	/** Long-presses the row and clicks the item of the context menu that opens. */
	private void menu(String name, String item) {
		int position = rows().indexOf(name);
		// The long-click listener is called directly and opens the context menu as an AlertDialog
		// list. The item is found by its label, so the test doesn't depend on menu order.
		list().getOnItemLongClickListener().onItemLongClick(list(), null, position, position);
		idle();
		AlertDialog menu = latest();
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) items.add(menu.getListView().getAdapter().getItem(i).toString());
		shadowOf(menu).clickOnItem(items.indexOf(item));
		idle();
	}

	@Test
	public void browseRowsFoldersBackHomeExternalRefresh() throws Exception {
		open();
		assertEquals(Arrays.asList("alpha.txt", "Beta.bin", "sub"), rows());
		// View 0x30 shows the current path with a leading space and a trailing slash.
		assertEquals(" " + home.getPath() + "/", text(dialog.findViewById(0x30)));
		assertEquals("2 Items", row("sub")[1]);
		// Sizes above 1024 bytes show in KB with two decimals: 3000 / 1024 = 2.9297 gives "2.93
		// KB", and 2000 / 1024 = 1.953 gives "1.95 KB". A folder shows its entry count instead.
		assertEquals("2.93 KB", row("alpha.txt")[1]);
		assertEquals("1.95 KB", row("Beta.bin")[1]);
		assertTrue(row("alpha.txt")[2], row("alpha.txt")[2].endsWith("|  -rw- "));
		click("sub");
		assertEquals(Arrays.asList("one.txt", "two.txt"), rows());
		assertEquals("1 Bytes", row("one.txt")[1]);
		press(BACK);
		assertEquals(Arrays.asList("alpha.txt", "Beta.bin", "sub"), rows());
		click("sub");
		list().requestFocus();
		// The Back key on the focused list goes up one folder, like the BACK button.
		list().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Arrays.asList("alpha.txt", "Beta.bin", "sub"), rows());
		// HOME lists the storage root, whose only entry is the home folder; EXTERNAL lists the
		// same root.
		press(HOME);
		assertEquals(Arrays.asList("home"), rows());
		click("home");
		press(EXTERNAL);
		assertEquals(Arrays.asList("home"), rows());
		// A file created after the listing appears only once REFRESH lists the folder again.
		write(new File(storage, "later.txt"), 1);
		press(REFRESH);
		assertEquals(Arrays.asList("home", "later.txt"), rows());
		click("home");
		click("sub");
		// The folder being shown is removed from under the dialog, so the refreshed list holds a
		// single placeholder row.
		new File(home, "sub/one.txt").delete();
		new File(home, "sub/two.txt").delete();
		new File(home, "sub").delete();
		press(REFRESH);
		assertEquals(Arrays.asList("Directory is empty"), rows());
	}

	@Test
	public void hiddenFilesAndSortOrders() throws Exception {
		// Both settings are made before opening, so the first listing already uses them.
		fm.setShowHiddenFiles(true);
		fm.setSortType(ICOSFileManagerActivityWrapper.SORT_SIZE);
		open();
		// The folder comes first, then the files in ascending size (0, 2000 and 3000 bytes);
		// .secret is listed because hidden files are shown.
		assertEquals(Arrays.asList("sub", ".secret", "Beta.bin", "alpha.txt"), rows());
		// A changed sort type takes effect at the next REFRESH.
		fm.setSortType(ICOSFileManagerActivityWrapper.SORT_TYPE);
		press(REFRESH);
		// After the folder, the files follow the text after each name's last dot: bin, secret,
		// txt.
		assertEquals(Arrays.asList("sub", "Beta.bin", ".secret", "alpha.txt"), rows());
		fm.setSortType(ICOSFileManagerActivityWrapper.SORT_NAME);
		press(REFRESH);
		// Name order ignores case, since "Beta.bin" sorts after "alpha.txt", and the folder is
		// placed by its name rather than first.
		assertEquals(Arrays.asList(".secret", "alpha.txt", "Beta.bin", "sub"), rows());
	}

	@Test
	public void detailsOfAFileAndAFolder() throws Exception {
		// alpha.txt is rewritten to three known bytes, so its size and digest are fixed; the MD5
		// line below expects the hex digest of those bytes.
		Files.write(new File(home, "alpha.txt").toPath(), "abc".getBytes("UTF-8"));
		open();
		menu("alpha.txt", "Details");
		ArrayList<String> texts = texts(latest());
		assertTrue(texts.toString(), texts.contains("Name: alpha.txt"));
		assertTrue(texts.contains("Path: " + home.getPath() + "/alpha.txt"));
		assertTrue(texts.contains("Size: 3 Bytes"));
		assertTrue(texts.contains("MD5: 900150983cd24fb0d6963f7d28e17f72"));
		menu("sub", "Details");
		texts = texts(latest());
		// For a folder, the details count the entries inside and add up their sizes: 1 + 2 bytes
		// gives "Size: 3 Bytes".
		assertTrue(texts.toString(), texts.contains("Number of File: 2"));
		assertTrue(texts.contains("Number of Folder: 0"));
		assertTrue(texts.contains("Size: 3 Bytes"));
	}

	@Test
	public void deleteAfterTheWarning() throws Exception {
		open();
		menu("Beta.bin", "Delete");
		AlertDialog warning = latest();
		assertEquals("Deleting Beta.bin, cannot be undone. Are you sure you want to delete?", shadowOf(warning).getMessage().toString());
		// Only the positive answer deletes; the list is then reloaded without the entry and a
		// toast confirms.
		answer(warning, DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(home, "Beta.bin").exists());
		assertEquals(Arrays.asList("alpha.txt", "sub"), rows());
		assertEquals("Successfully Deleted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void renameAnEntry() throws Exception {
		open();
		menu("alpha.txt", "Rename");
		AlertDialog rename = latest();
		first(rename, EditText.class).setText("gamma.txt");
		answer(rename, DialogInterface.BUTTON_POSITIVE);
		assertTrue(new File(home, "gamma.txt").exists());
		assertEquals(Arrays.asList("Beta.bin", "gamma.txt", "sub"), rows());
	}

	@Test
	public void copyThenPasteAndMoveThenCutWithTheOverwriteQuestion() throws Exception {
		open();
		// Captured before anything is copied, to check that Copy changes the Paste button's image
		// as well as enabling it.
		Bitmap disabled = image(PASTE);
		menu("alpha.txt", "Copy");
		assertTrue(dialog.findViewById(PASTE).isEnabled());
		assertFalse("Paste looks the same enabled", image(PASTE).sameAs(disabled));
		click("sub");
		// Paste copies into the folder being shown and leaves the source in place.
		press(PASTE);
		assertEquals(3000, new File(home, "sub/alpha.txt").length());
		assertTrue(new File(home, "alpha.txt").exists());
		assertEquals(Arrays.asList("alpha.txt", "one.txt", "two.txt"), rows());

		press(BACK);
		menu("Beta.bin", "Move");
		assertTrue(dialog.findViewById(CUT).isEnabled());
		// A 5-byte file with the same name is put in the target first, so CUT asks about
		// overwriting. The positive answer replaces it with the 2000-byte source and removes the
		// source.
		write(new File(home, "sub/Beta.bin"), 5);
		click("sub");
		press(CUT);
		AlertDialog question = latest();
		assertEquals("Beta.bin\nexist, do you want overwrite it?", shadowOf(question).getTitle().toString());
		answer(question, DialogInterface.BUTTON_POSITIVE);
		assertEquals(2000, new File(home, "sub/Beta.bin").length());
		assertFalse(new File(home, "Beta.bin").exists());

		// moved onto itself, in the folder it is in: the copy fails, so the file stays as it was
		menu("Beta.bin", "Move");
		press(CUT);
		answer(latest(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(2000, new File(home, "sub/Beta.bin").length());
		assertEquals("Move Failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void compressAFileAndAFolderThenExtract() throws Exception {
		open();
		menu("alpha.txt", "Compress");
		// The zip is created beside the file with the same base name.
		assertTrue(new File(home, "alpha.zip").exists());
		menu("sub", "Compress");
		assertTrue(rows().contains("sub.zip"));
		// sub is removed, so extracting sub.zip must recreate it with both files at their original
		// sizes.
		new File(home, "sub/one.txt").delete();
		new File(home, "sub/two.txt").delete();
		new File(home, "sub").delete();
		menu("sub.zip", "Extract");
		assertEquals(1, new File(home, "sub/one.txt").length());
		assertEquals(2, new File(home, "sub/two.txt").length());
		assertTrue(rows().contains("sub"));
	}

	@Test
	public void openStartsTheViewIntentForTheType() throws Exception {
		open();
		menu("alpha.txt", "Open");
		// Without activity checking, Robolectric records the started intent: ACTION_VIEW, the type
		// for the .txt file, and a file Uri.
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("text/plain", intent.getType());
		assertEquals(Uri.fromFile(new File(home, "alpha.txt")), intent.getData());

		// From here, starting an activity needs something that resolves the intent; with no viewer
		// a toast is shown.
		shadowOf(host.getApplication()).checkActivities(true);
		menu("alpha.txt", "Open");
		assertEquals("Sorry, couldn't find a text viewer", ShadowToast.getTextOfLatestToast());
		ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
		shadowOf(host.getPackageManager()).addActivityIfNotPresent(viewer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/html");
		shadowOf(host.getPackageManager()).addIntentFilterForActivity(viewer, filter);
		menu("alpha.txt", "Open");
		intent = shadowOf(host).getNextStartedActivity();
		assertEquals("text/*", intent.getType());
		assertEquals(Uri.fromFile(new File(home, "alpha.txt")), intent.getData());
	}

	@Test
	public void anUnreadableEntryShowsTheProtectedToast() throws Exception {
		// Uses the host's /proc tree. drop_caches there can't be read by the test process, so a
		// long press shows the protected toast instead of the menu.
		fm.setHomeDir("/proc/sys/vm");
		open();
		int position = rows().indexOf("drop_caches");
		list().getOnItemLongClickListener().onItemLongClick(list(), null, position, position);
		ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
		assertTrue(text(toast.getChildAt(1)).contains("[ drop_caches is Protected ]"));
		assertTrue(text(toast.getChildAt(1)).contains("-- Cannot be read --"));
	}

	@Test
	public void newFolderIsCreatedAndAnEmptyOrTakenNameAsksAgain() throws Exception {
		open();
		press(NEW_FOLDER);
		AlertDialog create = latest();
		first(create, EditText.class).setText("fresh");
		answer(create, DialogInterface.BUTTON_POSITIVE);
		assertTrue(new File(home, "fresh").isDirectory());
		assertTrue(rows().contains("fresh"));
		press(NEW_FOLDER);
		create = latest();
		first(create, EditText.class).setText("fresh");
		// A second folder with the same name is refused with a dialog showing the error text.
		answer(create, DialogInterface.BUTTON_POSITIVE);
		assertTrue(texts(latest()).contains("Folder exist, Please enter a valid name."));
		// Confirming that dialog without entering a name gives the empty-name message.
		answer(latest(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(texts(latest()).contains("The name can not be null,Please enter a valid name."));
	}

	@Test
	public void preferencesAreAppliedOnChange() throws Exception {
		open();
		press(PREFERENCES);
		AlertDialog preferences = latest();
		// View ids of the preferences dialog. The first is clicked on its own, and each of the
		// other three opens a choice list whose item is picked from the latest dialog.
		preferences.findViewById(0x104).performClick();
		preferences.findViewById(0x107).performClick();
		shadowOf(latest()).clickOnItem(ICOSFileManagerActivityWrapper.SORT_SIZE);
		preferences.findViewById(0x10A).performClick();
		shadowOf(latest()).clickOnItem(3);
		preferences.findViewById(0x110).performClick();
		shadowOf(latest()).clickOnItem(1);
		idle();
		// Choices made in the preferences dialog change nothing until its positive button applies
		// them. After that, hidden files show in size order, the first row's name is drawn in
		// opaque red, and the list gets a background.
		assertEquals(Arrays.asList("alpha.txt", "Beta.bin", "sub"), rows());
		answer(preferences, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("sub", ".secret", "Beta.bin", "alpha.txt"), rows());
		assertEquals(0xFFFF0000, ((TextView) ((ViewGroup) list().getAdapter().getView(0, null, list())).getChildAt(1)).getCurrentTextColor());
		assertTrue(list().getBackground() != null);
	}

	@Test
	public void infoShowsItsTextsAndExitClosesTheFileManager() throws Exception {
		// Info texts set on the wrapper appear in the dialog opened by the INFO button.
		fm.setInfoTitle("About");
		fm.setInfoText("A file manager.");
		fm.setInfoButton("Close");
		open();
		press(INFO);
		AlertDialog info = latest();
		assertEquals("About", shadowOf(info).getTitle().toString());
		assertTrue(texts(info).contains("A file manager."));
		assertEquals("Close", info.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		answer(info, DialogInterface.BUTTON_POSITIVE);
		assertFalse(info.isShowing());
		press(EXIT);
		AlertDialog exit = latest();
		assertEquals("Do you really want quit the application?", shadowOf(exit).getMessage().toString());
		answer(exit, DialogInterface.BUTTON_POSITIVE);
		// Confirming exit dismisses the file manager dialog; a later FileManager call opens a new
		// one at the home folder.
		assertFalse(dialog.isShowing());
		open();
		assertEquals(Arrays.asList("alpha.txt", "Beta.bin", "sub"), rows());
	}

	@Test
	public void storageAndVersion() {
		// getPrimarySdCard returns the emulated external storage folder; no secondary card exists
		// here, so that value is empty.
		assertEquals(storage.getPath(), fm.getPrimarySdCard());
		assertEquals("", fm.getSecondarySdCard());
		assertEquals(1.5, ICOSFileManagerActivityWrapper.getVersion(), 0);
	}
}
