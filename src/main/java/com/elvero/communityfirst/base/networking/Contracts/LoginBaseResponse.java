package com.elvero.communityfirst.base.networking.Contracts;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBaseResponse implements Serializable {
    private ThemeData mThemeData;

    /**
     * Each call replaces the previous theme; it stays null until a subclass calls this.
     */
    protected void parseTheme(JSONObject theme) throws JSONException {
        mThemeData = new ThemeData(theme);
    }

    public ThemeData getThemeData() {
        return mThemeData;
    }
}
