/*
 * Serializable record of one login form field, filled by LoginInfoData.
 */
package com.elvero.communityfirst.base.networking.Contracts;

import java.io.Serializable;

/**
 * Package-private, so only LoginInfoData and other types in this package build or read it.
 */
class LoginFieldData implements Serializable {
    /**
     * Boxed Boolean, so it stays null when the field has no "required" key.
     */
    public Boolean isRequired;
    public String type;
    public String name;
    public String key;
}
