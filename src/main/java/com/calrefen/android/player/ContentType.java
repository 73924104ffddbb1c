package com.calrefen.android.player;

/**
 * The kind of the active ad's base asset.
 */
enum ContentType {
	IMAGE, VIDEO
}
