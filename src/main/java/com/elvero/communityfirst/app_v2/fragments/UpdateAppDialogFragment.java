/*
 * Shows UpdateAppView in a full-screen dialog and reacts to local broadcasts while resumed. A back
 * press closes the whole activity when the view reports a forced update, otherwise only the
 * dialog. A receiver registered in onResume and removed in onPause handles two actions from
 * UpdateAppModule's intent filter: UPDATE_APP_KEY opens this app's store listing, and
 * DISMISS_UPDATE_APP_KEY dismisses the dialog.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.modules.UpdateAppModule;
import com.elvero.communityfirst.app_v2.views.UpdateAppView;

public class UpdateAppDialogFragment extends DialogFragment {
    private UpdateAppView mUpdateAppView;
    private BroadcastReceiver mUpdateAppBroadcastReceiver;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        mUpdateAppView = new UpdateAppView(getActivity());

        return mUpdateAppView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // The null check covers a back press that arrives before onCreateView has set the
                // view.
                if (mUpdateAppView != null && mUpdateAppView.isForceUpdataApp()) {
                    getActivity().finish();
                } else {
                    dismiss();
                }
            }
        };
    }

    public void registerUpdateAppBroadCastReceiver() {
        mUpdateAppBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case "UPDATE_APP_KEY":
                        String appPackageName = context.getApplicationContext().getPackageName();
                        try {
                            // The market scheme needs a store app to handle it. If none can, the
                            // catch opens the same listing as a web page in a browser.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }

                        break;
                    case "DISMISS_UPDATE_APP_KEY":
                        dismiss();
                        break;
                }
            }
        };

        // A new receiver is created on each resume and onPause unregisters it, so at most one is
        // registered at a time.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(mUpdateAppBroadcastReceiver, UpdateAppModule.getBroadcastIntentFilter());
    }

    @Override
    public void onResume() {
        // Sizing runs on each resume and needs getDialog() to exist, which holds once
        // onCreateDialog has run.
        final WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();

        registerUpdateAppBroadCastReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(mUpdateAppBroadcastReceiver);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Dialog dialog = getDialog();
        // window manager parameters
        WindowManager.LayoutParams wmlp =  dialog.getWindow().getAttributes();
        // set animations
        wmlp.windowAnimations = R.style.UpdateAppAnimation;
    }
}
