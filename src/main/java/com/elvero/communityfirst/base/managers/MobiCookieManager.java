package com.elvero.communityfirst.base.managers;

import android.content.Context;
import android.webkit.CookieManager;

import com.elvero.communityfirst.app_v2.utils.ApplicationHolder;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;

import java.net.HttpCookie;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the cookies the API server sets, one per name, so web content can share the API session.
 */
public class MobiCookieManager {

    private static volatile MobiCookieManager instance = null;

    private final Map<String, HttpCookie> mCookies = new LinkedHashMap<>();

    private MobiCookieManager() {
    }

    public static MobiCookieManager getInstance() {
        if (instance == null) {
            synchronized (MobiCookieManager.class) {
                if (instance == null) {
                    instance = new MobiCookieManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called on Volley's network thread; a cookie replaces an earlier one of the same name.
     */
    public synchronized void setCookie(HttpCookie cookie) {
        mCookies.put(cookie.getName(), cookie);
    }

    /**
     * Hands the stored cookies to the WebView cookie store for the server URL.
     */
    public synchronized void initCookieToView() {
        Context context = ApplicationHolder.getApplication();
        String serverUrl = ThemeDataSourceManager.getInstance(context).themeServerUrl(context);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (HttpCookie cookie : mCookies.values()) {
            cookieManager.setCookie(serverUrl, cookie.toString());
        }
    }
}
