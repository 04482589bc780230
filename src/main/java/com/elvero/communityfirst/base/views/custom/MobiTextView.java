package com.elvero.communityfirst.base.views.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

/**
 * Text view whose font can be taken from the app's assets.
 */
public class MobiTextView extends TextView {

    private static final String TAG = "MobiTextView";

    public MobiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the font at the given assets path. A missing or unreadable font keeps the current one.
     */
    public void setCustomFont(Context context, String fontAssetPath) {
        try {
            setTypeface(Typeface.createFromAsset(context.getAssets(), fontAssetPath));
        } catch (RuntimeException e) {
            Log.e(TAG, "could not load font " + fontAssetPath + " - " + e.getMessage());
        }
    }
}
