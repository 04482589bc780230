/*
 * Builds and sends the app's backend requests through ConnectionHandler. Each public method
 * gathers its parameters into a map, calls onRequestStarted on an optional OnRequestListener, and
 * queues a POST. The success callback parses the reply with JsonHandler, and the error callback
 * maps the VolleyError to a status code. A successful login stores the reply in the shared
 * singletons AppData, UserDataManager, PreferencesDataManager and RemindersManager. Get and set
 * object calls wrap the request in a RetryableMethod and run it at once, and set object also emits
 * an onSetObject event to the React context. Connection failures may show an alert dialog through
 * handleRequestError.
 */
package com.elvero.communityfirst.base.networking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.NoConnectionError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.logic.AppManager;
import com.elvero.communityfirst.app_v2.logic.ReactManager;
import com.elvero.communityfirst.app_v2.logic.local_reminders.RemindersManager;
import com.elvero.communityfirst.app_v2.utils.ApplicationHolder;
import com.elvero.communityfirst.app_v2.utils.TimeUtils;
import com.elvero.communityfirst.base.common.DataObjects.AppData;
import com.elvero.communityfirst.base.common.IContentResult;
import com.elvero.communityfirst.base.common.UserRegFilesData.FileData;
import com.elvero.communityfirst.base.managers.MixpanelManager;
import com.elvero.communityfirst.base.managers.PhoneNumberValidationDataManager;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.elvero.communityfirst.base.managers.UserDataManager;
import com.elvero.communityfirst.base.managers.WorkingLearningPathManager;
import com.elvero.communityfirst.base.networking.Contracts.GetObjectResponse;
import com.elvero.communityfirst.base.networking.Contracts.LoginInfoData;
import com.elvero.communityfirst.base.networking.Contracts.LoginResponse;
import com.elvero.communityfirst.base.networking.exceptions.MobiException;
import com.elvero.communityfirst.base.networking.exceptions.UpdateRequiredException;
import com.elvero.communityfirst.base.utils.DeviceIdTracker;
import com.elvero.communityfirst.base.utils.DialogUtils;
import com.elvero.communityfirst.base.utils.JsonHandler;
import com.elvero.communityfirst.base.utils.LocaleUtils;
import com.elvero.communityfirst.base.utils.RetryableMethod;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.mobilesson.MainApplication;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders all of the Mobilesson requests needed. The methods in this class are
 * responsible to combine all of the necessary information to complete a
 * successful request to the mobilesson backend server.
 * 
 * 
 * all request are asynchronous, unless indicated otherwise.
 * 
 */
public class MobiLessonRequestManager {

	private static final String TAG = "MobiLessonRequestManage";

	/**
	 * Login requests get no retries and a 20 second timeout (20*1000 ms); both values are passed
	 * as the last two arguments of the ConnectionHandler call.
	 */
	private static final int LOGIN_REQUEST_RETRY_COUNT = 0;
	private static final int LOGIN_REQUEST_RETRY_TIME_OUT = 20*1000;
	/**
	 * Used by the login info, get object and set object requests, which get 3 retries and a 3000
	 * ms timeout.
	 */
	public static final int DEFAULT_REQUEST_RETRY_COUNT = 3;
	public static final int DEFAULT_REQUEST_RETRY_TIME_OUT = 3000;
	
	/**
	 * Listener used to get the callback from the async request result.
	 */
	public interface OnRequestListener {
		/**
		 * Called when then request completed successfully
		 * 
		 * @param response
		 *            Response of the request
		 */
		public abstract void onRequestCompleted(Object response);

		/**
		 * Called from the calling thread before the request is queued, so it always comes before
		 * either result callback.
		 */
		public abstract void onRequestStarted();

		/**
		 * Receives the HTTP status of the error response, or 0 when there is none or when parsing
		 * failed (see responseCodeFromVolleyError).
		 */
		public abstract void onRequestFailed(int responseCode);
	}

