package com.elvero.communityfirst.base.views.custom.SmartContentWebView;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.base.managers.GeoLocation.GeoLocationManager;
import com.elvero.communityfirst.base.managers.PermissionsManager.PermissionsManager;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web view for smart content pages. Its context must be the hosting Activity.
 *
 * The page reaches the host through the JavaScript object "SmartContent" (BRIDGE_NAME), added by
 * initiate. Its methods and the callback method each one calls:
 * <pre>
 *   SmartContent.done()                                       onDone
 *   SmartContent.safeBack()                                   safeBack
 *   SmartContent.back()                                       handleBackPressed
 *   SmartContent.getLocation()                                getLocation
 *   SmartContent.getCamera()                                  getCamera
 *   SmartContent.delayTodayReminderByDay(days, internalType)  delayTodayReminderByDay
 *   SmartContent.createSingleReminder(reminderJsonString)     createSingleReminder
 *   SmartContent.removeSingleReminder(reminderId, action)     removeSingleReminder
 * </pre>
 * Answers go back to the page by calling these functions of its window, when it has them:
 * <pre>
 *   onSmartContentLocation(location)     the location object GeoLocationManager builds
 *   onSmartContentLocationError(error)   "GPS_DENIED" or "GPS_ERROR"
 *   onSmartContentCamera(image)          "data:image/jpeg;base64,..." or null when no photo came
 * </pre>
 */
public class SmartContentWebView extends WebView {

    private static final String TAG = "SmartContentWebView";
    public static final String BRIDGE_NAME = "SmartContent";
    private static final int CAMERA_REQUEST_CODE = 1;

    private ISmartContentWebViewCallBack mCallback;
    /**
     * Set once the location was asked for, so onDestroy stops location updates only when
     * GeoLocationManager was set up.
     */
    private boolean mIsLocationRequested = false;

    private GeoLocationManager.GeoLocationListener mLocationListener = new GeoLocationManager.GeoLocationListener() {
        @Override
        public void setLocation(JSONObject location) {
            callPage("onSmartContentLocation", location.toString());
        }

        @Override
        public void setErrorLocation(String error) {
            callPage("onSmartContentLocationError", JSONObject.quote(error));
        }
    };

    public SmartContentWebView(Context context) {
        super(context);
    }

    public SmartContentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Enables JavaScript, DOM storage and file access (pages are loaded from a local file), keeps
     * links inside this view and adds the bridge.
     */
    public void initiate(ISmartContentWebViewCallBack callback) {
        mCallback = callback;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new SmartContentBridge(), BRIDGE_NAME);
    }

    public void onDestroy() {
        if (mIsLocationRequested) {
            GeoLocationManager.getInstance().onPause();
        }
        destroy();
    }

    /**
     * Back goes back in the page's history first; with none left the host decides.
     */
    public void onOSBackBtnPressed() {
        if (canGoBack()) {
            goBack();
        } else if (mCallback != null) {
            mCallback.handleBackPressed();
        }
    }

    public void onGetLocation() {
        Activity activity = (Activity) getContext();
        final GeoLocationManager geoLocationManager = GeoLocationManager.getInstance();
        geoLocationManager.init(activity);
        mIsLocationRequested = true;
        // GeoLocationManager shows the value it gets here as the explanation message, when the
        // system says one is due.
        geoLocationManager.requestPermission(activity, R.string.content_location_permission_message, new GeoLocationManager.GeoLocationPermissionListener() {
            @Override
            public void onPermissionGranted() {
                geoLocationManager.getCurrentLocation(mLocationListener, GeoLocationManager.ACCURACY_MEDIUM);
            }

            @Override
            public void onPermissionDenied(String error) {
                mLocationListener.setErrorLocation(error);
            }
        });
    }

    public void onGetCamera() {
        Activity activity = (Activity) getContext();
        if (PermissionsManager.hasPermissions(activity, Manifest.permission.CAMERA)) {
            takePhoto();
            return;
        }

        // The answer arrives in onRequestPermissionsResult, or through this listener when the
        // user refuses the explanation.
        PermissionsManager.getInstance().checkForPermissions(activity, new String[]{Manifest.permission.CAMERA},
                R.string.content_camera_permission_message, PermissionsManager.PERMISSIONS_REQUEST_CAMERA,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendPhoto(null);
                    }
                });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CAMERA_REQUEST_CODE) {
            return;
        }

        // Without an output file the camera app returns a small bitmap under "data".
        Bitmap photo = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            photo = (Bitmap) data.getExtras().get("data");
        }
        sendPhoto(photo);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // GeoLocationManager takes only its own request code.
        GeoLocationManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PermissionsManager.PERMISSIONS_REQUEST_CAMERA) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                sendPhoto(null);
            }
        }
    }

    private void takePhoto() {
        try {
            ((Activity) getContext()).startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no camera app - " + e.getMessage());
            sendPhoto(null);
        }
    }

    private void sendPhoto(Bitmap photo) {
        String image = "null";
        if (photo != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Base64 has no character that needs escaping inside a JavaScript string.
            image = "\"data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP) + "\"";
        }
        callPage("onSmartContentCamera", image);
    }

    /**
     * Calls the page's window function with one argument written as JavaScript, on the UI thread.
     */
    private void callPage(String function, String argument) {
        final String script = "window." + function + " && window." + function + "(" + argument + ");";
        post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    evaluateJavascript(script, null);
                } else {
                    loadUrl("javascript:" + script);
                }
            }
        });
    }

    /**
     * Page calls arrive on a background thread; each one is handed to the callback on the UI
     * thread.
     */
    private class SmartContentBridge {

        @JavascriptInterface
        public void done() {
            post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onDone();
                }
            });
        }

        @JavascriptInterface
        public void safeBack() {
            post(new Runnable() {
                @Override
                public void run() {
                    mCallback.safeBack();
                }
            });
        }

        @JavascriptInterface
        public void back() {
            post(new Runnable() {
                @Override
                public void run() {
                    mCallback.handleBackPressed();
                }
            });
        }

        @JavascriptInterface
        public void getLocation() {
            post(new Runnable() {
                @Override
                public void run() {
                    mCallback.getLocation();
                }
            });
        }

        @JavascriptInterface
        public void getCamera() {
            post(new Runnable() {
                @Override
                public void run() {
                    mCallback.getCamera();
                }
            });
        }

        @JavascriptInterface
        public void delayTodayReminderByDay(final int days, final String internalType) {
            post(new Runnable() {
                @Override
                public void run() {
                    mCallback.delayTodayReminderByDay(days, internalType);
                }
            });
        }

        @JavascriptInterface
        public void createSingleReminder(String reminderData) {
            final JSONObject reminder;
            try {
                reminder = new JSONObject(reminderData);
            } catch (JSONException e) {
                Log.e(TAG, "createSingleReminder got no JSON object - " + e.getMessage());
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    mCallback.createSingleReminder(reminder);
                }
            });
        }

        @JavascriptInterface
        public void removeSingleReminder(final int reminderId, final String reminderAction) {
            post(new Runnable() {
                @Override
                public void run() {
                    mCallback.removeSingleReminder(reminderId, reminderAction);
                }
            });
        }
    }
}
