/*
 * MobiException for when the app must be updated, with a default message.
 */
package com.elvero.communityfirst.base.networking.exceptions;

public class UpdateRequiredException extends MobiException {

    public UpdateRequiredException() {
        super("You must update the app to contine");
    }

    public UpdateRequiredException(String message) {
        super(message);
    }
}