	/**
	 * This method will order the GetLoginInfo request. Login info data will
	 * include information not related to the logged user. This data is
	 * available before the user log to a registered app.
	 * 
	 * 
	 * @param context
	 *            the scope activity
	 * @param listener
	 *            Listener which will indicate result code to the caller.
	 */
	public static void PerformLoginInfoRequest(final Activity context,
			final OnRequestListener listener) {
		
		// Sent as a plain parameter map through AddJSONObjectRequest, unlike login, which sends a
		// JSON body.
		Map<String, String> requestParams = new HashMap<String, String>();

		MainApplication aplicationContext = (MainApplication) context.getApplication();
		
		String locale = LocaleUtils.getCurrentLocale(context);
		String companyCode = null;
		// The locale is added only when LocaleUtils returns one.
		if (null != locale) {
			requestParams.put("locale", locale);
		}
		
		companyCode = ThemeDataSourceManager.getInstance(context).companyCode(context);

		// A company code takes precedence; without one, the theme client name is sent instead, so
		// the request carries either code or client but not both.
		if (null != companyCode) {
			requestParams.put("code", companyCode);
		} else {
			String clientName = ThemeDataSourceManager.getInstance(context)
					.themeClientName(context);
			requestParams.put("client", clientName);
		}

		requestParams.put("version", context.getResources().getString(R.string.versionName));

		String servicePath = String.format("%s%s", ConnectionHandler.MOBILE_CLIENT_PARAM_NAME,
				ConnectionHandler.LOGIN_INFO_SERVER_PAGE);

		if (listener != null) {
			listener.onRequestStarted();
		}

		ConnectionHandler.GetInstance(context).AddJSONObjectRequest(context,
				servicePath, Method.POST, requestParams,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// The support email and phone are stored in preferences before the
						// listener sees the parsed result.
						try {
							LoginInfoData result = JsonHandler
									.ParseLoginInfoRequest(response);
							PreferencesDataManager.getInstance().setSupportEmail(result.getSupportEmail());
							PreferencesDataManager.getInstance().setSupportPhone(result.getSupportPhone());
							if (result != null && listener != null) {
								listener.onRequestCompleted(result);
							}
						} catch (JSONException jsonException) {
							jsonException.printStackTrace();
						} catch (RuntimeException ex) {
							Log.e(TAG, "login info failed");
						} catch (UpdateRequiredException e) {
							AppManager.handleAppUpdate(context);
						} catch (MobiException ex) {
							ex.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						int responseCode = responseCodeFromVolleyError(error);

						// An upgrade status ends error handling here, so the listener never gets
						// onRequestFailed for it.
						if (responseCode == ConnectionHandler.UPGRADE_APP_CODE) {
                            AppManager.handleAppUpdate(context);
                            return;
                        }

						if (listener != null) {
							listener.onRequestFailed(responseCode);
						}
						
						Log.e(TAG, "volley error has occured " + error.getMessage());
						if (null != error && null == error.getMessage()) {
							Log.e(TAG, "volley error - " + error);
						}

						// The no-connection dialog is shown only when no phone number validation
						// data manager exists on the application.
						if (MainApplication.getPhoneNumberValidationDataManager() == null) {
							MobiLessonRequestManager.handleRequestError(error, context);
						}
					}
				}, DEFAULT_REQUEST_RETRY_COUNT ,DEFAULT_REQUEST_RETRY_TIME_OUT);
	}
	
	/**
	 * Prefers the HTTP status from networkResponse and logs the response body. Without a response,
	 * a message that matches the IOException text about missing authentication challenges
	 * (ignoring case) becomes AUTHENTICATION_CODE. Anything else, including a null error, yields
	 * 0. For example, a 401 response returns 401.
	 */
	private static int responseCodeFromVolleyError(VolleyError error) {
		int responseCode = 0;

		if (null != error && null != error.networkResponse) {
			responseCode = error.networkResponse.statusCode;
			if (null != error.networkResponse.data) {
				String data = new String(error.networkResponse.data);
				Log.e(TAG, "****** Volley Error:" + data);
			}

		} else if (null != error && null != error.getMessage() &&
				error.getMessage().equalsIgnoreCase("java.io.IOException: No authentication challenges found")) {
			responseCode = ConnectionHandler.AUTHENTICATION_CODE;
		}
		
		return responseCode;
	}

	/**
	 * Sends a POST request with the login information and flags. After the
	 * login procedure success the logged user is allowed to receive more
	 * information accordingly with the mobile lessons backend services.
	 * <p>
	 * Note that only when the request complete successfully there is an access
	 * to the logged user.
	 * 
	 * @param activity
	 *            the scope activity
	 */
	public static void PerformLoginRequest(final Activity activity) {
		// Delegates to the listener-taking overload with no listener; a JSONException is only
		// printed.
		try {
			PerformLoginRequest(activity, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Perform a request to the "Login" service which send the login details in
	 * order to login to the application.
	 * 
	 * @param context
	 *            the calling context
	 * @param listener
	 *            Listener which will indicate result code to the caller.
	 * @throws JSONException
	 */
	public static void PerformLoginRequest(final Context context,
			final OnRequestListener listener) throws JSONException {

		// The map is turned into a JSONObject further down and sent as a JSON POST body.
		Map<String, String> requestParams = new HashMap<String, String>();

		UserDataManager userDataManager = UserDataManager.getInstance();
		// The two stored login keys from UserDataManager are sent as userName and password.
		String loginFirstKey = userDataManager.getLoginFirstKeyStr();
		String loginSecondKey = userDataManager.getLoginSecondKeyStr();

		requestParams.put("userName", loginFirstKey);
		requestParams.put("password", loginSecondKey);
		// mobileType is always the string 2, and noSound is always the string 0.
		requestParams.put("mobileType", "2");
		// Fall back to the tracked id when the android id is missing or the known shared value
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		requestParams.put("deviceId", androidId == null || androidId.equals("9774d56d682e549c")
				? DeviceIdTracker.id(context) : androidId);
		requestParams.put("version", context.getResources().getString(R.string.versionName));
		requestParams.put("noSound", "0");
		String countryCodeStr = Locale.getDefault().getCountry();
		requestParams.put("countryCode", countryCodeStr);

		String deviceLocale = LocaleUtils.getSystemDeviceLocale();
		requestParams.put("deviceLocale", deviceLocale);

		String deviceTimezone = TimeUtils.getSystemDeviceTimezone();
		requestParams.put("deviceTimezone", deviceTimezone);

		// The boolean is sent as the string true or false.
		String is24HoursTimePreferences = String.valueOf(TimeUtils.is24HourFormat(context));
		requestParams.put("is24HourFormat", is24HoursTimePreferences);

		String phoneNumberCode = PhoneNumberValidationDataManager.getInstance()
				.getCode();
		String phoneNumberRequestId = PhoneNumberValidationDataManager
				.getInstance().getRequestId();
		String codeType = PhoneNumberValidationDataManager.getInstance()
				.getType();
		// The verification type, code and request id are added together, and only when both the
		// code and the request id are non-empty; otherwise the login carries none of the three.
		if (phoneNumberCode != null && phoneNumberCode.length() > 0
				&& phoneNumberRequestId != null
				&& phoneNumberRequestId.length() > 0) {
			requestParams.put("type", codeType);
			requestParams.put("code", phoneNumberCode);
			requestParams.put("requestId", phoneNumberRequestId);
		}
		
		String clientName = ThemeDataSourceManager.getInstance(context)
				.themeClientName(context);
		requestParams.put("client", clientName);

		if (listener != null) {
			listener.onRequestStarted();
		}

		String servicePath = String.format("%s%s", ConnectionHandler.MOBILE_CLIENT_PARAM_NAME,
				ConnectionHandler.LOGIN_SERVER_PAGE);

		JSONObject jsonObject = new JSONObject(requestParams);

		ConnectionHandler.GetInstance(context).AddJSONPostRequest(context,
				servicePath, Method.POST, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							LoginResponse loginResponse = JsonHandler
									.ParseLoginResponse(response);

							// If the caller Activity is finishing or the parsed response is null,
							// processing stops before any stored state changes or any listener
							// call.
							if ((context instanceof Activity && ((Activity) context)
									.isFinishing()) || loginResponse == null) {
								Log.e(TAG,
										"caller activity has already finished");
								return;
							}

							// Any previous AppData is cleared before the raw response string
							// becomes the new instance.
							if (AppData.get() != null)
								AppData.get().clear();

							AppData.setInstance(response.toString());
							// When the response has no reminders array, optJSONArray returns null
							// and that null is passed to updateReminders.
							JSONArray reminders = response
									.optJSONArray("reminders");
							RemindersManager.getInstance().updateReminders(
									context, reminders);

							// The listener runs before the user id, tokens, name, phone and type
							// are written to UserDataManager, so it sees the values from before
							// this login.
							if (listener != null) {
								listener.onRequestCompleted(loginResponse);
							}

							UserDataManager userDataManager = UserDataManager
									.getInstance();
							userDataManager.setUserId(loginResponse.getUserId());
							userDataManager.setLoginToken(loginResponse
									.getLoginToken());
							String token = loginResponse.getToken();
							userDataManager.setToken(token);
							userDataManager.setUserName(loginResponse
									.getUserFullName());
							userDataManager.setUserPhoneNumber(loginResponse
									.getUserPhoneNumber());
							userDataManager.setUserType(loginResponse
									.getUserType());

							// The support contacts come from the login response's settings map
							// under the keys supportEmail and supportPhone.
							PreferencesDataManager preferencesDataManager = PreferencesDataManager.getInstance();
							preferencesDataManager.setSupportEmail(loginResponse.getSettings().get("supportEmail"));
							preferencesDataManager.setSupportPhone(loginResponse.getSettings().get("supportPhone"));

							if (MixpanelManager.getInstance() != null){
								MixpanelManager.getInstance().identifyMixpanelUser(context);
								MixpanelManager.getInstance().trackLogin("User Login");
							}

						} catch (UpdateRequiredException e) {
							// handleAppUpdate takes an Activity, so the context is cast here.
							AppManager.handleAppUpdate((Activity) context);
						} catch (JSONException e) {
							// A parse failure reports code 0 to the listener and removes the
							// stored user data through RemoveUserDataFromPref; the MobiException
							// branch below does the same.
							if (listener != null) {
								listener.onRequestFailed(0);
							}
							Log.d(TAG, "an json exception occured -    " + e);
							MainApplication.RemoveUserDataFromPref();
						} catch (MobiException e) {
							if (listener != null) {
								listener.onRequestFailed(0);
							}
							Log.d(TAG, "an exception occured -    " + e);
							MainApplication.RemoveUserDataFromPref();
						} catch (IllegalArgumentException ex) {
							Log.e(TAG, "cant cancel progressDialog");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						int responseCode = responseCodeFromVolleyError(error);

						if (listener != null) {
							listener.onRequestFailed(responseCode);
						}

						// The no-connection dialog is skipped when the theme logs in by phone
						// number.
						if (!ThemeDataSourceManager.getInstance(context)
								.isShouldLoginViaPhoneNumber()) {
							MobiLessonRequestManager.handleRequestError(error,
									context);
						}
					}
				}, LOGIN_REQUEST_RETRY_COUNT, LOGIN_REQUEST_RETRY_TIME_OUT);

	}

	/**
	 * Sends a POST request which returns an object (json object) from the
	 * backend content server.
	 * 
	 * @param objectId
	 *            content acronym for the request object
	 * @param context
	 *            application context, used to create the connection
	 * @param listener
	 *            sucess, failure listener
	 */
	public static void PerformGetObjectRequest(final String objectId,
			final Context context, final OnRequestListener listener) {

		Log.d(TAG, "Performing get object request...");
		// The map is final because the anonymous RetryableMethod below captures it.
		final Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("objectId", objectId);
		requestParams.put("action", "getObject");

		if (listener != null) {
			listener.onRequestStarted();
		}

		// The request is built inside a RetryableMethod whose Do is called once, right away, at
		// the end of this method.
		RetryableMethod friendlyCall = new RetryableMethod() {

			@Override
			public void Do() {

				String servicePath = String.format("%s%s", ConnectionHandler.MOBILE_CLIENT_PARAM_NAME,
						ConnectionHandler.GET_OBJECT_SERVER_PAGE);

				ConnectionHandler.GetInstance(context).AddJSONObjectRequest(
						context, servicePath, Method.POST, requestParams,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								try {

									Log.d(TAG,
											"getObject resonse recived");

									// Replies that arrive after the caller Activity started
									// finishing are dropped without calling the listener.
									if ((context instanceof Activity && ((Activity) context)
											.isFinishing())) {
										Log.e(TAG,
												"caller activity has already finished");
										return;
									}

									GetObjectResponse result = JsonHandler
											.ParseGetObjectResponse(response);
									listener.onRequestCompleted(result);

									// The analytics event uses the course, section and content ids
									// currently selected in the working learning path manager.
									if (MixpanelManager.getInstance() != null) {
										WorkingLearningPathManager workingLearningPathManager =
												MainApplication.workingLearningPathManager();
										int lpId = workingLearningPathManager.selectedCourseId;
										int sectionId = workingLearningPathManager.selectedSectionId;
										int contentId = workingLearningPathManager.selectedContentId;
										MixpanelManager.getInstance().trackGetObject(lpId, sectionId, contentId);
									}

									Log.d(TAG, "finished with get game request");
								} catch (JSONException e) {
									Log.d(TAG, "error parsing json-" + e.getMessage());
									// Parse errors go to OnError with the context; the listener
									// gets no failure callback in this case.
									OnError(context);

								} catch (IllegalArgumentException ex) {
									Log.e(TAG,
											"cant cancel progressDialog");
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								Log.d(TAG, "error on request-" + error.getMessage());
								// Network errors always report code 0 here, never the HTTP status.
								listener.onRequestFailed(0);
								OnError(context);
							}
						}, DEFAULT_REQUEST_RETRY_COUNT, DEFAULT_REQUEST_RETRY_TIME_OUT);
			}
		};

		friendlyCall.Do();
	}

	/**
	 * Sends a POST request which sends information from the mobile application
	 * (Android app) to the content server to save.
	 * 
	 * @param context
	 *            application context, used to create the connection
	 * @param id
	 *            id for the request object
	 * @param result
	 *            provides the parameters to send
	 */
	public static void PerformSetObjectRequest(final Context context,
			final String id, final IContentResult result) {
		// A null or empty id sends nothing and returns at once.
		if (id == null || id.isEmpty()) {
			return;
		}

		Log.d(TAG, "Performing set object request...");
		// objectId and action are put into the map returned by getResponseParams, replacing any
		// entries already under those keys.
		final Map<String, String> requestParams = result.getResponseParams();
		requestParams.put("objectId", id);
		requestParams.put("action", "setObject");

		RetryableMethod call = new RetryableMethod() {

			@Override
			public void Do() {

				String servicePath = String.format(
						"%s%s",
						ConnectionHandler.MOBILE_CLIENT_PARAM_NAME,
						ConnectionHandler.SET_OBJECT_SERVER_PAGE);

				ConnectionHandler.GetInstance(context).AddJSONObjectRequest(
						context, servicePath, Method.POST, requestParams,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {

								Log.d(TAG,
										"setObject retuened - "
												+ response.toString());
								try {

									// The parse result is not used. The id is then parsed as an
									// int for analytics and the React event; a non-numeric id
									// throws NumberFormatException, a subclass of
									// IllegalArgumentException, so the first catch below handles
									// it.
									JsonHandler.ParseSetObjectReponse(response);

									if (MixpanelManager.getInstance() != null){
										MixpanelManager.getInstance().trackSetObject(Integer.parseInt(id), requestParams.get("completed"));
									}

									// The current React context is looked up from the
									// application's ReactInstanceManager on every reply.
									ReactContext reactContext = ReactManager.getInstance().getReactInstanceManager(ApplicationHolder.getApplication()).getCurrentReactContext();
									sendEvent(reactContext, "onSetObject", Integer.parseInt(id));

								} catch (IllegalArgumentException ex) {
									Log.e(TAG,
											"cant cancel progressDialog");
								} catch (Exception ex) {
									if (ex.getMessage() != null) {
										Log.e(TAG,
												"Faild to set object: "
														+ ex.getMessage());
									}
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Log.e(TAG,
										"an error has occured with the request (volley error) = "
												+ error.getMessage());
								OnError(context);
							}
						}, DEFAULT_REQUEST_RETRY_COUNT, DEFAULT_REQUEST_RETRY_TIME_OUT);
			}
		};

		call.Do();
	}

	/**
	 * Emits eventName with the numeric object id to JavaScript listeners through
	 * RCTDeviceEventEmitter.
	 */
	private static void sendEvent(ReactContext reactContext,
								  String eventName,
								  int objectId) {
		reactContext
				.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
				.emit(eventName, objectId);
	}

	/**
	 * Starts the upload request of an image to the server.
	 * 
	 * @param context
	 *            The calling Activity from which this request was called
	 * @param listener
	 *            The listener that will be called once the opeartion is done
	 * @param fileData
	 *            Specific information about the file (temporary information
	 *            only)
	 * @param image
	 *            The image Uri to upload to the server.
	 * @return True if and only if everything was OK so far
	 */
	public static boolean PerformUploadImageToServerAsync(final Context context,
			final UploadImageListener listener, final FileData fileData,
			final Uri image) {

		// A null Uri returns false and starts nothing. Otherwise the upload is handed to
		// ImageUploadConnectionHandler, so true means only that the upload was started.
		if (image == null)
			return false;

		// start processing the upload request
		new ImageUploadConnectionHandler(context, fileData, image, listener).startUpload();

		// return true since no problem so far
		return true;
	}

	/**
	 * Shows a spinner dialog with a fixed English title and message right away, and returns it so
	 * the caller can dismiss it.
	 */
	public static ProgressDialog showLoadingDialog(Context context) {
		ProgressDialog pDialog = new ProgressDialog(context,
				ProgressDialog.THEME_TRADITIONAL);

		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setTitle("Please wait");
		pDialog.setMessage("Loading...");
		pDialog.show();
		return pDialog;
	}

    /**
     * Only a NoConnectionError produces UI: a cancelable alert with the retry message and an OK
     * button that cancels it. Every other error is ignored here.
     */
    private static void handleRequestError(VolleyError error,
                                           final Context context) {

        if (error instanceof NoConnectionError) {

            AlertDialog.Builder dialog = DialogUtils.returnCompatDialogBuilder(context);
            dialog.setCancelable(true);
            dialog.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null != dialog) {
                                dialog.cancel();
                            }
                        }
                    });

            dialog.setMessage(R.string.retrier_retry_msg);
            dialog.show();

        }
    }
}
