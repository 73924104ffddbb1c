package com.calrefen.android.player;

import android.app.AlertDialog;

/**
 * The calendar dialog, held so that its buttons and a reset can dismiss it.
 */
final class DialogHolder {
	AlertDialog dialog;
}
