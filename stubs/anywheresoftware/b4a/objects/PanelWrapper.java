/* Stand-in for the B4A runtime (anywheresoftware.b4a), written from the callers in this project. */
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.FrameLayout;

import anywheresoftware.b4a.BA;

/** A panel that places its children by left, top, width and height. */
public class PanelWrapper extends ViewWrapper<FrameLayout> {
	public void Initialize(BA ba, String eventName) {
		view = new FrameLayout(ba.context);
		raiseClicks(ba, eventName);
	}

	public void AddView(View child, int left, int top, int width, int height) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
		lp.leftMargin = left;
		lp.topMargin = top;
		view.addView(child, lp);
	}
}
