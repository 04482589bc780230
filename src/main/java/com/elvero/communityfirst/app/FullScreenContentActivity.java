/*
 * Shows the same lesson handler as ContentActivity, but sets its view without an action bar,
 * padding or title.
 */
package com.elvero.communityfirst.app;

import android.os.Bundle;

public class FullScreenContentActivity extends ContentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setupActivityView() {

		setContentViewNoActionBar(content.getView(this));
	}
}
