/*
 * Common contract for serializable component data that can report being empty.
 */
package com.elvero.communityfirst.base.common;

import java.io.Serializable;

public interface IComponentData extends Serializable
{
	boolean isEmpty();
}
