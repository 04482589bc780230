/*
 * Process-wide holder of two recognizers: one for the chat that is currently open and one for the
 * notification last shown. When the open chat matches the shown notification, that notification is
 * cancelled. The comparison runs only when the chat recognizer is set, so the notification
 * recognizer has to be set first for the cancel to happen.
 */
package com.elvero.communityfirst.app_v2.logic;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.elvero.communityfirst.app_v2.firebase.MyFirebaseMessagingService;

public class FirebaseActiveChatManager {

    private static volatile FirebaseActiveChatManager instance;

    private String mChatRecognizer;
    private String mNotificationRecognizer;

    private FirebaseActiveChatManager() {
    }

    /**
     * Uses double-checked locking, and the volatile field makes the fully built instance visible
     * to other threads.
     */
    public static FirebaseActiveChatManager getInstance() {
        if (instance == null) {
            synchronized (FirebaseActiveChatManager.class) {
                if (instance == null) {
                    instance = new FirebaseActiveChatManager();
                    instance.init();
                }
            }
        }

        return instance;
    }

    private void init(){
    }

    public void setActiveChatRecognizer(Context context, String chatRecognizer){
        this.mChatRecognizer = chatRecognizer;

        if(!TextUtils.isEmpty(this.mChatRecognizer)){
            checkActiveNotificationRecognizer(context);
        }
    }

    public String getActiveChatRecognizer(){
        return this.mChatRecognizer;
    }

    public void setActiveNotificationRecognizer(String notificationRecognizer){
        this.mNotificationRecognizer = notificationRecognizer;
    }

    /**
     * Cancels only when both recognizers are non-null and equal, and it always cancels the one
     * fixed notification id.
     */
    private void checkActiveNotificationRecognizer(Context context){
        if(this.mNotificationRecognizer != null && this.mNotificationRecognizer.equals(this.mChatRecognizer)){
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(MyFirebaseMessagingService.NOTIFICATION_ID);
        }
    }
}
