package com.dalrovex.ballistic_basics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.robolectric.shadows.ShadowDialog;

/** What the tests read off the screen: views of a type, texts, list rows, the window on top. */
public class Screen {
	/**
	 * Runs every main-looper message that is due, including those the messages post.
	 */
	public static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	@SuppressWarnings("unchecked")
	/** The views of the type shown in the tree, lists' rows left to their adapters. */
	public static <T> ArrayList<T> find(View view, Class<T> type) {
		ArrayList<T> found = new ArrayList<T>();
		// Hidden views and everything under them are skipped.
		if (view.getVisibility() != View.VISIBLE) return found;
		if (type.isInstance(view)) found.add((T) view);
		// A list's children are only the rows laid out so far; callers read rows through the
		// adapter instead.
		if (view instanceof ViewGroup && !(view instanceof AbsListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(find(((ViewGroup) view).getChildAt(i), type));
		}
		return found;
	}

	public static <T> T first(Dialog dialog, Class<T> type) { return find(dialog.getWindow().getDecorView(), type).get(0); }

	/** The texts of the views shown, each list's rows included. */
	public static ArrayList<String> texts(View view) {
		ArrayList<String> texts = new ArrayList<String>();
		for (TextView text : find(view, TextView.class)) texts.add(text.getText().toString());
		for (AbsListView list : find(view, AbsListView.class)) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) texts.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		return texts;
	}

	public static ArrayList<String> texts(Dialog dialog) { return texts(dialog.getWindow().getDecorView()); }

	public static ArrayList<String> rows(ListView list) {
		ArrayList<String> rows = new ArrayList<String>();
		// A row's text is its adapter item's toString.
		for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(String.valueOf(list.getAdapter().getItem(i)));
		return rows;
	}

	/** The showing dialog opened last, else the activity's window. */
	public static View top(Activity activity) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the last dialog is checked. When it is dismissed, the activity window is used even
		// if an earlier dialog still shows.
		return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
	}
}
