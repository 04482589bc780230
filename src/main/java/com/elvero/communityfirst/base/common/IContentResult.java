/*
 * Result data that says whether the content was won and carries string response parameters.
 */
package com.elvero.communityfirst.base.common;

import java.util.Map;

public interface IContentResult extends IData{

	public boolean isWin();

    public abstract Map<String, String> getResponseParams();

}
