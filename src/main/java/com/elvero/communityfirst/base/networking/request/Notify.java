/*
 * Sends this device's push registration to the server as one JSON POST and reports progress to an
 * optional listener. preformNotifyRequest builds a nested map holding the platform, device token,
 * Firebase token and user id, adds a client name, and queues the request on ConnectionHandler with
 * the shared retry count and timeout. The listener hears onRequestStarted at once, then
 * onRequestCompleted or onRequestFailed from the Volley callbacks; if onRequestCompleted itself
 * throws, onRequestFailed follows it.
 */
package com.elvero.communityfirst.base.networking.request;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.elvero.communityfirst.base.managers.UserDataManager;
import com.elvero.communityfirst.base.networking.ConnectionHandler;
import com.elvero.communityfirst.base.networking.MobiLessonRequestManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Notify
{
    private static final String TAG = "Notify";

    private static final String PLATFORM_REQUEST_VALUE = "Android";

    private static final String PUSH_REQUEST_KEY = "pushNotification";
    private static final String METADATA_REQUEST_KEY = "metadata";
    private static final String DEVICE_TOKEN_REQUEST_KEY = "deviceToken";
    private static final String PLATFORM_REQUEST_KEY = "platform";
    private static final String FIREBASE_NOTIFCATION_TOKEN_REQUEST_KEY = "firebaseToken";
    private static final String USER_ID_REQUEST_KEY = "userId";

    /**
     * Returns as soon as the request is queued, and results arrive later through the listener. A
     * null listener is allowed because every callback is guarded.
     */
    public static void preformNotifyRequest(Context context, String deviceToken, String notificationToken, final onRequestListener listener) throws JSONException
    {
        if (listener != null)
            listener.onRequestStarted();

        Log.d(TAG, "Performing Notify request...");

        // The body ends up as
        // {"metadata":{"pushNotification":{"platform":"Android","deviceToken":…,"firebaseToken":…,"userId":…}},"client":…},
        // and JSONObject(Map) turns the nested maps into nested JSON objects.
        Map metadataMap = new HashMap();

        Map pushMap = new HashMap();

        pushMap.put(PLATFORM_REQUEST_KEY, PLATFORM_REQUEST_VALUE);
        pushMap.put(DEVICE_TOKEN_REQUEST_KEY, deviceToken);
        pushMap.put(FIREBASE_NOTIFCATION_TOKEN_REQUEST_KEY, notificationToken);
        pushMap.put(USER_ID_REQUEST_KEY, UserDataManager.getInstance().getUserId());

        metadataMap.put(PUSH_REQUEST_KEY, pushMap);

        Map requestMap = new HashMap();
        requestMap.put(METADATA_REQUEST_KEY, metadataMap);
        requestMap.put("client", ThemeDataSourceManager.getInstance(context).notifyClientName(context));

        // The path is the two ConnectionHandler constants joined with nothing between them.
        String realPageUrl = String.format("%s%s", ConnectionHandler.MOBILE_CLIENT_PARAM_NAME, ConnectionHandler.NOTIFY_SERVER_PAGE);

        JSONObject params = new JSONObject(requestMap);

        ConnectionHandler.GetInstance(context).AddJSONPostRequest(context, realPageUrl, Request.Method.POST, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response)
            {
                Log.d(TAG, "Notify returned - " + response.toString());
                // An exception thrown by the listener's own onRequestCompleted lands in this
                // catch, so a caller can see both completed and failed for one request.
                try {
                    if (listener != null)
                        listener.onRequestCompleted(response);

                } catch (Exception e) {
                    if (listener != null)
                        listener.onRequestFailed();
                    if (e.getMessage() != null)
                        Log.e(TAG, "Faild to Notify: " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this once its retries are used up or the server answers with an
                // error.
                Log.e(TAG,"an error has occured with the request (volley error) = " + error.getMessage());
                if (listener != null)
                    listener.onRequestFailed();
            }
        }, MobiLessonRequestManager.DEFAULT_REQUEST_RETRY_COUNT, MobiLessonRequestManager.DEFAULT_REQUEST_RETRY_TIME_OUT);
    }

    /**
     * onRequestCompleted receives the JSONObject response typed as Object.
     */
    public interface onRequestListener{
        void onRequestStarted();
        void onRequestCompleted(Object response);
        void onRequestFailed();
    }
}
