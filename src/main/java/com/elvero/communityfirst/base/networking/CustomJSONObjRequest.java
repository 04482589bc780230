/*
 * Volley request that sends form parameters and turns the reply body into a JSONObject, storing
 * any Set-Cookie values in MobiCookieManager along the way. Volley calls getParams to build the
 * body, then parseNetworkResponse on a worker thread to decode the reply, then deliverResponse to
 * pass the parsed object to the listener.
 */
package com.elvero.communityfirst.base.networking;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.elvero.communityfirst.base.managers.MobiCookieManager;

import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

class CustomJSONObjRequest extends Request<JSONObject> {
	private static final String SET_COOKIE_HEADER = "Set-Cookie";

	private Response.Listener<JSONObject> mListener;

	private Map<String, String> mPostParams;

	public CustomJSONObjRequest(int method, String url,

			Map<String, String> postParams,

			Response.Listener<JSONObject> reponseListener,

			Response.ErrorListener errorListener) {
		super(method, url, errorListener);

		mPostParams = postParams;
		mListener = reponseListener;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mPostParams;
	}

	/**
	 * Cookies are stored before the JSON parse, so they are kept even when the body is not valid
	 * JSON and the request fails with a ParseError.
	 */
	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		JSONObject json = null;

		Log.d("ConntectionHandler", "recived status code = " + response.statusCode);

		try {
			// parseCharset falls back to ISO-8859-1 when the Content-Type header names no charset.
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

			Log.d("RequestString", jsonString);

			// Cookies+

			Map<String, String> headers = response.headers;

			for (Entry<String, String> header : headers.entrySet()) {

				String headerName = header.getKey();

				// The header name match is exact and case-sensitive.
				if (SET_COOKIE_HEADER.equals(headerName)) {

					String headerValue = header.getValue();

					List<HttpCookie> cookies = HttpCookie.parse(headerValue);

					for (HttpCookie cookie : cookies) {

						MobiCookieManager.getInstance().setCookie(cookie);
					}

				}

			}

			// Cookies-

			json = new JSONObject(jsonString);

		} catch (UnsupportedEncodingException e) {

			return Response.error(new ParseError(e));

		} catch (JSONException je) {

			return Response.error(new ParseError(je));

		}

		return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));

	}

	/**
	 * Volley delivers on the main thread by default, so the listener runs there.
	 */
	@Override
	protected void deliverResponse(JSONObject response) {

		mListener.onResponse(response);

	}

}
