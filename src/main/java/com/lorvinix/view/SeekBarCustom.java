/*
 * A SeekBar that disables itself as soon as it is built from code.
 */
package com.lorvinix.view;

import android.content.Context;
import android.widget.SeekBar;

public class SeekBarCustom extends SeekBar {
    public SeekBarCustom(Context context) {
        super(context);
        setEnabled(false);
    }
    
}
