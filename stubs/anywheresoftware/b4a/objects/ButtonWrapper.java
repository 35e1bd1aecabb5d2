/* Stand-in for the B4A runtime (anywheresoftware.b4a), written from the callers in this project. */
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;

import anywheresoftware.b4a.BA;

/** A button; a click raises eventName_click. */
public class ButtonWrapper extends ViewWrapper<Button> {
	public void Initialize(BA ba, String eventName) {
		view = new Button(ba.context);
		raiseClicks(ba, eventName);
	}

	public void setText(CharSequence text) { view.setText(text); }
	public void SetBackgroundImage(Bitmap bitmap) { view.setBackground(new BitmapDrawable(view.getResources(), bitmap)); }
}
