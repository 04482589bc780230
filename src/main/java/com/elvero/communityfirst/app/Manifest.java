/*
 * Holds the app's own permission names as string constants, for code that refers to them by name.
 */
package com.elvero.communityfirst.app;

/**
 * Permission names declared by the app.
 */

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.elvero.communityfirst.app.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.elvero.communityfirst.app.permission.MAPS_RECEIVE";
    }
}
