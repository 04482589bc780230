/*
 * Adds no behaviour to Button; it offers only the constructor that layout inflation calls.
 */
package com.elvero.communityfirst.base.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button, placed in layouts.
 */
public class MobiButton extends Button {

    public MobiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
