package com.taltavik.internal.managers;

/**
 * Base class for managers driven by integer message codes. Every hook is empty, so a subclass
 * overrides only the events it handles.
 */
public class BaseManager {

    public BaseManager() {

    }

    /**
     * Maps codes 0 to 23 to hooks, and any other code is ignored. Senders use these numbers
     * directly: AppStateManager sends 0, 1, 2, 18, 19 and 20, and ConnectionManager sends 3 and 4.
     * Renumbering a case means changing every sender too.
     */
    protected void receiveMessage(int messageCode) {
        switch (messageCode) {
            // 0 is foreground and 1 is background, matching AppStateManager.
            case 0:
                onForeground();
                break;
            case 1:
                onBackground();
                break;
            case 2:
                onActivityChange();
                break;
            case 3:
                onWifiConnectivity();
                break;
            case 4:
                onNoWifiConnectivity();
                break;
            case 5:
                onFrameCaptured();
                break;
            case 6:
                onFrameException();
                break;
            case 7:
                onBadApiKey();
                break;
            case 8:
                onInvalidJsonSent();
                break;
            case 9:
                onInvalidJsonReceived();
                break;
            case 10:
                onReachedStorageCapacity();
                break;
            case 11:
                onSuccessfulUserRegister();
                break;
            case 12:
                onSuccessfulSessionPost();
                break;
            case 13:
                onSuccessfulImagePost();
                break;
            case 14:
                onSuccessfulInitSessionPost();
                break;
            case 15:
                onServerErrorResponse();
                break;
            case 16:
                onConnectionError();
                break;
            case 17:
                onUserNotRegistered();
                break;
            case 18:
                onActivityResume();
                break;
            case 19:
                onActivityPause();
                break;
            case 20:
                onActivityDestroyed();
                break;
            case 21:
                onSessionEnded();
                break;
            case 22:
                onSuccessfulFontPost();
                break;
            case 23:
                onSuccessfulExceptionPost();
                break;
            default:
                break;
        }
    }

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

    protected void onSuccessfulInitSessionPost() {

    }

    protected void onServerErrorResponse() {

    }

    protected void onConnectionError() {

    }

    protected void onUserNotRegistered() {

    }

    protected void onSessionEnded() {

    }


}
