package com.calrefen.android.player;

/**
 * The kind of device, which sets the timer's text size.
 */
enum DeviceType {
	PHONE, TABLET, TELEVISION
}
