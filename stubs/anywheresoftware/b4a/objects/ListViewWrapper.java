/* Stand-in for the B4A runtime (anywheresoftware.b4a), written from the callers in this project. */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

/** A list of two-line rows with a bitmap; a click raises eventName_itemclick(position, value), a long click eventName_itemlongclick. */
public class ListViewWrapper extends ViewWrapper<ListView> {
	private final ArrayList<Object[]> items = new ArrayList<Object[]>();
	private TwoLinesLayout twoLines;
	private BaseAdapter adapter;

	public void Initialize(final BA ba, final String eventName) {
		view = new ListView(ba.context);
		twoLines = new TwoLinesLayout(ba.context);
		adapter = new BaseAdapter() {
			public int getCount() { return items.size(); }
			public Object getItem(int position) { return items.get(position)[0]; }
			public long getItemId(int position) { return position; }
			public View getView(int position, View convertView, ViewGroup parent) { return twoLines.row(items.get(position)); }
		};
		view.setAdapter(adapter);
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				ba.raiseEvent2(view, false, eventName + "_itemclick", false, position, items.get(position)[0]);
			}
		});
		view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View row, int position, long id) {
				ba.raiseEvent2(view, false, eventName + "_itemlongclick", false, position, items.get(position)[0]);
				return true;
			}
		});
	}

	public void Clear() {
		items.clear();
		adapter.notifyDataSetChanged();
	}

	/** Adds a row whose value is text1. */
	public void AddTwoLinesAndBitmap(String text1, String text2, Bitmap bitmap) {
		items.add(new Object[] { text1, text2, bitmap });
		adapter.notifyDataSetChanged();
	}

	public void setScrollingBackgroundColor(int color) { view.setCacheColorHint(color); }
	public void setFastScrollEnabled(boolean enabled) { view.setFastScrollEnabled(enabled); }
	public TwoLinesLayout getTwoLinesAndBitmap() { return twoLines; }

	/** The layout that the rows follow. */
	public static class TwoLinesLayout {
		public final LabelWrapper Label = new LabelWrapper();
		public final LabelWrapper SecondLabel = new LabelWrapper();
		public final ImageViewWrapper ImageView = new ImageViewWrapper();
		private int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		private final Context context;

		TwoLinesLayout(Context context) {
			this.context = context;
			Label.view = new TextView(context);
			SecondLabel.view = new TextView(context);
			ImageView.view = new ImageView(context);
			Label.SetLayout(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			SecondLabel.SetLayout(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			ImageView.SetLayout(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		public void setItemHeight(int height) { itemHeight = height; }

		View row(Object[] item) {
			FrameLayout row = new FrameLayout(context);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.view.getScaleType());
			image.setImageBitmap((Bitmap) item[2]);
			row.addView(image, new FrameLayout.LayoutParams((FrameLayout.LayoutParams) ImageView.view.getLayoutParams()));
			row.addView(line(Label.view, (String) item[0]), new FrameLayout.LayoutParams((FrameLayout.LayoutParams) Label.view.getLayoutParams()));
			row.addView(line(SecondLabel.view, (String) item[1]), new FrameLayout.LayoutParams((FrameLayout.LayoutParams) SecondLabel.view.getLayoutParams()));
			return row;
		}

		/**
		 * Rows copy only the text size and colour of Label and SecondLabel, so a gravity set on
		 * those labels has no effect on the rows here, unlike B4A, where the rows follow the
		 * labels' settings.
		 */
		private TextView line(TextView template, String text) {
			TextView line = new TextView(context);
			line.setTextSize(TypedValue.COMPLEX_UNIT_PX, template.getTextSize());
			line.setTextColor(template.getTextColors());
			line.setText(text);
			return line;
		}
	}

	/** The rows' image: its size and gravity. */
	public static class ImageViewWrapper extends ViewWrapper<ImageView> {
		public void setGravity(int gravity) {
			view.setScaleType(gravity == Gravity.FILL ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
		}
	}
}
