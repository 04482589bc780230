/*
 * Parses a reminder JSON object into typed fields and keeps the original object so it can be
 * passed on as a string. The accessors add fallbacks: localized title and body text when the JSON
 * lacks them, hour and minute derived from a time in seconds, and a weekday check against today.
 * buildAssetFlowFromSelectedPath writes a new asset flow into both the field and the stored JSON,
 * keeping the two in step.
 */
package com.elvero.communityfirst.app_v2.logic.local_reminders;

import android.content.Context;
import android.util.Log;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.logic.AssetFlow;
import com.elvero.communityfirst.base.managers.WorkingLearningPathManager;
import com.mobilesson.MainApplication;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReminderData {

    private static final String TAG = "ReminderData";

    private JSONObject mReminderData;
    private int mId;
    private String mType;
    private String mTitle;
    private String mBody;
    private AssetFlow mAssetFlow;
    private JSONArray mDays;
    private long mTime;

    /**
     * A null object leaves every field at its default. The type is read before the data check, so
     * a reminder without a data object still has its type but gets id 0 and a null title, body,
     * asset flow and days.
     */
    public ReminderData(JSONObject reminderDataAsJsonObject){
        if(reminderDataAsJsonObject == null){
            return;
        }

        this.mReminderData = reminderDataAsJsonObject;

        this.mType = reminderDataAsJsonObject.optString("type", null);

        // retrieve the data object
        JSONObject dataObj = reminderDataAsJsonObject.optJSONObject("data");
        if(dataObj == null) {
            Log.e(TAG, "ReminderData - received empty data");
            return;
        }

        this.mId = reminderDataAsJsonObject.optInt("reminderId", 0);
        this.mTitle = dataObj.optString("title", null);
        this.mBody = dataObj.optString("body", null);
        this.mAssetFlow = new AssetFlow(dataObj.optJSONObject("assetFlow"));
        this.mDays = dataObj.optJSONArray("days");
        this.mTime = dataObj.optLong("time");
    }

    public JSONObject getReminderData(){
        return this.mReminderData;
    }

    public String getReminderDataAsStr(){
        String reminderDataAsStr = null;
        if(this.mReminderData != null){
            reminderDataAsStr = this.mReminderData.toString();
        }

        return reminderDataAsStr;
    }

    /**
     * Does nothing when there is no working learning path manager. Needs a reminder built from a
     * non-null object, because it writes into mReminderData. A missing data object only prints a
     * stack trace, leaving the field updated but the JSON unchanged.
     */
    public void buildAssetFlowFromSelectedPath(){
        WorkingLearningPathManager workingLearningPathManager = MainApplication.workingLearningPathManager();
        if(workingLearningPathManager == null){
            return;
        }

        // build the asset flow
        this.mAssetFlow = new AssetFlow(workingLearningPathManager.selectedLpid, workingLearningPathManager.selectedCourseId, workingLearningPathManager.selectedSectionIndex, workingLearningPathManager.selectedContentId);

        // build the json for it
        JSONObject assetFlowAsJsonObj = this.mAssetFlow.buildAssetFlowAsJsonObject();

        // update the main reminder data object with the built assetFlow
        try {
            this.mReminderData.getJSONObject("data").put("assetFlow", assetFlowAsJsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public AssetFlow getmAssetFlow(){
        return this.mAssetFlow;
    }

    public String getType(){
        return this.mType;
    }

    public int getId(){
        return this.mId;
    }

    /**
     * A null context returns null even when a title was parsed. Otherwise, a missing title falls
     * back to the generic reminder title string.
     */
    public String getTitle(Context context){
        if(context == null){
            return null;
        }

        String title = this.mTitle;
        if(title == null){
            title = context.getResources().getString(R.string.reminder_title);
        }

        return title;
    }

    /**
     * A parsed body is used whenever present. Without one, the three punch clock types map to
     * their own strings, and any other type, including null, leaves the result null.
     */
    public String getBody(Context context){
        String body = this.mBody;
        if(body == null && context != null){
            switch (this.mType == null ? "" : this.mType) {
                case "punchclockIn":
                    body = context.getResources().getString(R.string.reminder_punch_in);
                    break;
                case "punchclockOut":
                    body = context.getResources().getString(R.string.reminder_punch_out);
                    break;
                case "punchclockLimitation":
                    body = context.getResources().getString(R.string.reminder_punch_limitation);
                    break;
                default:
                    Log.e(TAG, "DEV - getBody: mType was null - PLEASE CONTACT PROGRAMMER");
                    break;
            }
        }
        return body;
    }

    public JSONArray getDays(){
        return this.mDays;
    }

    public long getTime(){
        return this.mTime;
    }

    /**
     * Only the punchclockIn type counts as repeating; a null type gives false.
     */
    public boolean getIsRepeat(){
        if (this.mType != null) {
            return this.mType.equals("punchclockIn");
        }
        return false;
    }

    // calculate minute (mTime is in seconds)
    public int minute() {
        // With mTime 30600, hour gives 8 and the minute is (30600 - 28800) / 60 = 30. Leftover
        // seconds are dropped by integer division.
        int hour = hour();
        return ((int) mTime - hour * 3600) / 60;
    }

    // calculate hour (mTime is in seconds)
    public int hour (){
        // Integer division truncates, so 3599 seconds is hour 0.
        return (int) mTime / 3600;
    }

    // handle days
    public boolean isShouldAppearToday(){
        // No days list means the reminder shows every day, while an empty list means it never
        // shows.
        if(this.mDays == null){
            return true;
        }

        boolean result = false;

        // fetch the current date so we can check if the reminder should appear today
        Calendar cal = Calendar.getInstance();
        int todayDayOfWeek = cal.get(Calendar.DAY_OF_WEEK); // Calendar.SUNDAY = 1

        for (int i = 0; i<this.mDays.length(); i++){
            try {
                // Entries must be Integers in Calendar numbering. For days [2, 4], only Monday and
                // Wednesday match, and the loop stops at the first match.
                if(todayDayOfWeek == (Integer) this.mDays.get(i)){
                    result = true;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

}
