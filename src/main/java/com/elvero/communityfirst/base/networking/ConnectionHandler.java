/*
 * Central Volley networking entry point: a lazily created singleton owns one RequestQueue and an
 * ImageLoader built on it, and callers submit server calls through two methods. Both methods build
 * the URL by joining the themed server URL, the /api/ prefix and a page name. They stamp the
 * current token and login token from UserDataManager into the outgoing data, attach a retry policy
 * built from the caller's timeout and retry count, and enqueue the request. AddJSONPostRequest
 * sends a JSON body, while AddJSONObjectRequest sends form parameters through
 * CustomJSONObjRequest. Both hand replies to the caller's listeners. The public constants hold
 * HTTP status codes, server page paths and parameter key strings.
 */
package com.elvero.communityfirst.base.networking;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.elvero.communityfirst.base.managers.UserDataManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionHandler {
    public static final String TAG = "ConnectionHandler";
    /**
     * HTTP status codes 200 OK, 426 Upgrade Required, 401 Unauthorized and 429 Too Many Requests,
     * so reply handling can compare against named values.
     */
    public static final int SUCCESS_CODE = 200;
    public static final int UPGRADE_APP_CODE = 426;
    public static final int AUTHENTICATION_CODE = 401;
    public static final int TOO_MANY_LOGIN_ATTEMPTS_CODE = 429;

    // API PARAMETERS
    public static final String API_PARAM_NAME = "/api/";
    public static final String CLIENT_PARAM_NAME = "client";
    public static final String CODE_PARAM_NAME = "code";
    public static final String LOCALE_PARAM_NAME = "locale";
    /**
     * Format pattern that ImageUploadConnectionHandler fills with file id, user id and operation,
     * in that order; e.g. 42, 7 and add give documents/files/42/users/7/add/.
     */
    public static final String UPLOAD_FILE_SERVER_PAGE = "documents/files/%s/users/%s/%s/";
    public static final String LOGIN_SERVER_PAGE = "Login/";
    public static final String LOGIN_INFO_SERVER_PAGE = "LoginInfo/";
    public static final String GET_OBJECT_SERVER_PAGE = "GetObject/";
    public static final String SET_OBJECT_SERVER_PAGE = "SetObject/";
    public static final String NOTIFY_SERVER_PAGE = "Notify/";
    public static final String TYPE_PARAM_NAME = "type";
    public static final String REQUIREMENTS_SERVER_PAGE = "requirements/%s/users/%s/";
    
    // GetObject requests
    public static final String SUPPORT_PHONE_PARAM_NAME = "supportPhone";
    public static final String SUPPORT_EMAIL_PARAM_NAME = "supportEmail";
    public static final String REQUIRED_PARAM_NAME = "required";
    public static final String REQUIREMENTS_PARAM_NAME = "requirements";
    public static final String CONTENT_ID_PARAM_NAME = "contentId";
    public static final String SECTION_PARAM_NAME = "section";
    public static final String TYPE_PARAM = "type";
    public static final String NEW_BADGE_TYPE_PARAM_NAME = "new_badge";
    
    //LOGIN PARAMS
    public static final String LOGIN_INFO_PARAM_NAME = "login_info";
    public static final String SUCCESS_PARAM_NAME = "success";
    public static final String GROUPS_PARAM_NAME = "groups";

    
	// GET GAME PARAMS
	public static final String CHAT_TYPE_PARAM_NAME = "chat";
	public static final String COURSE_ID_PARAM_NAME = "courseId";
	public static final String CONTENT_PARAM_NAME = "content";
	public static final String MESSAGE_PARAM_NAME = "message";
	public static final String MESSAGES_PARAM_NAME = "messages";
	public static final String NAME_PARAM_NAME = "name";
	public static final String THEME_PARAM_NAME = "theme";
	public static final String THEME_SERVER_URL_PARAM_NAME = "server_url";
	public static final String THEME_PRIMARY_COLOR_PARAM_NAME = "primary_color";
	public static final String THEME_SECONDARY_COLOR_PARAM_NAME = "secondary_color";
	public static final String THEME_COMPANY_URL_PARAM_NAME = "company_url";
	public static final String THEME_APP_NAME_PARAM_NAME = "app_name";
	public static final String THEME_LOGO_PARAM_NAME = "logo";
	public static final String THEME_POWERED_BY_PARAM_NAME = "powered_by";
	public static final String THEME_COMPANY_CODE_PARAM_NAME = "company_code";
	public static final String THEME_LOCALE_PARAM_NAME = "locale";
	public static final String THEME_CLIENT_NANE_PARAM_NAME = "companyId";
	public static final String DATA_PARAM_NAME = "data";
	public static final String THEME_LOGIN_TYPE_PARAM_NAME = "loginValidationType";
	public static final String LPID_PARAM_NAME = "lpid";
	public static final String FIELDS_PARAM_NAME = "fields";
	public static final String SUPPORT_PARAM_NAME = "support";
	public static final String KEY_PARAM_NAME = "key";
	public static final String REQUIREMENT_PARAM_NAME = "requirement";
	
	// Mobile Client Server Page Params
	public static final String MOBILE_CLIENT_PARAM_NAME = "Mobile/Client/";
	
	/**
	 * Sent with every AddJSONObjectRequest as scheme=Generic; it is put into the map before the
	 * tokens and replaces any scheme value the caller supplied.
	 */
	public static final String SCHEME_PARAM_NAME = "scheme";
	public static final String SCHEME_PARAM_VALUE = "Generic";
	
	
	
	
	

    /**
     * Process-wide instance created on the first GetInstance call; requestQueue and mImageLoader
     * are set once in the constructor and afterwards only read.
     */
    private static ConnectionHandler mInstance;
    private RequestQueue requestQueue;
    private ImageLoader mImageLoader;
    

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * Private, so instances come only from GetInstance; the ImageLoader is built on the same
     * queue, so image fetches and API calls share one dispatch pipeline.
     */
    private ConnectionHandler(Context context) {


        requestQueue = Volley.newRequestQueue(context);
        // This cache keeps nothing: putBitmap discards the bitmap and getBitmap always returns
        // null, so every image lookup misses here and is fetched through a request on the shared
        // queue.
        mImageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            @Override
            public void putBitmap(String url, Bitmap bitmap) {
            }

            @Override
            public Bitmap getBitmap(String url) {
                return null;
            }
        });


    }

    /**
     * The unlocked read skips the lock once an instance exists, and the second read inside the
     * lock makes a thread that waited on the lock reuse the instance built before it. The
     * application context is passed on rather than the caller's, so an Activity given here is not
     * held for the life of the process.
     */
    public static  ConnectionHandler GetInstance(Context context) {

        ConnectionHandler connHandler = mInstance;
        if(connHandler ==null) {
            synchronized (ConnectionHandler.class){
                connHandler = mInstance;
                if(connHandler ==null){
                    mInstance= new ConnectionHandler(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }



    /**
     * Builds serverUrl + /api/ + pageName with no slash handling, so the theme server URL should
     * not end with a slash and pageName carries its own trailing slash; e.g. Login/ gives the
     * server URL followed by /api/Login/.
     */
    private String urlStringForPage(String pageName, Context context) {

        String res = String.format("%s%s%s",
                ThemeDataSourceManager.getInstance(context).themeServerUrl(context),
                ConnectionHandler.API_PARAM_NAME,
                pageName);
        Log.d("ConnectionHandler", "******  Request url: "+res);
        return res;
    }


    /**
     * Sends jsonObj as the JSON body of a Volley JsonObjectRequest and enqueues it. jsonObj is
     * modified in place, gaining token and loginToken keys whenever UserDataManager holds
     * non-empty values. Replies reach listener or errorListener.
     */
    public void AddJSONPostRequest(Context context, String pageName , int requestType, JSONObject jsonObj, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int maxRetryCount, int timeOutInMS) throws JSONException {
        String token = UserDataManager.getInstance().getToken();
        if( token !=null && !token.equals("")) {
            jsonObj.put("token" , token);
        }
        String loginToken = UserDataManager.getInstance().getLoginToken();
        if (loginToken != null && !loginToken.equals("")){
            jsonObj.put("loginToken", loginToken);
        }

        // With a non-null body this Volley constructor issues a POST.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(urlStringForPage(pageName, context), jsonObj, listener, errorListener);

        // DEFAULT_BACKOFF_MULT is 1, and Volley adds timeout times multiplier to the timeout on
        // each retry, so 10000 ms with maxRetryCount 2 gives attempts with 10000, 20000 and 40000
        // ms timeouts.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(timeOutInMS, maxRetryCount, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }




    /**
     * Sends jsoPostParams as form fields through CustomJSONObjRequest using HTTP method reqType.
     * The caller's map is modified: scheme, token and loginToken are added, replacing any caller
     * values under those keys. A null map is replaced by a new one holding only these entries.
     */
    public void AddJSONObjectRequest(Context context, String serverPageName, int reqType, Map<String, String> jsoPostParams ,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int maxRetryCount, int timeOutInMS) {

        if (jsoPostParams == null) {
            jsoPostParams = new HashMap<String, String>();
        }


        jsoPostParams.put(SCHEME_PARAM_NAME, SCHEME_PARAM_VALUE);
        String token = UserDataManager.getInstance().getToken();
        if( token !=null && !token.equals("")) {
            jsoPostParams.put("token" , token);
        }
        String loginToken = UserDataManager.getInstance().getLoginToken();
        if (loginToken != null && !loginToken.equals("")){
            jsoPostParams.put("loginToken", loginToken);
        }
        // Only the parameter names are logged, values may hold tokens or credentials
        Log.d("ConnectionHandler","******  Request params: "+jsoPostParams.keySet());

		// CustomJSONObjRequest returns the map from getParams, which Volley form-encodes into the
		// body for methods that carry one, such as POST or PUT.
		CustomJSONObjRequest jsObjRequest = new CustomJSONObjRequest
												(
													reqType, 
													urlStringForPage(serverPageName, context),
													jsoPostParams, 
													listener,
													errorListener
												 );
        // Same retry policy as AddJSONPostRequest: the timeout doubles on each of the
        // maxRetryCount retries.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(timeOutInMS, maxRetryCount, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }




}
