/*
 * Uploads stored exception records to the web service on a new thread, one request per database
 * row. Each row's stack trace and session data are sent together with the API key, the user id and
 * the device details. The row is deleted only when the server answers with status 0. Non-zero
 * statuses and Volley errors are turned into MessageManager events by BasePoster, and the row
 * stays stored for a later run.
 */
package com.taltavik.internal.comm;

import android.content.Context;
import android.os.Build;

import com.taltavik.Taltavik;
import com.taltavik.ampavolley.Response;
import com.taltavik.ampavolley.VolleyError;
import com.taltavik.internal.dao.DbEntry;
import com.taltavik.internal.dao.DbExceptions;
import com.taltavik.internal.db.BaseDbManager;
import com.taltavik.internal.managers.CommManager;
import com.taltavik.internal.managers.ExceptionManager;
import com.taltavik.internal.managers.MessageManager;
import com.taltavik.internal.managers.UserManager;
import com.taltavik.internal.util.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionPoster extends BasePoster implements Runnable {

	private Context context;

	/**
	 * Starts the ExceptionPoster thread for sending stored
	 * exceptions to the Taltavik web service
	 */
	public static void start(Context context){
		new Thread(new ExceptionPoster(context)).start();
	}

	private ExceptionPoster(Context context){
		this.context = context;
	}

	@Override
	public void run() {
		
		// One JSONObject is reused for every row; each pass puts the same keys again, so no value
		// from an earlier row is left behind.
		JSONObject jsonObject = new JSONObject();
		
		try {
			final DbExceptions dbItem = new DbExceptions();
			final ArrayList<DbEntry> entries = BaseDbManager.getInstance(Taltavik.injector().getContext())
					.query(dbItem, "", dbItem.getIdColumnName(), null, null, "1", true);
			
			// A null or empty result ends the run without queuing any request.
			if(entries == null || entries.size() < 1){
				return;
			}

			for(int i = 0 ; i < entries.size() ; i++) {
				final DbExceptions exception = (DbExceptions)entries.get(i);
				jsonObject.put("apiKey", Taltavik.injector().getApiKey());
				jsonObject.put("userId", UserManager.getInstance().getUserId());
				jsonObject.put("stackTrace", exception.getStackTrace());
				jsonObject.put("sessionId", exception.getSessionId());
				jsonObject.put("time", exception.getTime());
				jsonObject.put("sessionId", exception.getSessionId());
				jsonObject.put("isBackground", exception.isBackground());
				jsonObject.put("threadName", exception.getThreadName());
				jsonObject.put("isExceptionCaught", exception.isExceptionCaught());
				jsonObject.put("deviceName", Util.getDeviceName());
				jsonObject.put("OSVersion", "Android " + Build.VERSION.RELEASE);

				final String jsonString = jsonObject.toString();
				// Queuing returns at once and the listeners fire later, so the row must be
				// captured in the final local exception for the callback to delete the matching
				// record.
				CommManager.getInstance().addToRequestQueue("postException", jsonString,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								try {

									int status = response.getInt("status");

									// For example, status 2 becomes BAD_API_KEY and status 3 falls
									// to SERVER_ERROR; either way the row is kept and can be
									// posted again by a later start.
									if(status != 0){
										sendErrorMessageEvent(status);
										return;
									}

									//If there is no status (0 is success) we remove it from the db
									BaseDbManager.getInstance(context).delete(exception);
									
									MessageManager.getInstance().sendMessage(MessageManager.MessageType.SUCCESSFUL_EXCEPTION_POST);

								} catch (JSONException e) {
									MessageManager.getInstance().sendMessage(MessageManager.MessageType.INVALID_JSON_RECEIVED);
									ExceptionManager.getInstance().saveException(e, Thread.currentThread().getName());
									e.printStackTrace();
								}
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError e) {
								// Network, no-connection and timeout errors become
								// CONNECTION_ERROR; any other Volley error becomes SERVER_ERROR.
								// The row is not touched.
								sendVolleyErrorMessageEvent(e);
							}
						});

			}
		} catch (Exception e) {
			// Catches failures while querying or building requests on the poster thread; requests
			// queued before the failure still proceed.
			ExceptionManager.getInstance().saveException(e, Thread.currentThread().getName());
			e.printStackTrace();
		}
	}
}
