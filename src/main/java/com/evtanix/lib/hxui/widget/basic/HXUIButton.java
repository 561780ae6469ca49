/*
 * A plain Button subclass whose code and code-with-attributes constructors pass straight to
 * Button.
 */
package com.evtanix.lib.hxui.widget.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The UI library's button.
 */
public class HXUIButton extends Button {

    public HXUIButton(Context context) {
        super(context);
    }

    public HXUIButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
