/*
 * Closes a stored AlertDialog when one of its buttons is clicked; the InfoDetails instance is kept
 * alongside it.
 */
package it.giuseppe.salvi.icos.library.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ICOSColorDialogsWrapperInfoDetailsClosure implements DialogInterface.OnClickListener {
	
	final ICOSColorDialogsWrapper.InfoDetails infoDetails;
	private final AlertDialog infoBuilder;

	ICOSColorDialogsWrapperInfoDetailsClosure(ICOSColorDialogsWrapper.InfoDetails infoDetails, AlertDialog infoBuilder) {
		this.infoDetails = infoDetails;
		this.infoBuilder = infoBuilder;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {					        
		// Dismisses the dialog given at construction, not the dialog argument, and ignores the
		// button id.
		infoBuilder.dismiss();
	}
}
