/*
 * Dismisses the calendar dialog from its cancel button and marks it closed in
 * PlayerOverlays.calendarDialogOpen.
 */
package com.calrefen.android.player;

import android.content.DialogInterface;

final class CalendarCancelListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PlayerOverlays.calendarDialogOpen = false;
	}
}
