/*
 * Callback for a timeout, plus a variant that carries a title and a logo.
 */
package com.jalnevia.filmrisf;

import android.widget.ImageView;

public interface SettimeoutListener 
{
	public void onTimeOut();
	public void onTimeOut(String title, ImageView logo);
}
