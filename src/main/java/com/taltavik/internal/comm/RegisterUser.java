/*
 * Registers a user with the web service on a new thread by posting the API key, the given user id,
 * the device name and the Android release. Status 0 yields SUCCESSFUL_REGISTER. Non-zero statuses
 * and Volley errors become MessageManager events through BasePoster, and JSON parse failures
 * become INVALID_JSON_RECEIVED. Nothing is stored or retried here.
 */
package com.taltavik.internal.comm;

import android.content.Context;
import android.os.Build;

import com.taltavik.Taltavik;
import com.taltavik.ampavolley.Response;
import com.taltavik.ampavolley.VolleyError;
import com.taltavik.internal.managers.CommManager;
import com.taltavik.internal.managers.ExceptionManager;
import com.taltavik.internal.managers.MessageManager;
import com.taltavik.internal.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUser extends BasePoster implements Runnable {

    private Context context;
    /**
     * The user id comes from the caller, unlike the other posters, which ask UserManager for it.
     */
    private String userId;

    /**
     * Starts the registerUser thread for adding the information
     * about the user to the Taltavik web service
     */
    public static void start(Context context, String userId){
        new Thread(new RegisterUser(context, userId)).start();
    }

    private RegisterUser(Context context, String userId){
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("apiKey", Taltavik.injector().getApiKey());
            jsonObject.put("userId", userId);
            jsonObject.put("deviceName", Util.getDeviceName());
    		// The OS version is sent as "Android " followed by Build.VERSION.RELEASE.
    		jsonObject.put("OSVersion", "Android " + Build.VERSION.RELEASE);

            final String jsonString = jsonObject.toString();
            CommManager.getInstance().addToRequestQueue("registerUser", jsonString,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                            	int status = response.getInt("status");

                            	// Status 4 maps to USER_NOT_REGISTERED, 1 to INVALID_JSON_SENT, 2
                            	// to BAD_API_KEY, and anything else to SERVER_ERROR.
                            	if(status != 0){
                            		sendErrorMessageEvent(status);
                            		return;
                            	}
                            	
                                MessageManager.getInstance().sendMessage(MessageManager.MessageType.SUCCESSFUL_REGISTER);

                            } catch (JSONException e) {
                            	// The parse failure is passed to ExceptionManager with the
                            	// callback thread's name.
                            	ExceptionManager.getInstance().saveException(e, Thread.currentThread().getName());
                            	MessageManager.getInstance().sendMessage(MessageManager.MessageType.INVALID_JSON_RECEIVED);
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError e) {
                            // Network, no-connection and timeout errors report CONNECTION_ERROR;
                            // other Volley errors report SERVER_ERROR.
                            sendVolleyErrorMessageEvent(e);
                        }
                    });

        } catch (JSONException e) {
        	// Reached only if building the request JSON fails, in which case nothing is queued.
        	ExceptionManager.getInstance().saveException(e, Thread.currentThread().getName());
            e.printStackTrace();
        }
    }
}
