/*
 * Marker interface for the serializable data that content hands to its callbacks.
 */
package com.elvero.communityfirst.base.common;

import java.io.Serializable;

public interface IData extends Serializable
{

}
