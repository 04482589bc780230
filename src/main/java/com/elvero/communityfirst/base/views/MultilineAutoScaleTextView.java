package com.elvero.communityfirst.base.views;

import android.content.Context;
import android.widget.TextView;

/**
 * Text view for answer texts that may run over several lines.
 */
public class MultilineAutoScaleTextView extends TextView {

    public MultilineAutoScaleTextView(Context context) {
        super(context);
    }
}
