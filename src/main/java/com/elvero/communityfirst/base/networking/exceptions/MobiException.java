/*
 * Checked base exception for networking errors; each constructor passes its arguments straight to
 * Exception.
 */
package com.elvero.communityfirst.base.networking.exceptions;

public class MobiException extends Exception{

    public MobiException() {
        super();
    }

    public MobiException(String message) {
        super(message);
    }

    public MobiException(String message, Throwable cause) {
        super(message, cause);
    }

    public MobiException(Throwable cause) {
        super(cause);
    }
}
