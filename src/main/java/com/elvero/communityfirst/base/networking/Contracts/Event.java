/*
 * Mutable holder for three strings (action, type and subject), all set together by the constructor
 * and each replaceable later through its own setter.
 */
package com.elvero.communityfirst.base.networking.Contracts;

public class Event {
    private String mAction;
    private String mType;
    private String mSubject;


    public Event(String action, String type, String subject) {
        mAction = action;
        mType= type;
        mSubject = subject;
    }

    public String getAction() {return mAction;}
    public void setAction(String action) {this.mAction = action;}


    public String getType() {return mType;}
    public void setType(String type) {this.mType = type;}

    public String getSubject() {return mSubject;}
    public void setSubject(String subject) {this.mSubject = subject;}
}
