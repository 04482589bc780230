/*
 * Holds the branding and login settings of a theme as public strings. The JSON constructor reads
 * each optional key, leaving a missing one null, except the login type, which defaults to
 * "username". isShouldLoginViaPhoneNumber turns that login type into a yes or no answer.
 */
package com.elvero.communityfirst.base.networking.Contracts;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeData implements Serializable{

    public String themePrimaryColor;
    public String themeSecondaryColor;
    public String themeLogoUrl;
    public String themeAppName;
    public String themeCompanyURL;
    public String themeServerURL;
    public String themeClientName;
    public String themePoweredByLink;
    public String themeLocale;
    public String themeCompanyCode;
    public String themeServerName;
    public String themeLoginType;


    /**
     * Leaves every field null, so isShouldLoginViaPhoneNumber returns false.
     */
    public ThemeData() {
    }

    public ThemeData(JSONObject json) throws JSONException {
        themeLogoUrl = json.optString("logo", null);
        themePrimaryColor = json.optString("primary_color", null);
        themeSecondaryColor = json.optString("secondary_color", null);
        themeServerURL = json.optString("server_url", null);
        // The "companyId" key fills themeClientName.
        themeClientName = json.optString("companyId", null);
        themeAppName = json.optString("app_name", null);
        themeCompanyURL = json.optString("company_url", null);
        themeLocale = json.optString("locale", null);
        themePoweredByLink = json.optString("powered_by", null);
        themeCompanyCode = json.optString("company_code", null);
        // A missing key gives "username", which makes isShouldLoginViaPhoneNumber false.
        themeLoginType = json.optString("loginValidationType", "username");
    }

    public boolean isShouldLoginViaPhoneNumber() {
        if(themeLoginType == null) return false;
        // Exact, case-sensitive match: "phone" gives true, while "Phone" or "username" gives
        // false.
        return themeLoginType.equals("phone");
    }
}
