/* Stand-in for the B4A runtime (anywheresoftware.b4a), written from the callers in this project. */
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;

import anywheresoftware.b4a.BA;

/** A button; a click raises eventName_click. */
public class ButtonWrapper extends ViewWrapper<Button> {
	public void Initialize(final BA ba, final String eventName) {
		view = new Button(ba.context);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ba.raiseEvent2(view, false, eventName + "_click", false);
			}
		});
	}

	public void setText(CharSequence text) { view.setText(text); }
	public void SetBackgroundImage(Bitmap bitmap) { view.setBackground(new BitmapDrawable(view.getResources(), bitmap)); }
}
