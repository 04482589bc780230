/*
 * Maps the three Android View visibility constants onto enum values, one for each constant.
 */
package com.taltavik.internal.model.view;

import android.view.View;

public enum Visibility {
    VISIBLE,
    INVISIBLE,
    GONE;

    public static Visibility getFromViewVisibility(int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                return VISIBLE;
            case View.INVISIBLE:
                return INVISIBLE;
            case View.GONE:
                return GONE;
            default:
                // Any integer other than the three View constants is rejected instead of being
                // mapped to a default.
                throw new IllegalArgumentException("The argument should be one of VISIBLE, INVISIBLE and GONE from View.");
        }
    }
}
