/*
 * Subclasses put their action in Do. OnError shows a cancellable dialog whose retry button runs Do
 * again. The dialog uses the default string ids unless the two-argument constructor supplies
 * others.
 */
package com.elvero.communityfirst.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.elvero.communityfirst.app.R;

public abstract class RetryableMethod {
    private int mRetryBtnTxtId = R.string.retrier_retry_btn;
    private int mRetryMsgTxtId = R.string.retrier_retry_msg;

    public RetryableMethod(int retryBtnTxtId, int retryMsgTxtId) {
        mRetryBtnTxtId = retryBtnTxtId;
        mRetryMsgTxtId = retryMsgTxtId;
    }

    public RetryableMethod() {

    }

    public abstract void Do();

    public void OnError(Context caller) {
        // A finishing activity cannot host a dialog, so the error is only logged.
        if(caller instanceof Activity && ((Activity)caller).isFinishing()) {
            Log.e("RetryableMethod","caller activity has already finished");
            return;
        }
        AlertDialog.Builder builder = DialogUtils.returnCompatDialogBuilder(caller);
        builder.setCancelable(true);
        builder.setPositiveButton(mRetryBtnTxtId, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               // Cancelling the dialog runs nothing, so Do repeats only when retry is pressed.
               Do();
            }
        });
        builder.setMessage(mRetryMsgTxtId);
        builder.show();
    }


}
