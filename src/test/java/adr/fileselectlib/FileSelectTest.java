/*
 * Runs the fileselect chooser inside a Robolectric activity against a temporary folder holding one
 * subfolder, four empty files and a real JPEG, then reads back its list, path label, buttons and
 * saved selections. setUp wraps the host activity in a BA and an ActivityWrapper and initializes
 * the chooser with a Caller, whose subs record what the chooser reports. The helpers find rows by
 * their shown text, act on them through the ListView, and idle the main looper so that posted work
 * finishes before the asserts. JUnit runs setUp and creates the rule's folder again for every
 * test, so no test sees another's files or chooser state.
 */
package adr.fileselectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ActivityWrapper;

import com.dalrovex.ballistic_basics.Screen;

import java.io.File;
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

@RunWith(RobolectricTestRunner.class)
public class FileSelectTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** The caller's object, with the subs that fileselect hands its events to. */
	public static class Caller {
		String name, path, longPath;
		Boolean longIsDir;
		public String _file_selected(String name, String path) { this.name = name; this.path = path; return ""; }
		public String _file_selected_longclick(String path, boolean isDir) { longPath = path; longIsDir = isDir; return ""; }
	}

	private final Caller caller = new Caller();
	private fileselect chooser;
	private ActivityWrapper activity;
	private String root;

	@Before
	public void setUp() throws Exception {
		Activity host = Robolectric.setupActivity(Activity.class);
		BA.applicationContext = host.getApplicationContext();
		BA ba = new BA(host, host);
		activity = new ActivityWrapper();
		activity.Initialize(ba, "activity");
		chooser = new fileselect();
		chooser._initialize(ba, activity, caller, true, 0, 0, 0, 0);
		root = tmp.getRoot().getAbsolutePath();
		tmp.newFolder("Docs");
		tmp.newFile("Docs/inner.txt");
		// ".hidden" checks that names starting with a dot are listed; "b.TXT" checks that sorting
		// and extension filtering ignore case.
		for (String name : new String[] { "b.TXT", "a.pdf", ".hidden", "zeta.doc" }) tmp.newFile(name);
		FileOutputStream out = new FileOutputStream(tmp.newFile("c.jpg"));
		// Only this file holds real image data, so the chooser can build a picture for it; the
		// other files are empty.
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	private ListView list() { return chooser.fileList.getObject(); }

	/**
	 * Rows are the adapter's items as text, with their "   " file or "» " folder prefix still
	 * attached.
	 */
	private ArrayList<String> rows() { return Screen.rows(list()); }

	/**
	 * Builds a fresh row view through the adapter, passing no view to recycle.
	 */
	private View row(int position) { return list().getAdapter().getView(position, null, list()); }

	private Bitmap rowBitmap(int position) {
		// Child 0 of a row is its icon, and child 2 is its second text line.
		return ((BitmapDrawable) ((ImageView) ((ViewGroup) row(position)).getChildAt(0)).getDrawable()).getBitmap();
	}

	private void click(String row) {
		// indexOf returns -1 for text that is not shown, so a misspelled row clicks position -1
		// instead of failing here.
		int position = rows().indexOf(row);
		list().performItemClick(null, position, position);
		Screen.idle();
	}

	private void longClick(String row) {
		int position = rows().indexOf(row);
		// ListView offers no method to long-click an item, so the listener is called directly with
		// the position as both position and id.
		list().getOnItemLongClickListener().onItemLongClick(list(), null, position, position);
		Screen.idle();
	}

	private String pathLabel() { return chooser.pathLabel.getObject().getText().toString(); }

	@Test
	public void browseListsSortedEntriesWithIconsAndFilters() throws Exception {
		chooser.listDirectory(root);
		// Folders and files are sorted together by name, ignoring case, and only the prefix tells
		// them apart.
		assertEquals(Arrays.asList("   .hidden", "   a.pdf", "   b.TXT", "   c.jpg", "\u00bb Docs", "   zeta.doc"), rows());
		assertTrue(chooser.mainPanel.getVisible());
		assertEquals(root, chooser.getCurrentListing());
		// assertSame checks that rows reuse the shared bitmaps stored under the "pdf", "folder"
		// and "doc" keys rather than copies of them.
		assertSame(chooser.iconBitmaps.Get("pdf"), rowBitmap(1));
		assertSame(chooser.iconBitmaps.Get("folder"), rowBitmap(4));
		assertSame(chooser.iconBitmaps.Get("doc"), rowBitmap(5));
		// The jpg row shows its own 75-pixel-wide picture, made from the 300 by 300 image.
		assertEquals(75, rowBitmap(3).getWidth());
		String secondLine = ((TextView) ((ViewGroup) row(1)).getChildAt(2)).getText().toString();
		assertTrue(secondLine, secondLine.matches("Last Modified: \\d\\d/\\d\\d/\\d{4}"));

		// The filter ignores case, so b.TXT stays; the folder and .hidden stay too, while c.jpg
		// and zeta.doc drop out.
		chooser.setExtensionFilter(".txt,.pdf");
		chooser.listDirectory(root);
		assertEquals(Arrays.asList("   .hidden", "   a.pdf", "   b.TXT", "\u00bb Docs"), rows());
	}

	@Test
	public void navigateIntoFoldersUpAndToTheTop() throws Exception {
		chooser.listDirectory(root);
		assertFalse(chooser.upButton.getVisible());
		click("\u00bb Docs");
		// Inside a subfolder, the "« Up One Level" row comes after the entries.
		assertEquals(Arrays.asList("   inner.txt", "\u00ab Up One Level"), rows());
		assertEquals(root + "/Docs", pathLabel());
		assertTrue(chooser.upButton.getVisible());
		assertTrue(chooser.topButton.getVisible());
		click("\u00ab Up One Level");
		assertEquals(6, rows().size());
		// At the root, the label shows "Root" in place of the path.
		assertEquals("Root", pathLabel());
		assertFalse(chooser.upButton.getVisible());

		click("\u00bb Docs");
		// From one level down, the up button and the top button both lead back to the root.
		chooser.upButton.getObject().performClick();
		assertEquals(root, chooser.getCurrentListing());
		assertEquals("Root", pathLabel());
		click("\u00bb Docs");
		chooser.topButton.getObject().performClick();
		assertEquals(root, chooser.getCurrentListing());
		assertEquals("Root", pathLabel());
	}

	@Test
	public void pickingAFileHidesThePanelRecordsItAndCallsTheCaller() throws Exception {
		chooser.listDirectory(root);
		click("   b.TXT");
		assertFalse(chooser.mainPanel.getVisible());
		assertEquals("b.TXT", caller.name);
		assertEquals(root + "/b.TXT", caller.path);
		assertEquals(1, chooser.mapSize());
		assertEquals("b.TXT", chooser.getMapEntry(0, true));
		assertEquals(root + "/b.TXT", chooser.getMapEntry(0, false));
		// An index past the end answers this text instead of throwing.
		assertEquals("Invalid Element...", chooser.getMapEntry(1, true));
		chooser.putMapEntry("key", "value");
		// putMapEntry appends the pair after the picked file, at index 1.
		assertEquals("value", chooser.getMapEntry(1, false));
		chooser.clearSelectedFiles();
		assertEquals(0, chooser.mapSize());
		chooser.listDirectory(root);
		click("\u00bb Docs");
		chooser.putMapEntry("key", "value");
		chooser.reset();
		assertEquals(0, chooser.mapSize());
		assertEquals("Root", pathLabel());
		assertFalse(chooser.mainPanel.getVisible());
	}

	@Test
	public void longClickReportsTheEntryAndRelistsItsFolder() throws Exception {
		chooser.listDirectory(root);
		longClick("   a.pdf");
		assertEquals(root + "/a.pdf", caller.longPath);
		assertFalse(caller.longIsDir);
		longClick("\u00bb Docs");
		assertEquals(root + "/Docs", caller.longPath);
		assertTrue(caller.longIsDir);
		// longClickDir keeps the folder that was listed when the long click happened.
		assertEquals(root, chooser.longClickDir);

		tmp.newFile("new.txt");
		// Relisting rereads the folder, so a file created after the last listing appears.
		chooser._invalidate_fileslist();
		assertTrue(rows().contains("   new.txt"));

		click("\u00bb Docs");
		longClick("\u00ab Up One Level");
		// Long-clicking the up row opens a NOTICE dialog and leaves caller.longPath at the earlier
		// value, so the caller is not called.
		assertEquals("NOTICE", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(root + "/Docs", caller.longPath);
	}

	@Test
	public void renameFileRefusesAnExistingName() throws Exception {
		// Both arguments are full paths.
		assertTrue(chooser.renameFile(root + "/a.pdf", root + "/renamed.pdf"));
		assertTrue(new File(root, "renamed.pdf").exists());
		assertFalse(new File(root, "a.pdf").exists());
		// The rename into a taken name fails and leaves the source file in place.
		assertFalse(chooser.renameFile(root + "/renamed.pdf", root + "/b.TXT"));
		assertTrue(new File(root, "renamed.pdf").exists());
	}

	@Test
	public void panelLayoutVisibilityAndOrder() throws Exception {
		chooser.setLayout(10, 20, 300, 400);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) chooser.mainPanel.getObject().getLayoutParams();
		// setLayout maps left and top onto the frame's margins and sets width and height directly.
		assertEquals(Arrays.asList(10, 20, 300, 400), Arrays.asList(lp.leftMargin, lp.topMargin, lp.width, lp.height));
		chooser.setPanelVisible(true);
		// isPanelVisible answers the text "true" or "false", not a boolean.
		assertEquals("true", chooser.isPanelVisible());
		chooser.setPanelShown(false);
		assertEquals("false", chooser.isPanelVisible());
		View other = new View(activity.getObject().getContext());
		// The new view is added after the panel, so it sits on top until bringPanelToFront moves
		// the panel to the last child.
		activity.AddView(other, 0, 0, 10, 10);
		chooser.bringPanelToFront();
		ViewGroup content = activity.getObject();
		assertSame(chooser.mainPanel.getObject(), content.getChildAt(content.getChildCount() - 1));
	}

	@Test
	public void textHelpers() throws Exception {
		assertEquals("abc", chooser.leftChars("abcdef", 3));
		// leftChars and rightChars return the whole text when the count exceeds its length.
		assertEquals("abcdef", chooser.leftChars("abcdef", 10));
		assertEquals("ef", chooser.rightChars("abcdef", 2));
		assertEquals("abcdef", chooser.rightChars("abcdef", 10));
		assertEquals("6", chooser.lengthOf("abcdef"));
		// indexOfText answers a zero-based index as text, and "-1" when nothing is found.
		assertEquals("2", chooser.indexOfText("hello", "l"));
		assertEquals("-1", chooser.indexOfText("hello", "z"));
		assertEquals("a", chooser.selectIf(true, "a", "b"));
		assertEquals("b", chooser.selectIf(false, "a", "b"));
		// pickIfNotTrue answers the first choice only for the text "true", so "yes" gets the
		// second.
		assertEquals("a", chooser.pickIfNotTrue("true", "a", "b"));
		assertEquals("b", chooser.pickIfNotTrue("yes", "a", "b"));
		// formatDate takes epoch milliseconds as text and answers in the same dd/dd/dddd shape as
		// the list's Last Modified line.
		assertEquals("03/04/2021", chooser.formatDate("1614859200000"));
	}
}
