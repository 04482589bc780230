package com.elvero.communityfirst.base.views.popup;

import java.io.Serializable;

/**
 * A popup message sent with the login response; the type names its kind (e.g. "oneButtonMsg").
 */
public abstract class GenericPopupMessage implements Serializable {

    private String mType;

    public void setType(String type) {
        this.mType = type;
    }
}
