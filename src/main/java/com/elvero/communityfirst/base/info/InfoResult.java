/*
 * Fixed result for a finished page lesson, which always counts as a win.
 */
package com.elvero.communityfirst.base.info;

import com.elvero.communityfirst.base.common.IContentResult;

import java.util.HashMap;
import java.util.Map;

public class InfoResult implements IContentResult {
  //********************
  //* Public Functions *
  //********************
  public InfoResult() {
  }
  
  /**
   * Builds a new map on each call, holding only completed set to 1.
   */
  public Map<String, String> getResponseParams() {
    Map<String, String> responseParams = new HashMap<String, String>();
    responseParams.put("completed", "1");
    return responseParams;
  }

  public boolean isWin() {
    return true;
  }
}
