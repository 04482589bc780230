/*
 * Announces a new session to the web service on a new thread and applies the settings the server
 * sends back. The request carries the session's start time and uuid with the API key and the user
 * id. On status 0 the response either disables the library or configures wifi-only mode, fps,
 * storage capacity and recording through their manager singletons. Then
 * SUCCESSFUL_INIT_SESSION_POST is sent.
 */
package com.taltavik.internal.comm;

import android.content.Context;

import com.taltavik.Taltavik;
import com.taltavik.ampavolley.Response;
import com.taltavik.ampavolley.VolleyError;
import com.taltavik.internal.dao.DbSession;
import com.taltavik.internal.managers.CommManager;
import com.taltavik.internal.managers.ExceptionManager;
import com.taltavik.internal.managers.LibraryStateManager;
import com.taltavik.internal.managers.MessageManager;
import com.taltavik.internal.managers.RecordingManager;
import com.taltavik.internal.managers.SessionManager;
import com.taltavik.internal.managers.StorageManager;
import com.taltavik.internal.managers.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class InitSessionPoster extends BasePoster implements Runnable {

	private Context context;
	/**
	 * The session is given by the caller rather than read from the database; only its start date
	 * and uuid are used.
	 */
	private DbSession session;

	/**
	 * Starts the InitSessionPoster thread for sending session
	 * information to the Taltavik web service
	 */
	public static void start(Context context, DbSession session){
		new Thread(new InitSessionPoster(context, session)).start();
	}

	private InitSessionPoster(Context context, DbSession session){
		this.context = context;
		this.session = session;
	}

	@Override
	public void run() {
		try {
			JSONObject jsonObject = new JSONObject();

			jsonObject.put("apiKey", Taltavik.injector().getApiKey());
			jsonObject.put("userId", UserManager.getInstance().getUserId());
			jsonObject.put("startTime", session.getStartDate());
			jsonObject.put("sessionId", session.getUuid());

			final String jsonString = jsonObject.toString();
			CommManager.getInstance().addToRequestQueue("initSession", jsonString,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {

								int status = response.getInt("status");

								// Returns before reading "enabled", so an error response changes
								// no settings.
								if(status != 0){
									sendErrorMessageEvent(status);
									return;
								}
								
								// A missing or non-boolean "enabled" throws JSONException and
								// leads to INVALID_JSON_RECEIVED instead of the success message.
								boolean enabled = response.getBoolean("enabled");
								
								//If the session wants to be disabled back from the server
								if(!enabled){
									// Only the enabled state is changed here; wifi-only, fps,
									// storage and recording keep their current values.
									LibraryStateManager.getInstance().setEnabledByServer(enabled);
									
								}
								else{
									// The four keys are read and applied in order; if, say, "fps"
									// is missing, wifiOnly has already been set when the
									// JSONException stops the rest.
									LibraryStateManager.getInstance().setWifiOnly(response.getBoolean("wifiOnly"));
									RecordingManager.getInstance().setFps(response.getInt("fps"));
									StorageManager.getInstance().setStorageCapacity(response.getInt("storageCapacity"));
									// The second argument is the fixed label "setByServer", passed
									// along with the recording flag.
									SessionManager.getInstance().setRecording(response.getBoolean("record"), "setByServer");
								}
								
								//We finished with our work and now notify that the session is initialized
								MessageManager.getInstance().sendMessage(MessageManager.MessageType.SUCCESSFUL_INIT_SESSION_POST);

							} catch (JSONException e) {
								ExceptionManager.getInstance().saveException(e, Thread.currentThread().getName());
								MessageManager.getInstance().sendMessage(MessageManager.MessageType.INVALID_JSON_RECEIVED);
								e.printStackTrace();
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError e) {
							// Volley errors only produce a message; no local setting is changed.
							sendVolleyErrorMessageEvent(e);
						}
					});
		} catch (JSONException e) {
			// Only JSON building and queuing are covered here; failures inside the callbacks are
			// handled in the listener.
			ExceptionManager.getInstance().saveException(e, Thread.currentThread().getName());
			e.printStackTrace();
		}
	}
}
