package com.example.administrator.shopping.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placeholder until its issue is done.
 */
public class WiperSwitch extends View {
    public WiperSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
    }
}
