/*
 * MobiException for a failed login, with "Login Failed" as its default message.
 */
package com.elvero.communityfirst.base.networking.exceptions;

public class LoginFailedException extends MobiException {

    public LoginFailedException() {
        super("Login Failed");
    }

    public LoginFailedException(String message) {
        super(message);
    }
}
