package com.taltavik.internal.comm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.taltavik.Taltavik;
import com.taltavik.ampavolley.Response;
import com.taltavik.ampavolley.VolleyError;
import com.taltavik.internal.dao.DbEntry;
import com.taltavik.internal.dao.DbImage;
import com.taltavik.internal.db.BaseDbManager;
import com.taltavik.internal.managers.CommManager;
import com.taltavik.internal.managers.ExceptionManager;
import com.taltavik.internal.managers.MessageManager;
import com.taltavik.internal.managers.UserManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts images to the server
 */

public class ImagePoster extends BasePoster implements Runnable {

	private Context context;


	/**
	 * Starts the ImagePoster thread for sending images
	 * to the Taltavik web service
	 */
	public static void start(Context context){
		new Thread(new ImagePoster(context)).start();
	}


	private ImagePoster(Context context){
		this.context = context;
	}

	@Override
	public void run() {

		JSONObject jsonObject = new JSONObject();

		try {
			final DbImage dbItem = new DbImage();
			final ArrayList<DbEntry> entries = BaseDbManager.getInstance(Taltavik.injector().getContext())
					.query(dbItem, "NOT(sent)", dbItem.getIdColumnName(),
							null, null, "1", true);
			
			if(entries == null || entries.size() < 1){
				return;
			}
			
			for(int i=0 ; i<entries.size() ; i++){
				//Get the image path and associate it with the name
				final DbImage image = (DbImage)entries.get(i);

					Long hash = image.getHash();

					//Load the image in memory so we can convert it to base64
					String imageName = hash + ".png";
					String filePath = image.getPath();
					File file = new File(filePath, imageName);
							
					//Convert the Bitmap to BASE64
					Bitmap bitmap;
					try (FileInputStream in = new FileInputStream(file)) {
						bitmap = BitmapFactory.decodeStream(in);
					}
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// PNG is lossless, so the quality argument of 100 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					byte[] byte_arr = stream.toByteArray();
					// Base64.DEFAULT makes this output carry line breaks too.
					String imageBase64 = Base64.encodeToString(byte_arr, Base64.DEFAULT);
				
				jsonObject.put("apiKey", Taltavik.injector().getApiKey());
				jsonObject.put("userId", UserManager.getInstance().getUserId());
				jsonObject.put("image", imageBase64);
				// The hash goes as its decimal string, the same digits that name the file.
				jsonObject.put("hash", hash.toString());

				final String jsonString = jsonObject.toString();
				CommManager.getInstance().addToRequestQueue("postImage", jsonString,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								try {

									int status = response.getInt("status");

									// On a nonzero status both the row and the file stay, so the
									// image is sent again later.
									if(status != 0){
										sendErrorMessageEvent(status);
										return;
									}

									//The server has registered the required information and
									//now we set sent to true so this can't be sent again
									image.setSent(true);									
									// The local PNG is removed only after status 0 and after the
									// row is marked sent.
									BaseDbManager.getInstance(Taltavik.injector().getContext()).update(image);
									
									//Delete the image file
									file.delete();

									MessageManager.getInstance().sendMessage(MessageManager.MessageType.SUCCESSFUL_IMAGE_POST);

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
								sendVolleyErrorMessageEvent(e);
							}
						});
			}
		} catch (Exception e) {
			// A missing image file throws and lands here, which ends the run, so later rows wait
			// for the next start.
			ExceptionManager.getInstance().saveException(e, Thread.currentThread().getName());
			e.printStackTrace();
		}
	}
}
