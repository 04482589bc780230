/*
 * Lets content report navigation, errors, completion and actions with IData, ask for location or
 * camera, and create, remove or delay reminders.
 */
package com.elvero.communityfirst.base.common;

import org.json.JSONObject;

public interface IContentCallBack {

	void onHandleBackPressed();

	void onError(Exception e);

	void onSafeBack();
	
	void onDone(IData data );
	
	void onPerformAction(IData data);
	
	void getLocation();
	
	void getCamera();
	
	void createSingleReminder( JSONObject jobj );

    void removeSingleReminder(int notifyId, String notificationCollapseKey);

	void delayTodayReminderByDay( int delayKey, String notificationId);
	
}
