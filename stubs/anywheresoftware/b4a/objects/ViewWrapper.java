/* Stand-in for the B4A runtime (anywheresoftware.b4a), written from the callers in this project. */
package anywheresoftware.b4a.objects;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import anywheresoftware.b4a.BA;

/** What the view wrappers share: one Android view, placed by left, top, width and height in pixels. */
public class ViewWrapper<T extends View> {
	protected T view;

	public T getObject() { return view; }
	public void setVisible(boolean visible) { view.setVisibility(visible ? View.VISIBLE : View.GONE); }
	public boolean getVisible() { return view.getVisibility() == View.VISIBLE; }

	public void SetLayout(int left, int top, int width, int height) {
		FrameLayout.LayoutParams lp = params();
		lp.leftMargin = left;
		lp.topMargin = top;
		lp.width = width;
		lp.height = height;
		view.setLayoutParams(lp);
	}

	public void setLeft(int left) { FrameLayout.LayoutParams lp = params(); lp.leftMargin = left; view.setLayoutParams(lp); }
	public void setTop(int top) { FrameLayout.LayoutParams lp = params(); lp.topMargin = top; view.setLayoutParams(lp); }
	public void setWidth(int width) { FrameLayout.LayoutParams lp = params(); lp.width = width; view.setLayoutParams(lp); }
	public void setHeight(int height) { FrameLayout.LayoutParams lp = params(); lp.height = height; view.setLayoutParams(lp); }
	/** The width that was set, before any layout pass. */
	public int getWidth() { return params().width; }
	public int getHeight() { return params().height; }
	public void setColor(int color) { view.setBackgroundColor(color); }
	public void setBackground(Drawable background) { view.setBackground(background); }
	public void setTag(Object tag) { view.setTag(tag); }
	public void BringToFront() { view.bringToFront(); }

	/** A click raises eventName_click. */
	protected void raiseClicks(final BA ba, final String eventName) {
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ba.raiseEvent2(view, false, eventName + "_click", false);
			}
		});
	}

	private FrameLayout.LayoutParams params() {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp instanceof FrameLayout.LayoutParams) return (FrameLayout.LayoutParams) lp;
		return lp == null ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				: new FrameLayout.LayoutParams(lp);
	}
}
