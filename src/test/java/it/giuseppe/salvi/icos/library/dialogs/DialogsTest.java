/*
 * Exercises the dialog and toast helpers of ICOSColorDialogsWrapper under Robolectric, reading
 * back what they put on screen through the latest shadow dialog or toast. Each test builds a BA
 * over a fresh activity, initializes a wrapper with it, calls one show method and then inspects
 * the views the helper created. The colour picker returns only once a choice is made, so its test
 * queues the click on the main looper before calling it; the info dialog and the toasts are
 * inspected after their calls return.
 */
package it.giuseppe.salvi.icos.library.dialogs;

import static com.dalrovex.ballistic_basics.Screen.find;
import static com.dalrovex.ballistic_basics.Screen.first;
import static com.dalrovex.ballistic_basics.Screen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import anywheresoftware.b4a.BA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	private BA ba;
	/**
	 * The tests compare with assertSame, so the helpers must put this very Bitmap object into
	 * their icon views; its size and pixels don't matter.
	 */
	private final Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

	@Before
	public void setUp() {
		// The static application context is set before the BA is built over the activity.
		Activity host = Robolectric.setupActivity(Activity.class);
		BA.applicationContext = host.getApplicationContext();
		ba = new BA(host, host);
	}

	@Test
	public void colorPickerReturnsTheClickedColour() {
		ICOSColorDialogsWrapper picker = new ICOSColorDialogsWrapper();
		picker.Initialize(ba, "picker");
		picker.setTitle("Pick");
		final String[] clicked = new String[1];
		// ColorPicker returns only after a cell is clicked, so the click is posted ahead of the
		// call and runs while the picker's wait dispatches main-looper messages.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				GridView grid = first(ShadowAlertDialog.getLatestAlertDialog(), GridView.class);
				// Position 9 is the cell whose label should read "Blue"; the adapter's TextView
				// serves both to read that label and as the clicked view.
				View cell = grid.getAdapter().getView(9, null, grid);
				clicked[0] = ((TextView) cell).getText().toString();
				grid.performItemClick(cell, 9, 9);
			}
		});
		assertEquals(ICOSColorDialogsWrapper.Colors.Blue, picker.ColorPicker(ba));
		assertEquals("Blue", clicked[0]);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNotNull(picker.getColors());
	}

	@Test
	public void infoShowsWhatWasSetAndTheDefaults() {
		ICOSColorDialogsWrapper.InfoDetails info = new ICOSColorDialogsWrapper.InfoDetails();
		info.Initialize(ba, "info");
		info.setInfoTitle("About");
		info.setInfoText("Some words.");
		info.setInfoButton("Close");
		info.setInfoIcon(icon);
		info.setInfoTextSize(20);
		info.setInfoTypeFace(Typeface.MONOSPACE);
		info.setInfoTypeFaceStyle(Typeface.BOLD);
		info.ShowInfo();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About", shadowOf(dialog).getTitle().toString());
		TextView text = null;
		for (TextView view : find(dialog.getWindow().getDecorView(), TextView.class)) {
			if (view.getText().toString().equals("Some words.")) text = view;
		}
		// The size is set in sp, so the pixel size is 20 times scaledDensity: for example 20 px at
		// a scaled density of 1.0, or 40 px at 2.0.
		assertEquals(20 * text.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
		assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
		assertSame(icon, ((BitmapDrawable) ((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable()).getBitmap());
		Button close = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Close", close.getText().toString());
		close.performClick();
		// idle() runs the messages queued by the click before the dialog's state is checked.
		idle();
		assertFalse(dialog.isShowing());

		// A second wrapper that sets nothing checks the fallback title and button text.
		ICOSColorDialogsWrapper.InfoDetails plain = new ICOSColorDialogsWrapper.InfoDetails();
		plain.Initialize(ba, "plain");
		plain.ShowInfo();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Information", shadowOf(dialog).getTitle().toString());
		assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	/**
	 * Toast views are a LinearLayout with the icon at child 0 and the text at child 1; both
	 * helpers rely on that layout.
	 */
	private static TextView toastText() { return (TextView) ((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(1); }

	private static ImageView toastIcon() { return (ImageView) ((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(0); }

	@Test
	public void toastsShowTheirTextColourIconAndGravity() {
		ICOSColorDialogsWrapper.InfoDetails dialogs = new ICOSColorDialogsWrapper.InfoDetails();
		dialogs.Initialize(ba, "dialogs");
		// ShowToastLong and ShowToastShort take only text and icon, and use white text at bottom
		// gravity.
		dialogs.ShowToastLong("Long", icon);
		assertEquals("Long", toastText().getText().toString());
		assertEquals(Color.WHITE, toastText().getCurrentTextColor());
		assertSame(icon, ((BitmapDrawable) toastIcon().getDrawable()).getBitmap());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		assertEquals(Gravity.BOTTOM, ShadowToast.getLatestToast().getGravity());
		dialogs.ShowToastShort("Short", icon);
		assertEquals("Short", toastText().getText().toString());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		// The arguments are text, colour, text size, duration, gravity, x offset and y offset, as
		// the asserts on colour, gravity and the y offset of 6 show; with no icon the image view
		// has no drawable.
		dialogs.ShowToast("Plain", Color.RED, 12, Toast.LENGTH_SHORT, Gravity.TOP, 5, 6);
		assertEquals(Color.RED, toastText().getCurrentTextColor());
		assertEquals(null, toastIcon().getDrawable());
		assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());
		assertEquals(6, ShadowToast.getLatestToast().getYOffset());
		// ShowToast2 takes the same arguments plus an icon at the end.
		dialogs.ShowToast2("With icon", Color.GREEN, 12, Toast.LENGTH_LONG, Gravity.CENTER, 0, 0, icon);
		assertEquals("With icon", toastText().getText().toString());
		assertSame(icon, ((BitmapDrawable) toastIcon().getDrawable()).getBitmap());
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
	}
}
