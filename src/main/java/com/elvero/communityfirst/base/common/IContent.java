/*
 * Contract for a content screen that mirrors lifecycle callbacks, builds its view and holds the
 * current data unit. It reports back through the callback given to initiate and also receives
 * activity and permission results.
 */
package com.elvero.communityfirst.base.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elvero.communityfirst.base.common.DataObjects.Dataunit;

import java.io.Serializable;

public interface IContent extends Serializable
{
	void onGetCamera();
	
	void onGetLocation();
	
	void onPause();
	
	void onStop();
	
	void onDestroy();
	
	void onStart();
	
	boolean displayActionbar();
	
	void setLesson( Dataunit dl );
	
	Dataunit getLesson();
	
	void onResume();
	
	void initiate( Context context, IContentCallBack callback );
	
	View getView( Context context );
	
	void onOSBackBtnPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean shouldAllowRotation();
}
