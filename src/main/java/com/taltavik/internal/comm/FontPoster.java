/*
 * Uploads font files not yet marked sent, on a new thread. Each font file is read whole from its
 * stored path, Base64-encoded and posted together with the API key and the user id. A successful
 * response sets the row's sent flag and persists it, which is how the "NOT(sent)" query excludes
 * the font afterwards. A missing file is also marked sent so it stops coming back. Other read
 * errors and server errors leave the row unsent.
 */
package com.taltavik.internal.comm;

import android.content.Context;
import android.util.Base64;

import com.taltavik.Taltavik;
import com.taltavik.ampavolley.Response;
import com.taltavik.ampavolley.VolleyError;
import com.taltavik.internal.dao.DbEntry;
import com.taltavik.internal.dao.DbFonts;
import com.taltavik.internal.db.BaseDbManager;
import com.taltavik.internal.managers.CommManager;
import com.taltavik.internal.managers.ExceptionManager;
import com.taltavik.internal.managers.MessageManager;
import com.taltavik.internal.managers.UserManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FontPoster extends BasePoster implements Runnable {

	private Context context;

	/**
	 * Starts the FontPoster thread for sending fonts
	 * to the Taltavik web service
	 */
	public static void start(Context context){
		new Thread(new FontPoster(context)).start();
	}

	private FontPoster(Context context){
		this.context = context;
	}

	@Override
	public void run() {

		JSONObject jsonObject = new JSONObject();

		try {
			final DbFonts dbItem = new DbFonts();
			final ArrayList<DbEntry> entries = BaseDbManager.getInstance(Taltavik.injector().getContext())
					.query(dbItem, "NOT(sent)", dbItem.getIdColumnName(), null, null, "1", true);

			if(entries == null || entries.size() < 1){
				return;
			}

			// Each iteration queues its own request; any early return below stops the rest of the
			// rows in this run, and they are left for the next start.
			for(int i=0 ; i<entries.size() ; i++){
				final DbFonts font = (DbFonts)entries.get(i);
				final String fontPath = font.getPath();
				File file = new File(fontPath);

				String fontBase64 = null;

				try (FileInputStream fileInputStreamReader = new FileInputStream(file)) {
					// The buffer is sized from the file length, cast to int.
					byte[] bytes = new byte[(int)file.length()];
					fileInputStreamReader.read(bytes);

					// Base64.DEFAULT inserts line breaks into the encoded text, and those become
					// part of the "font" value.
					fontBase64 = new String(Base64.encode(bytes, Base64.DEFAULT));

				} catch (FileNotFoundException e) {
					ExceptionManager.getInstance().saveException(e, Thread.currentThread().getName());

					//The file is gone, so mark it as sent to stop retrying it
					font.setSent(true);
					BaseDbManager.getInstance(Taltavik.injector().getContext()).update(font);
					// Returning here also abandons the fonts after this one until FontPoster is
					// started again.
					return;

				} catch(IOException e){
					ExceptionManager.getInstance().saveException(e, Thread.currentThread().getName());
					// Unlike the missing-file case, sent stays false here, so this font is tried
					// again on a later run.
					return;
				}

				//Check for errors in fontBase64
				if(fontBase64 == null){
					return;
				}

				// The JSONObject is shared across iterations; all four keys are overwritten for
				// each font.
				jsonObject.put("apiKey", Taltavik.injector().getApiKey());
				jsonObject.put("userId", UserManager.getInstance().getUserId());
				jsonObject.put("fontPath", fontPath);
				jsonObject.put("font", fontBase64);

				final String jsonString = jsonObject.toString();
				CommManager.getInstance().addToRequestQueue("postFont", jsonString,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								try {

									int status = response.getInt("status");

									// A non-zero status skips the sent update, so the font remains
									// eligible for the next query.
									if(status != 0){
										sendErrorMessageEvent(status);
										return;
									}

									//The server has registered the required information and
									//now we set sent to true so this can't be sent again
									font.setSent(true);
									
									BaseDbManager.getInstance(Taltavik.injector().getContext()).update(font);									
									
									MessageManager.getInstance().sendMessage(MessageManager.MessageType.SUCCESSFUL_FONT_POST);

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
								// Network-type failures map to CONNECTION_ERROR and all others to
								// SERVER_ERROR; the font row is left unsent.
								sendVolleyErrorMessageEvent(e);
							}
						});

			}
		} catch (Exception e) {
			ExceptionManager.getInstance().saveException(e, Thread.currentThread().getName());
			e.printStackTrace();
		}
	}
}
