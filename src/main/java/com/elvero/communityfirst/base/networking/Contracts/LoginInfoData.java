/*
 * Builds a login screen description from a JSON reply: support contacts, the ordered list of login
 * form fields, optional messages and an optional theme. The constructor walks "data", then
 * "support", then "login_info", and hands each part to a private parser that fills the fields. The
 * theme is passed up to LoginBaseResponse.parseTheme, so getThemeData comes from the base class.
 * The index getters return null for out-of-range positions.
 */
package com.elvero.communityfirst.base.networking.Contracts;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoData extends LoginBaseResponse {
    private String mSupportEmail;
    private String mSupportPhone;
    private ArrayList<LoginFieldData> mLoginFields = new ArrayList();

    private ArrayList<MessageData> mMessages;



    /**
     * A null json leaves every field empty. Otherwise "data", "support" and "login_info" must all
     * be present, because getJSONObject throws JSONException for a missing key.
     */
    public LoginInfoData(JSONObject json) throws JSONException {
        if(json == null){
            return;
        }
        JSONObject data;
        data = json.getJSONObject("data");
        if(data == null){
            return;
        }
        parseSupport(data.getJSONObject("support"));
        JSONObject loginInfo = data.getJSONObject("login_info");
        parseLoginFields(loginInfo);
        parseMessages(loginInfo);
        JSONObject theme;
        // The theme is optional: with no "theme" key, null is passed and the base class keeps a
        // null theme.
        theme = loginInfo.has("theme") ? loginInfo.getJSONObject("theme") : null;
        parseTheme(theme);
    }

    private void parseSupport(JSONObject support) throws JSONException {
        if(support == null){
            return;
        }
        // Each support key is optional; a missing key leaves its getter returning null.
        if(support.has("supportEmail")){
            mSupportEmail = support.getString("supportEmail");
        }
        if(support.has("supportPhone")){
            mSupportPhone = support.getString("supportPhone");
        }
    }

    /**
     * Fields are appended in array order, so getLoginFieldNameAtIndex(0) names the first entry of
     * "fields".
     */
    private void parseLoginFields(JSONObject loginInfo) throws JSONException {
        if(loginInfo == null || (!loginInfo.has("fields"))){
            return;
        }
        JSONArray jsonArray = loginInfo.getJSONArray("fields");
        for(int i = 0; i < jsonArray.length(); i++){
            // getJSONObject throws JSONException if an element is not an object, so one bad entry
            // aborts the whole constructor.
            JSONObject field = jsonArray.getJSONObject(i);
            if(field == null){
                continue;
            }
            LoginFieldData loginField = new LoginFieldData();
            if(field.has("required")){
                // Any value other than "true" (in any case) gives false, for example "TRUE" gives
                // true and "yes" gives false.
                loginField.isRequired = field.getString("required").equalsIgnoreCase("true");
            }
            if(field.has("type")){
                loginField.type = field.getString("type");
            }
            if(field.has("name")){
                loginField.name = field.getString("name");
            }
            if(field.has("key")){
                loginField.key = field.getString("key");
            }
            mLoginFields.add(loginField);
        }
    }

    /**
     * mMessages is only created when a "messages" key exists, so without one it stays null and
     * getMessageAtIndex returns null for every index.
     */
    private void parseMessages(JSONObject loginInfo) throws JSONException {
        if(loginInfo == null || (!loginInfo.has("messages"))){
            return;
        }
        JSONArray jsonArray = loginInfo.getJSONArray("messages");
        if(jsonArray == null){
            return;
        }
        mMessages = new ArrayList();
        for(int i = 0; i < jsonArray.length(); i++){
            JSONObject field = jsonArray.getJSONObject(i);
            if(field == null){
                continue;
            }
            MessageData message = new MessageData();
            if(field.has("type")){
                message.type = field.getString("type");
            }
            if(field.has("content")){
                message.content = field.getString("content");
            }

            mMessages.add(message);
        }
    }

    /**
     * Returns null when the index is out of range or the field had no "name" key.
     */
    public String getLoginFieldNameAtIndex(int index){
        if(mLoginFields == null || index < 0 || index >= mLoginFields.size()){
            return null;
        }
        LoginFieldData loginFieldData= mLoginFields.get(index);
        if(loginFieldData == null){
            return null;
        }
        return loginFieldData.name;
    }

    public MessageData getMessageAtIndex(int index) {
        if(mMessages == null || index < 0 || index >= mMessages.size()){
            return null;
        }

        return mMessages.get(index);
    }


    public String getSupportEmail(){
        return mSupportEmail;
    }

    public String getSupportPhone(){
        return mSupportPhone;
    }

}
