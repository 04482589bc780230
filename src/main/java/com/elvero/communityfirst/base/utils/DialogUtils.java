package com.elvero.communityfirst.base.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.elvero.communityfirst.app.R;

/**
 * This class deals with the different dialog items.
 */
public class DialogUtils {

    /**
     * On Lollipop and above the builder uses the light Material alert theme; older versions fall
     * back to the default dialog theme.
     */
    public static AlertDialog.Builder
    returnCompatDialogBuilder(Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        else
            return new AlertDialog.Builder(context);
    }

    /**
     * This function creates a generic popup message
     * @param onClickListener
     *              The dialog's listener.
     * @param title
     *              The dialog's title.
     * @param msg
     *              The dialog's message.
     * @param context
     *              The context this dialog belongs to.
     * @param positiveStr
     *              The text for the positive btn.
     * @param negativeStr
     *              The text for the negative btn.
     */
    public static void popupMessage(DialogInterface.OnClickListener onClickListener, String title, String msg, Context context, String positiveStr, String negativeStr) {
        // Both buttons share one listener, which tells them apart by the "which" argument it
        // receives (BUTTON_POSITIVE or BUTTON_NEGATIVE).
        AlertDialog.Builder error_builder = returnCompatDialogBuilder(context);
        // The later setCancelable(false) overrides the earlier true, so back and outside taps do
        // not dismiss this dialog and the user must press one of the two buttons.
        error_builder.setTitle(title)
                .setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(positiveStr, onClickListener)
                .setNegativeButton(negativeStr, onClickListener)
                .setCancelable(false);
        error_builder.show();
    }

    /**
     * This function pops up the dialog with the default title.
     * @param msg
     *              The dialog's message.
     * @param context
     *              The context this dialog belongs to.
     */
    public static void popErrorMsg(String msg, Context context)
    {
        // The default title comes from R.string.oops.
        DialogUtils.popErrorMsg(context.getString(R.string.oops), msg, context);
    }

    /**
     * This function pops up the dialog
     * @param title
     *              The dialog's title.
     * @param msg
     *              The dialog's message.
     * @param context
     *              The context this dialog belongs to.
     */
    public static void
    popErrorMsg(String title, String msg, Context context)
    {
        AlertDialog.Builder error_builder = returnCompatDialogBuilder(context);
        // A null listener on OK just dismisses the dialog. Unlike popupMessage, this dialog stays
        // cancelable.
        error_builder.setTitle(title)
                .setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(context.getString(R.string.ok), null);

        error_builder.show();
    }
}
