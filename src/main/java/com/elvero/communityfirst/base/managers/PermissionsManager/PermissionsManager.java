/*
 * Decides whether runtime permissions are still needed and asks for them, optionally explaining
 * why first. hasPermissions reports whether every named permission is granted, and treats devices
 * below API 23 and null arguments as already granted. checkForPermissions tests only the first
 * permission; it then either shows a rationale dialog whose OK button sends the request, or
 * requests straight away. The request-code constants are meant to be passed as permissionId so the
 * activity can tell the results apart.
 */
package com.elvero.communityfirst.base.managers.PermissionsManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.elvero.communityfirst.app.R;

public class PermissionsManager {

    /**
     * Request codes handed to requestPermissions; the activity's result callback gets the same
     * value back, so each must stay distinct from the others.
     */
    public static final int PERMISSIONS_REQUEST_READ_PHONE = 0b011011110;
    public static final int PERMISSIONS_REQUEST_CAMERA = 0b001101111;
    public static final int PERMISSIONS_REQUEST_SMS = 0b101001101;
    public static final int PERMISSIONS_REQUEST_LOCATION = 0b110111100;

    private volatile static PermissionsManager instance = null;

    private PermissionsManager() { }

    /**
     * Creates the single instance lazily with double-checked locking; the volatile field keeps
     * other threads from seeing a half-built object.
     */
    public static PermissionsManager getInstance() {
        if (instance == null) {
            synchronized (PermissionsManager.class) {
                if (instance == null) {
                    instance = new PermissionsManager();
                }
            }
        }
        return instance;
    }

    private static boolean canMakeSmores() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23 permissions are granted at install time, so the loop is skipped and true is
        // returned; a null context or array, or an empty list, also yields true.
        if (canMakeSmores() && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The context must be an Activity, since it is cast for the rationale and request calls, and
     * permissions needs at least one entry because only permissions[0] decides whether anything is
     * asked; the whole array is then requested together under permissionId.
     */
    public void checkForPermissions(final Context context, final String[] permissions, int messageId, final int permissionId, final DialogInterface.OnClickListener listener) {
        if (permissions == null || context == null) {
            return;
        }

        if (!hasPermissions(context, permissions[0])) {
            // True when the user denied before without choosing not to be asked again; the
            // messageId text is shown first, and Cancel passes control to the caller's listener
            // instead of requesting.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[0])) {

                final AlertDialog alertDialog = new AlertDialog.Builder(context).setMessage(messageId)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions((Activity) context, permissions, permissionId);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create();

                // The buttons are coloured in the show callback because the dialog sets its
                // buttons up when it is shown.
                alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getColor(R.color.app_text_color));
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getColor(R.color.app_text_color));
                    }
                });

                alertDialog.show();

            } else {
                ActivityCompat.requestPermissions((Activity) context, permissions, permissionId);
            }
        }
    }

}
