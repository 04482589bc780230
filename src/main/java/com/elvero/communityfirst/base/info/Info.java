/*
 * Data unit for a page lesson that carries the raw page content and an optional map of string
 * settings. The settings decide whether a native OK button is shown, and getLessontType always
 * reports a page.
 */
package com.elvero.communityfirst.base.info;

import com.elvero.communityfirst.base.common.Availablity;
import com.elvero.communityfirst.base.common.DataObjects.Dataunit;
import com.elvero.communityfirst.base.utils.JsonHandler;

import java.util.Map;

public class Info extends Dataunit{
	
	Map<String, String> mSettings;
	//**********************
	//* Private Attributes *
	//**********************
	private String mData;
	
	//********************
	//* Public Functions *
	//********************
	
	public Info(String ID, String Name, Availablity.State State, int index) {
		super(ID, Name, State, index);
	}
	
	public Info(String ID, String Name, Availablity.State State, int index, String Data) {
		super(ID, Name, State, index);
		mData			= Data;
	}
	
	public String getData() {
		return mData;
	}

	public void setData(String Data) {
		this.mData			= Data;
	}

    public void setSetting(Map<String, String> Setting){
        mSettings = Setting;
    }

    /**
     * Shows the button when there are no settings or no nativeOkButtonDisplay key; only the exact
     * value disable hides it, so Disable still shows it.
     */
    public boolean isShouldDisplayNativeOkButton(){
	    if (mSettings == null)
	        return true;

        if ( ! mSettings.containsKey("nativeOkButtonDisplay")) {
            return true;
        }

        return ! mSettings.get("nativeOkButtonDisplay").equals("disable");
    }

	@Override
	public JsonHandler.LessonType getLessontType() {

		return JsonHandler.LessonType.page;
	}
}
