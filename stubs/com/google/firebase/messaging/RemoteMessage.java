// Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage: a received message with its
// sender, data payload and optional notification payload.
package com.google.firebase.messaging;

import java.util.Map;

/**
 * Returns the sender, data map and notification exactly as given to the constructor, with nothing
 * parsed or copied.
 */
public class RemoteMessage {

    private final String mFrom;
    private final Map<String, String> mData;
    private final Notification mNotification;

    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        mFrom = from;
        mData = data;
        mNotification = notification;
    }

    public String getFrom() {
        return mFrom;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {

        private final String mTitle;
        private final String mBody;

        public Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
