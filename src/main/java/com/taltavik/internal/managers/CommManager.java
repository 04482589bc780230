package com.taltavik.internal.managers;

import android.text.TextUtils;

import com.taltavik.Taltavik;
import com.taltavik.ampavolley.DefaultRetryPolicy;
import com.taltavik.ampavolley.Request;
import com.taltavik.ampavolley.RequestQueue;
import com.taltavik.ampavolley.Response;
import com.taltavik.ampavolley.toolbox.BasicNetwork;
import com.taltavik.ampavolley.toolbox.DiskBasedCache;
import com.taltavik.ampavolley.toolbox.HurlStack;
import com.taltavik.ampavolley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends JSON requests to paths under domain, using one shared request queue.
 */
public class CommManager extends BaseManager {

    public static final String TAG = CommManager.class.getSimpleName();

    public static final String domain = "https://webservices.taltavik.io/";


    private static volatile CommManager mInstance;

    private RequestQueue mRequestQueue;

    /**
     * Double-checked locking needs mInstance to be volatile, so another thread never sees a
     * half-built instance.
     */
    public static CommManager getInstance() {
        if (mInstance == null) {
            synchronized (CommManager.class) {
                if (mInstance == null) {
                    mInstance = new CommManager();
                    mInstance.initialize();
                }
            }
        }
        return mInstance;
    }

    protected void initialize() {

    }

    /**
     * Synchronized so that concurrent first callers create and start only one queue.
     */
    private synchronized RequestQueue getRequestQueue() {
        // lazy initialize the request queue, the queue instance will be
        // created when it is accessed for the first time
        if (mRequestQueue == null) {
            // Instantiate the cache
            DiskBasedCache cache = new DiskBasedCache(Taltavik.injector().getContext().getCacheDir(), 1024 * 1024); // 1MB cap

            // Set up the network to use HttpURLConnection as the HTTP client.
            BasicNetwork network = new BasicNetwork(new HurlStack());

            // Instantiate the RequestQueue with the cache and network.
            mRequestQueue = new RequestQueue(cache, network);
            // Starting the queue launches its dispatch threads. Without this, added requests would
            // never run.
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    private <T> void addToRequestQueue(Request<T> req) {
        // timeout 15s, 2 retries, backoff multiplier 1
        DefaultRetryPolicy policy = new DefaultRetryPolicy(15000, 2, 1.0F);
        req.setRetryPolicy(policy);
        getRequestQueue().add(req);
    }


    /**
     * url is a path appended to domain, or to the system property "taltavik.server" when it is
     * set. If jsonString does not parse as a JSON object, the error is recorded and nothing is
     * sent, so neither listener is called.
     */
    public void addToRequestQueue(String url, String jsonString, Response.Listener<JSONObject>
            listener, Response.ErrorListener errLis) {
        JSONObject json = null;
        try {
            json = new JSONObject(jsonString);
        } catch (JSONException e) {
            ExceptionManager.getInstance()
                    .saveException(e, Thread.currentThread().getName());
            e.printStackTrace();
            return;
        }
        url = System.getProperty("taltavik.server", domain) + url;
        addToRequestQueue(new JsonObjectRequest(
                Request.Method.POST,
                url, json, listener, errLis));
    }

    public void addToGetRequestQueue(String url, String jsonString, Response.Listener<JSONObject>
            listener, Response.ErrorListener errLis) {
        JSONObject json = null;
        try {
            // A null or empty body becomes an empty JSON object instead of a parse failure.
            if (TextUtils.isEmpty(jsonString)) {
                json = new JSONObject();
            } else {
                json = new JSONObject(jsonString);
            }
        } catch (JSONException e) {
            ExceptionManager.getInstance()
                    .saveException(e, Thread.currentThread().getName());
            e.printStackTrace();
            return;
        }
        url = System.getProperty("taltavik.server", domain) + url;
        // The JSON body is attached even though the method is GET.
        addToRequestQueue(new JsonObjectRequest(
                Request.Method.GET,
                url, json, listener, errLis));
    }
}
