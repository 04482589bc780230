package com.elvero.communityfirst.base.info;

import com.elvero.communityfirst.base.networking.Contracts.GetKnowladgeObjectResponseData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Response payload for an info page object request: the page HTML, its name and its settings.
 */
public class InfoPageResponseData extends GetKnowladgeObjectResponseData {

    private String mContent;
    private String mName;
    /**
     * Null when the server sent no settings. Kept as a map, since a JSONObject is not Serializable.
     */
    private HashMap<String, String> mSettings;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public Map<String, String> getSettings() {
        return mSettings;
    }

    public void setSettings(JSONObject settings) {
        mSettings = new HashMap<String, String>();
        Iterator<String> it = settings.keys();
        while (it.hasNext()) {
            String key = it.next();
            mSettings.put(key, settings.optString(key));
        }
    }
}
