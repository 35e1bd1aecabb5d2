/* Stand-in for the B4A runtime (anywheresoftware.b4a), written from the callers in this project. */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

/** The activity's content: a panel set as the activity's content view. */
public class ActivityWrapper extends PanelWrapper {
	@Override
	public void Initialize(BA ba, String eventName) {
		super.Initialize(ba, eventName);
		ba.activity.setContentView(view);
	}
}
