/*
 * A login dialog with user and password fields. Each of its two buttons reports to an optional
 * Callback and then closes the dialog. onCreateView inflates the layout and wires the buttons, and
 * onStart sizes the window. The fields are filled only after onCreateView has run.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.elvero.communityfirst.app.R;

public class AuthRequestDialogFragment extends DialogFragment {

    /**
     * Set in onCreateView, so they are null until the view exists and login must not run before
     * then.
     */
    public EditText userinput = null;
    public EditText passinput = null;

    /**
     * Set only through newInstance. It is a plain field, not an argument, so a dialog the system
     * rebuilds has none, and its buttons then only dismiss.
     */
    public Callback callback = null;

    public AuthRequestDialogFragment() { }

    public static AuthRequestDialogFragment newInstance(Callback callback) {
        AuthRequestDialogFragment fragment = new AuthRequestDialogFragment();
        fragment.callback = callback;
        return fragment;
    }

    public void login(View view)
    {
        // Reads both fields as plain text and passes them on. The dialog is dismissed whether or
        // not a callback exists.
        if (callback != null)
            callback.login(userinput.getText().toString(), passinput.getText().toString());
        dismiss();
    }

    public void cancel(View view)
    {
        if (callback != null)
            callback.cancel();
        dismiss();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Sizing happens in onStart because the dialog window exists by then. Example: a 1080 x
        // 1920 display gives (6*1080)/7 = 925 wide and 1920/2 = 960 high, using integer division.
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        getDialog().getWindow().setLayout((6 * width) / 7, height / 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_authrequest, container);

        userinput = (EditText) view.findViewById(R.id.dauth_userinput);
        passinput = (EditText) view.findViewById(R.id.dauth_passinput);

        Button loginButton = (Button) view.findViewById(R.id.dauth_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners pass the inflated root view, not the clicked button, to login and
                // cancel. Neither method uses its argument.
                login(view);
            }
        });

        Button cancelButton = (Button) view.findViewById(R.id.dauth_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel(view);
            }
        });

        getDialog().setTitle("Authorization required");

        return view;
    }

    /**
     * Receives the entered credentials or the cancel event. Exactly one of the two methods is
     * called per button press.
     */
    public static interface Callback {
        void login(String user, String pass);
        void cancel();
    }

}
