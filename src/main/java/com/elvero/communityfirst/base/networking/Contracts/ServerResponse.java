/*
 * Parses a JSON reply string and records only whether its "code" equals
 * ConnectionHandler.SUCCESS_CODE. Any parse failure is logged and leaves the response marked as
 * failed. The object id is not read from the reply; callers set it with setObjectId.
 */
package com.elvero.communityfirst.base.networking.Contracts;

import android.util.Log;

import com.elvero.communityfirst.base.networking.ConnectionHandler;

import org.json.JSONObject;

public class ServerResponse {

    protected boolean mIsSucceeded;
    protected String mObjectId;
    private MessageData mMsgData;

    public ServerResponse(String responseStr){
        try {
            JSONObject response = new JSONObject(responseStr);
            int code = response.getInt("code");
            // Checked only for presence: a reply without "message" throws here, before the code is
            // compared, so it counts as failed even with a success code.
            response.getString("message");
            if (code == ConnectionHandler.SUCCESS_CODE) {
                mIsSucceeded = true;
            }
        } catch (Exception e) {
            // Swallows the error and logs it under the exception class name, so mIsSucceeded keeps
            // its default of false.
            Log.e(e.getClass().getName(), e.getMessage(), e);
        }
    }

    public boolean isSucceeded(){
        return mIsSucceeded;
    }


    public String getObjectId() {
        return mObjectId;
    }

    public void setObjectId(String objectId) {
        this.mObjectId = objectId;
    }
}
