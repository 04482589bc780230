package com.elvero.communityfirst.base.views.custom;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner over the whole screen, shown with show() and removed with dismiss(). It cannot be
 * cancelled by the user.
 */
public class MobiSpinnerLoadingView extends Dialog {

    public MobiSpinnerLoadingView(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(new ProgressBar(activity));
        setCancelable(false);
    }
}
