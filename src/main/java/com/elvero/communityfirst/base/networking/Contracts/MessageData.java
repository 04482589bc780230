/*
 * Serializable message with a type and content, both null until set.
 */
package com.elvero.communityfirst.base.networking.Contracts;

import java.io.Serializable;

public class MessageData implements Serializable {
    public String type;
    public String content;
}
