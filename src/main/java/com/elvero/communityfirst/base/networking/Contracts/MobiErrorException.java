/*
 * Checked exception holding error and sub-error strings plus a message record.
 */
package com.elvero.communityfirst.base.networking.Contracts;

public class MobiErrorException extends Exception {

    private String mError;
    private String mSubError;
    private MessageData mMsgData;

}
