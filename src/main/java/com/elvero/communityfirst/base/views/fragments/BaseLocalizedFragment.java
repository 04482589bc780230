package com.elvero.communityfirst.base.views.fragments;

import android.support.v4.app.Fragment;

/**
 * Base of the content fragments (questions, quiz result).
 */
public class BaseLocalizedFragment extends Fragment {

    public BaseLocalizedFragment() {
    }
}
