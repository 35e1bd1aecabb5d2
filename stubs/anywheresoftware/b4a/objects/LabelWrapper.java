/* Stand-in for the B4A runtime (anywheresoftware.b4a), written from the callers in this project. */
package anywheresoftware.b4a.objects;

import android.util.TypedValue;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

/** A label. */
public class LabelWrapper extends ViewWrapper<TextView> {
	/**
	 * No click events, unlike B4A's label.
	 */
	public void Initialize(BA ba, String eventName) { view = new TextView(ba.context); }
	public void setText(CharSequence text) { view.setText(text); }
	public void setTextColor(int color) { view.setTextColor(color); }
	public void setTextSize(float size) { view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size); }
	public void setGravity(int gravity) { view.setGravity(gravity); }
}
