/*
 * On the OK button, closes the held dialog and marks it closed, then parses the event JSON and
 * starts one calendar insert intent per event on the host activity; a parse error is logged as a
 * warning.
 */
package com.calrefen.android.player;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands each event of the JSON (one object or an array of them: title, description, location,
 * start and end in epoch milliseconds) to the calendar app to be added.
 */
final class CalendarOkListener implements DialogInterface.OnClickListener {

	private DialogHolder dialogHolder;
	private String jsonEvent;

	CalendarOkListener(DialogHolder dialogHolder, String jsonEvent) {
		this.dialogHolder = dialogHolder;
		this.jsonEvent = jsonEvent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialogHolder.dialog.dismiss();
		// Cleared before parsing, so even invalid JSON leaves the dialog marked closed.
		PlayerOverlays.calendarDialogOpen = false;
		try {
			String json = jsonEvent.trim();
			// A lone object such as {"title":"A"} is wrapped into a one-element array, so the loop
			// below handles both forms.
			JSONArray events = json.startsWith("[") ? new JSONArray(json) : new JSONArray().put(new JSONObject(json));
			for (int i = 0; i < events.length(); i++) {
				JSONObject event = events.getJSONObject(i);
				// Missing keys give an empty string or 0, so an event without "start" begins at
				// epoch 0; if a later element isn't an object, the intents already started stay
				// started.
				PlayerControls.getActivity().startActivity(new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
						.putExtra(CalendarContract.Events.TITLE, event.optString("title"))
						.putExtra(CalendarContract.Events.DESCRIPTION, event.optString("description"))
						.putExtra(CalendarContract.Events.EVENT_LOCATION, event.optString("location"))
						.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.optLong("start"))
						.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.optLong("end")));
			}
		} catch (JSONException e) {
			Logger.getInstance().warn("Invalid Calendar Event: " + e.getMessage());
		}
	}
}
