/*
 * Serves as the base class for manager singletons that react to message codes. receiveMessage
 * turns an int code into a call to exactly one protected hook. Every hook here is empty, so
 * subclasses override only the events they handle, and unhandled events are dropped silently.
 * Subclasses in this code, such as AppStateManager and ConnectionManager, keep their own singleton
 * instance and private constructor.
 */
package com.taltavik.internal.managers;

public class BaseManager {

    public BaseManager() {

    }

    /**
     * Maps the MessageType codes 0 to 23 to hooks, and any other code is ignored.
     */
    protected void receiveMessage(int messageCode) {
        // Case labels must be compile-time constants, so each MessageType member used here has to
        // be a constant int. Some hook names differ from their codes: SUCCESSFUL_REGISTER calls
        // onSuccessfulUserRegister, SERVER_ERROR calls onServerErrorResponse, and ACTIVITY_RESUME
        // calls onActivityResume.
        switch (messageCode) {
            case MessageManager.MessageType.FOREGROUND:
                onForeground();
                break;
            case MessageManager.MessageType.BACKGROUND:
                onBackground();
                break;
            case MessageManager.MessageType.ACTIVITY_CHANGE:
                onActivityChange();
                break;
            case MessageManager.MessageType.WIFI_CONNECTIVITY:
                onWifiConnectivity();
                break;
            case MessageManager.MessageType.NO_WIFI_CONNECTIVITY:
                onNoWifiConnectivity();
                break;
            case MessageManager.MessageType.FRAME_CAPTURED:
                onFrameCaptured();
                break;
            case MessageManager.MessageType.FRAME_EXCEPTION:
                onFrameException();
                break;
            case MessageManager.MessageType.BAD_API_KEY:
                onBadApiKey();
                break;
            case MessageManager.MessageType.INVALID_JSON_SENT:
                onInvalidJsonSent();
                break;
            case MessageManager.MessageType.INVALID_JSON_RECEIVED:
                onInvalidJsonReceived();
                break;
            case MessageManager.MessageType.REACHED_STORAGE_CAPACITY:
                onReachedStorageCapacity();
                break;
            case MessageManager.MessageType.SUCCESSFUL_REGISTER:
                onSuccessfulUserRegister();
                break;
            case MessageManager.MessageType.SUCCESSFUL_SESSION_POST:
                onSuccessfulSessionPost();
                break;
            case MessageManager.MessageType.SUCCESSFUL_IMAGE_POST:
                onSuccessfulImagePost();
                break;
            case MessageManager.MessageType.SUCCESSFUL_INIT_SESSION_POST:
                onSuccessfulInitSessionPost();
                break;
            case MessageManager.MessageType.SERVER_ERROR:
                onServerErrorResponse();
                break;
            case MessageManager.MessageType.CONNECTION_ERROR:
                onConnectionError();
                break;
            case MessageManager.MessageType.USER_NOT_REGISTERED:
                onUserNotRegistered();
                break;
            case MessageManager.MessageType.ACTIVITY_RESUME:
                onActivityResume();
                break;
            case MessageManager.MessageType.ACTIVITY_PAUSED:
                onActivityPause();
                break;
            case MessageManager.MessageType.ACTIVITY_DESTROYED:
                onActivityDestroyed();
                break;
            case MessageManager.MessageType.SESSION_ENDED:
                onSessionEnded();
                break;
            case MessageManager.MessageType.SUCCESSFUL_FONT_POST:
                onSuccessfulFontPost();
                break;
            case MessageManager.MessageType.SUCCESSFUL_EXCEPTION_POST:
                onSuccessfulExceptionPost();
                break;
            // Codes that match no case fall through to here without calling any hook and without
            // reporting an error.
            default:
                break;
        }
    }

    /**
     * Takes no argument, so it only overloads the lifecycle callback onActivityDestroyed(Activity)
     * implemented by AppStateManager and does not override it.
     */
    protected void onActivityDestroyed() {

    }

    protected void onActivityPause() {

    }

    protected void onActivityResume() {

    }

    protected void onWifiConnectivity() {

    }

    protected void onNoWifiConnectivity() {

    }

    protected void onForeground() {

    }

    protected void onBackground() {

    }

    protected void onActivityChange() {

    }

    protected void onFrameCaptured() {

    }

    protected void onFrameException() {

    }

    protected void onBadApiKey() {

    }

    protected void onInvalidJsonSent() {

    }

    protected void onInvalidJsonReceived() {

    }

    protected void onReachedStorageCapacity() {

    }

    protected void onSuccessfulUserRegister() {

    }

    protected void onSuccessfulSessionPost() {

    }

    protected void onSuccessfulFontPost() {

    }

    protected void onSuccessfulExceptionPost() {

    }

    protected void onSuccessfulImagePost() {

    }

    /**
     * ConnectionManager overrides this to reset its server-error count and re-enable the library.
     */
    protected void onSuccessfulInitSessionPost() {

    }

    /**
     * ConnectionManager overrides this to count server errors toward disabling the library.
     */
    protected void onServerErrorResponse() {

    }

    protected void onConnectionError() {

    }

    protected void onUserNotRegistered() {

    }

    protected void onSessionEnded() {

    }


}
