package com.elvero.communityfirst.base.networking.Contracts;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBaseResponse implements Serializable {
    private ThemeData mThemeData;

    /**
     * Each call replaces the previous theme; it stays null until a subclass calls this, and a
     * missing (null) theme leaves it null.
     */
    protected void parseTheme(JSONObject theme) throws JSONException {
        mThemeData = (theme == null) ? null : new ThemeData(theme);
    }

    public ThemeData getThemeData() {
        return mThemeData;
    }
}
