/*
 * Schedules local reminder alarms with AlarmManager and keeps their bookkeeping in shared
 * preferences. Each alarm fires a broadcast to ReminderBroadcastReceiver that carries the
 * reminder's JSON, and the alarm is keyed by its "reminderId". Daily reminders (type
 * "punchclockIn") are set for an hour and minute today or a later day. Their JSON is stored under
 * "id_type", and their id is added to a pending-id set. Single reminders are set for an absolute
 * epoch time and are not recorded in preferences. updateReminders is the bulk entry point, and
 * clearAllReminders cancels only the ids held in the pending set.
 */
package com.elvero.communityfirst.app_v2.logic.local_reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.elvero.communityfirst.base.managers.PreferencesDataManager;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindersManager {

    private final static String TAG = "RemindersManager";

    /**
     * Volatile so the double-checked lazy creation in getInstance publishes the reference
     * correctly to other threads.
     */
    private static volatile RemindersManager instance = null;

    private RemindersManager() {
    }

    public static RemindersManager getInstance() {
        // The first check skips locking once the instance exists; the second check, under the
        // lock, stops two racing threads from both constructing it.
        if (instance == null) {
            synchronized (RemindersManager.class) {
                if (instance == null) {
                    instance = new RemindersManager();
                    instance.init();
                }
            }
        }
        return instance;
    }

    // region Initialization

    private void init() {
    }
    // endregion

    public void createDailyReminder(Context context, ReminderData reminderData, int offsetInDays){
        if(reminderData == null){
            return;
        }

        // The pending intent comes first because its request code is the JSON's "reminderId"; a
        // missing type or calendar below aborts before anything is scheduled or saved.
        PendingIntent pendingIntent = createReminderBroadcastIntent(context, reminderData.getReminderData());
        if(pendingIntent == null){
            Log.e(TAG, "createDailyReminder - unable to create reminder");
            return;
        }

        if(reminderData.getType() == null) {
            Log.e(TAG, "createDailyReminder - missing type");
            return;
        }

        Calendar calendar = createCalendarWithTime(reminderData);
        if(calendar == null){
            Log.e(TAG, "createDailyReminder - calendar is null");
            return;
        }

        // A positive offset is added to today's time with no past-time check, so 09:00 with offset
        // 1 always becomes tomorrow 09:00.
        if(offsetInDays > 0) {
            Log.d(TAG, "createDailyReminder - sechdule to the next day");
            calendar.add(Calendar.DATE, offsetInDays);// Move forward by the given number of days
        } else {
            // Add days to today (if the the time pass add to tomorow)
            Calendar rightNow = Calendar.getInstance();
            // The one-minute margin also pushes a time that is less than a minute ahead to
            // tomorrow: at 08:59:30 a 09:00:00 reminder compares against 09:00:30, so it moves to
            // tomorrow 09:00.
            rightNow.add(Calendar.MINUTE, 1);
            if(calendar.before(rightNow)){
                calendar.add(Calendar.DATE, 1);// Add to tomorow (if the the time pass add to tomorow)
            }
        }

        // Schedule the alarm that fires the pending intent at the due time
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From KitKat on, plain set() may be deferred by the system, so setExact keeps the
        // reminder on time; RTC_WAKEUP uses wall-clock time and wakes the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }

        // Saving runs only after the alarm is set, so delayTodayReminderByDay can later reload
        // this reminder by id and type.
        saveDailyReminderDataInPreferences(reminderData);
    }

    public void delayTodayReminderByDay(Context context, int reminderId, String type){
        if(context == null){
            Log.e(TAG, "delayTodayReminderByDay - missing context");
            return;
        }

        // Get reminder data from the preferences
        ReminderData reminderData = getDailyReminderData(reminderId, type);
        if(reminderData == null){
            return;
        }

        // Both branches aim at tomorrow: if today's time is still ahead, offset 1 skips it, and if
        // it has passed, offset 0 lets createDailyReminder's past-time check move it one day.
        boolean shouldDelayReminder = isShouldDelayReminderByDay(reminderData);
        createDailyReminder(context, reminderData, shouldDelayReminder ? 1 : 0);
    }

    public boolean isShouldDelayReminderByDay(ReminderData reminderData){
        if(reminderData == null){
            return false;
        }

        Calendar rightNow = Calendar.getInstance();
        // getTime() is read here as seconds since midnight: a 09:30 reminder is 34200, and at
        // 08:00:00 the count is 28800, so the method returns true.
        int secondsSinceStartOfDay = rightNow.get(Calendar.HOUR_OF_DAY) * 60 * 60 + rightNow.get(Calendar.MINUTE) * 60 + rightNow.get(Calendar.SECOND);
        return secondsSinceStartOfDay <  reminderData.getTime(); // Whether the current time is still before the time from backEnd
    }

    // region Single Reminder Scheduling

    public void createSingleReminder(Context context, JSONObject reminderData){
        if(reminderData == null){
            return;
        }


        // The parsed object is used only for its time and type below, while the broadcast carries
        // the raw JSON.
        ReminderData reminderDataObj = new ReminderData(reminderData);
        reminderDataObj.buildAssetFlowFromSelectedPath();

        PendingIntent pendingIntent = createReminderBroadcastIntent(context, reminderData);
        if(pendingIntent == null){
            Log.e(TAG, "createSingleReminder - unable to create reminder");
            return;
        }

        // getTime() is epoch seconds here, unlike the seconds-since-midnight meaning daily
        // reminders use, and no past-time check is made before scheduling.
        Calendar calenderTime = createCalendarFromUnixTime(reminderDataObj);
        if(calenderTime == null){
            Log.e(TAG, "createSingleReminder - calendar is null");
            return;
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calenderTime.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calenderTime.getTimeInMillis(), pendingIntent);
        }
    }

    // endregion

    public void removeSingleReminder(Context context, int reminderId, String reminderType){
        if(context == null){
            Log.e(TAG, "removeSingleReminder - context is null");
            return;
        }

        // Deletes the stored "id_type" entry and cancels the alarm whose request code is the id,
        // which also drops the id from the pending set.
        removeDailyReminderDataFromPreferences(reminderId, reminderType);
        cancelAlarmIfExists(context, reminderId);
    }

    public void updateReminders(Context context, JSONArray remindersData){
        if(context == null){
            return;
        }

        // A null or empty list cancels every recorded alarm; a non-empty list only adds or
        // replaces alarms and never cancels ids missing from it.
        if(remindersData == null || remindersData.length() == 0){
            clearAllReminders(context);
            return;
        }

        for(int i = 0 ; i < remindersData.length() ; i++) {
            JSONObject itemAtIndex = remindersData.optJSONObject(i);
            if(itemAtIndex == null){
                Log.e(TAG, "updateReminders - reminderData is null");
                continue;
            }

            // optString returns an empty string for a missing "type", which is not "punchclockIn",
            // so such entries are scheduled as single reminders.
            if(isDailyReminder(itemAtIndex.optString("type"))){
                createDailyReminder(context, new ReminderData(itemAtIndex), 0);
            } else {
                createSingleReminder(context, itemAtIndex);
            }
        }
    }

    // region Scheduleing Helper Methods

    private PendingIntent createReminderBroadcastIntent(Context context, JSONObject reminderData){
        if(reminderData == null) {
            Log.e(TAG, "createReminderBroadcastIntent - received empty data");
            return null;
        }

        Intent receivedIntent = new Intent(context, ReminderBroadcastReceiver.class);
        // With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code gets this
        // JSON as its new extra, so rescheduling an id replaces its earlier alarm instead of
        // adding another.
        receivedIntent.addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
        receivedIntent.putExtra("reminderData", reminderData.toString());
        // Reminders without "reminderId" all share request code 0 and therefore overwrite one
        // another's alarm.
        int reminderId = reminderData.optInt("reminderId", 0);
        return PendingIntent.getBroadcast(context, reminderId, receivedIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void cancelAlarmIfExists(Context context, int reminderId){
        try{
            Intent receivedIntent = new Intent(context, ReminderBroadcastReceiver.class);
            // This intent matches the scheduled one on component and request code, and extras
            // don't count toward PendingIntent matching, so cancel removes the alarm that was set
            // for this id.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminderId, receivedIntent, 0);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pendingIntent);
            // The id leaves the pending set even when no alarm existed; any exception is printed
            // so that clearAllReminders still goes on to the next id.
            removePendingReminderIdFromPrefrences(reminderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAllReminders(Context context){
        HashSet<String> pendingRemindersIds =  getPendingReminderIdsFromPrefrences();
        if(pendingRemindersIds == null){
            return;
        }

        HashSet<String> tempPendingRemindersIds = (HashSet<String>) pendingRemindersIds.clone();// Clone so there wont be exception because we remove item from the list while we loop it
        for(String item : tempPendingRemindersIds){
            // Ids are written with Integer.toString, so parsing them back yields the same request
            // codes used when scheduling.
            cancelAlarmIfExists(context, Integer.parseInt(item));
        }
    }

    public boolean isDailyReminder(String reminderType){
        if(reminderType == null){
            Log.e(TAG, "isDailyReminder - reminderType is null");
            return false;
        }

        return reminderType.equals("punchclockIn");
    }

    // endregion

    // region Broadcast Receiver fallback method and others methods

    public String getReminderContent(){
        // Returns the asset-flow string that handleReminderDeepLinkData stored.
        return PreferencesDataManager.getInstance().getCommonPrefString("PREF_SHOULD_DO_DEEP_LINKING_WITH_REMINDER_ASSET_FLOW_DATA");
    }
    // endregion

    // region Deeplinking Method

    public void handleReminderDeepLinkData(String deeplinkData){
        if(deeplinkData == null){
            return;
        }

        try {
            JSONObject deeplinkDataJSON = new JSONObject(deeplinkData);
            ReminderData reminderData = new ReminderData(deeplinkDataJSON);
            // When the parsed reminder has no asset flow, nothing is stored and the earlier value
            // remains; malformed JSON is printed and ignored.
            if(reminderData == null || reminderData.getmAssetFlow() == null){
                Log.e(TAG, "handleReminderDeepLinkData - reminderData is empty");
                return;
            }

            PreferencesDataManager.getInstance().setCommonPrefString("PREF_SHOULD_DO_DEEP_LINKING_WITH_REMINDER_ASSET_FLOW_DATA", reminderData.getmAssetFlow().buildAssetFlowAsString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // endregion

    // region Daily Reminders PreferencesDataManager Management

    private void saveDailyReminderDataInPreferences(ReminderData data){

        if(data == null){
            Log.e(TAG, "saveDailyReminderData - Received empty data");
            return;
        }

        if(data.getType() == null || data.getReminderData() == null){
            Log.e(TAG, "saveDailyReminderData - Received empty data - id or type");
            return;
        }

        if(PreferencesDataManager.getInstance() == null){
            Log.e(TAG, "saveDailyReminderData - unable to get PreferencesDataManager");
            return;
        }

        // The key joins id and type: id 7 with type "punchclockIn" is stored under
        // "7_punchclockIn", and the value is the reminder's raw JSON.
        PreferencesDataManager.getInstance().setCommonPrefString(data.getId() + "_" + data.getType(), data.getReminderData().toString());

        savePendingReminderIdToPrefrences(data.getId());
    }

    private void removeDailyReminderDataFromPreferences(int reminderId, String reminderType){
        if(PreferencesDataManager.getInstance() == null){
            Log.e(TAG, "removeDailyReminderDataFromPreferences - unable to get PreferencesDataManager");
            return;
        }

        // Only the stored JSON is deleted here; the id stays in the pending set until
        // cancelAlarmIfExists removes it.
        PreferencesDataManager.getInstance().deleteSharedPref(reminderId + "_" + reminderType);
    }

    private ReminderData getDailyReminderData(int reminderId, String reminderType){
        ReminderData result = null;

        if(PreferencesDataManager.getInstance() == null){
            Log.e(TAG, "saveDailyReminderData - unable to get PreferencesDataManager");
            return result;
        }

        String remindersData = PreferencesDataManager.getInstance().getCommonPrefString(reminderId + "_" + reminderType);
        try {
            // A stored string that is not valid JSON is caught below and yields null, so
            // delayTodayReminderByDay stops without rescheduling.
            JSONObject remindersDataJSON = new JSONObject(remindersData);
            result = new ReminderData(remindersDataJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    private void savePendingReminderIdToPrefrences(int reminderId){
        // This is a read-modify-write of the whole set; adding an id that is already present
        // leaves the set unchanged.
        HashSet<String> pendingRemindersIds = PreferencesDataManager.getInstance().getCommonPrefHashSet("PREF_REMINDERS_IDS_KEY_STR");
        if(pendingRemindersIds == null){
            pendingRemindersIds = new HashSet<>();
        }

        pendingRemindersIds.add(Integer.toString(reminderId));
        PreferencesDataManager.getInstance().setCommonPrefHashSet("PREF_REMINDERS_IDS_KEY_STR", pendingRemindersIds);
    }

    private void removePendingReminderIdFromPrefrences(int reminderId){
        HashSet<String> pendingRemindersIds = PreferencesDataManager.getInstance().getCommonPrefHashSet("PREF_REMINDERS_IDS_KEY_STR");
        if(pendingRemindersIds == null){
            return;
        }

        pendingRemindersIds.remove(Integer.toString(reminderId));
        PreferencesDataManager.getInstance().setCommonPrefHashSet("PREF_REMINDERS_IDS_KEY_STR", pendingRemindersIds);
    }

    private HashSet<String> getPendingReminderIdsFromPrefrences(){
        return PreferencesDataManager.getInstance().getCommonPrefHashSet("PREF_REMINDERS_IDS_KEY_STR");
    }

    // endregion

    // region Calendar Creation Utilities

    private Calendar createCalendarWithTime(ReminderData reminderData) {
        if(reminderData == null){
            return null;
        }

        // Starts from the current date and moment in the device's default time zone; only hour,
        // minute and second are replaced, so the date is today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, reminderData.minute());
        calendar.set(Calendar.HOUR_OF_DAY, reminderData.hour());
        calendar.set(Calendar.SECOND, 0);
        Date date = calendar.getTime();
        String strDate = DateFormat.getDateTimeInstance().format(date);
        Log.d(TAG, String.format("Reminders: %s Time: %s", reminderData.getType(), strDate));

        return calendar;
    }

    private Calendar createCalendarFromUnixTime(ReminderData reminderData){
        if(reminderData == null){
            return null;
        }

        // The L suffix makes the product a long, so epoch seconds such as 1,700,000,000 do not
        // overflow int when scaled to milliseconds.
        Date date = new Date(reminderData.getTime() * 1000L); // *1000 is to convert seconds to milliseconds
        // The GMT zone changes only how the calendar's fields read, not the instant, so
        // getTimeInMillis is the same epoch time in any zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+00"));
        calendar.setTime(date);
        String strDate = DateFormat.getDateTimeInstance().format(date);
        Log.d(TAG, String.format("Reminders: %s Time: %s", reminderData.getType(), strDate));

        return calendar;
    }

    // endregion
}
