/*
 * Holds the result of a successful login: tokens, user details, ad list, settings map, app tab
 * components and popup messages. Each value is set one by one through its setter and read back
 * through its getter. The theme goes through setTheme to the base class parser, so it is read with
 * getThemeData.
 */
package com.elvero.communityfirst.base.networking.Contracts;

import com.elvero.communityfirst.base.common.DataObjects.TabData;
import com.elvero.communityfirst.base.views.popup.GenericPopupMessage;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends LoginBaseResponse{


    /**
     * mToken and mLoginToken are separate fields with their own setters; setting one leaves the
     * other as it was.
     */
    private String mToken;
    private String mUserId;
    private String mUserFullName;
    private String mUserPhoneNumber;
    private String mUserType;
    private String mLoginToken;
    private String[] mAdsList;
    private Map<String, String> mSettings;
    private TabData[] mAppComponents;
    private List<GenericPopupMessage> mMessages;




    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public void setUserPhoneNumber(String userPhoneNumber) {
        this.mUserPhoneNumber = userPhoneNumber;
    }

    public void setUserType(String userType) {
        this.mUserType = userType;
    }

    public void setFullName(String userFullName) {
        this.mUserFullName = userFullName;
    }

    public void setAppComponents(TabData[] appComponents) {
        this.mAppComponents = appComponents;
    }

    public void setMessages(List<GenericPopupMessage> messages) {
        this.mMessages = messages;
    }

    public void setSettings(Map<String, String> settings) {
        this.mSettings = settings;
    }

    public void setLoginToken(String loginToken) {
        this.mLoginToken = loginToken;
    }

    /**
     * Builds a ThemeData from the JSON through the base class; passing null clears the stored
     * theme.
     */
    public void setTheme(JSONObject theme) throws JSONException {
        parseTheme(theme);
    }

    public String getUserPhoneNumber() {
        return mUserPhoneNumber;
    }

    public String getUserFullName() {
        return mUserFullName;
    }

    public String getUserType() {
        return mUserType;
    }

    public String getLoginToken() {
        return mLoginToken;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this
     * response.
     */
    public String[] getAdsList() {
        return mAdsList;
    }

    public Map<String, String> getSettings() {
        return mSettings;
    }

    public void setAdsList(String[] adsList) {
        this.mAdsList = adsList;
    }

    public TabData[] getAppComponents() {
        return mAppComponents;
    }

    /**
     * Returns the stored list reference, or null if setMessages was never called.
     */
    public List<GenericPopupMessage> getMessages() {
        return mMessages;
    }

}
