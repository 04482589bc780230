package com.taltavik.internal.util;

public class Conts {

    /**
     * These are plain string values, so renaming one changes the key itself, not just the Java
     * name.
     */
    public static final String PREF_NAME = "company_name";
    public static final String PREF_USER_ID = "userId";
    public static final String PREF_FPS = "fps";
    public static final String PREF_STORAGE_CAPACITY = "storageCapacity";
    public static final String PREF_ENABLED_STORAGE_CAPACITY = "enabledStorageCapacity";
    public static final String PREF_ENABLED_BAD_API_KEY = "enabledBadApiKey";
    public static final String PREF_ENABLED_INVALID_JSON_RECEIVED = "enabledInvalidJsonReceived";
    public static final String PREF_ENABLED_INVALID_JSON_SENT = "enabledInvalidJsonSent";
    public static final String PREF_ENABLED_SERVER_ERROR = "enabledServerError";
    public static final String PREF_ENABLED_BY_SERVER = "enabledByServer";
    public static final String PREF_REGISTERED = "registered";
    public static final String PREF_WIFI_ONLY = "wifiOnly";


    public static final String IMAGE_PATH = "imageDir";    //name of dir inside app dir where the images will be stored.

    public static final int IMAGE_HASH_DIVIDER = 200;

    public static final int DEFUALT_FPS = 15;

    /**
     * This is a boxed Boolean. The literal true boxes to Boolean.TRUE and unboxes wherever a
     * boolean is expected.
     */
    public static final Boolean DEFUALT_WIFI_ONLY = true;

    public static final Boolean DEFUALT_ENABLED = true;

    /**
     * 8192 is 2 to the 13th.
     */
    public static final int DEFUALT_STORAGE_CAPACITY = 8192;

    /**
     * At the default 15 fps, saving every 5th frame gives 3 saves per second.
     */
    public static final int FRAMES_BETWEEN_IMAGE_SAVE = 5;           //# of frames between each screen cap save to file

    public static final int SERVER_ERRORS_BEFORE_DISABLE = 15;       //#of coms error before disabling coms by server errors.

}
