package com.elvero.communityfirst.base.managers;

/**
 * Holds, in memory, the request id and the code of the phone number verification that the login
 * request sends.
 */
public class PhoneNumberValidationDataManager {

    /**
     * Sent as "type" beside the code; the same word as the theme's phone login type.
     */
    private static final String CODE_TYPE = "phone";

    private static volatile PhoneNumberValidationDataManager instance = null;

    private String mRequestId;
    private String mCode;

    private PhoneNumberValidationDataManager() {
    }

    public static PhoneNumberValidationDataManager getInstance() {
        if (instance == null) {
            synchronized (PhoneNumberValidationDataManager.class) {
                if (instance == null) {
                    instance = new PhoneNumberValidationDataManager();
                }
            }
        }
        return instance;
    }

    public void setCode(String requestId, String code) {
        mRequestId = requestId;
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public String getType() {
        return CODE_TYPE;
    }
}
