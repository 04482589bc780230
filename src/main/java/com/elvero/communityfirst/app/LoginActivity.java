/*
 * Login form with two text fields. The values are stored in UserDataManager as the first and
 * second login keys, and a login request is then sent through MobiLessonRequestManager with the
 * listener from the base class. The LoginInfoData in the intent can supply hint titles for the
 * fields and a first server message, which is shown in a dialog after each resume. On success
 * launchApp opens NavigationActivity and finishes. On failure the message is chosen by error code.
 * The theme supplies the logo and, for one-app-for-all themes, a link back to company code entry.
 */
package com.elvero.communityfirst.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.elvero.communityfirst.base.managers.UserDataManager;
import com.elvero.communityfirst.base.networking.ConnectionHandler;
import com.elvero.communityfirst.base.networking.Contracts.LoginInfoData;
import com.elvero.communityfirst.base.networking.Contracts.MessageData;
import com.elvero.communityfirst.base.networking.MobiLessonRequestManager;
import com.elvero.communityfirst.base.utils.DialogUtils;
import com.elvero.communityfirst.base.views.popup.SmartContentDialogFragment;
import com.mobilesson.MainApplication;

/**
 * A login screen.
 */
public class LoginActivity extends BaseConnectToAppActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

	private static final String TAG = "LoginActivity";

	/**
	 * Built in onCreate only when the intent carries a first message; while it is null, onResume
	 * schedules nothing and permission results go nowhere.
	 */
	private SmartContentDialogFragment mServerMessageDialogFragment = null;

	/**
	 * Kept in fields so onPause can cancel a show that has not run yet.
	 */
	private Handler mServerMessageHandler = null;
	private Runnable mServerMessageRunnable = null;

	/**
	 * mPid is the id field, sent as the second login key; mPname is the name field, sent as the
	 * first key.
	 */
	private EditText mPid;
	private EditText mPname;

	@Override
	protected String getTag() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentViewNoActionBar(R.layout.activity_login);

		handleLayoutLook();

		mPid = (EditText) findViewById(R.id.LoginPersonIdInput);
		mPname = (EditText) findViewById(R.id.LoginPersonNameInput);

		// Read under "EXTRA_DATA" and may be null, in which case the hint and message helpers
		// return without changes.
		LoginInfoData infoData = (LoginInfoData) getIntent().getSerializableExtra("EXTRA_DATA");

		setDynamicsLoginTextFields(infoData);

		MainApplication application = (MainApplication) this.getApplication();
		application.googleAnalyticsSetScreenName("Login Screen");

		// Enter on the id field hides the keyboard and consumes the event; the keyEvent null check
		// covers IME actions that arrive without a key event, which return false so default
		// handling runs.
		mPid.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {

				if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && getCurrentFocus() != null) {
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

					inputMethodManager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					return true;
				}

				return false;
			}
		});

		handleLoginMessages(infoData);
	}

	@Override
	protected void handleRequestCompleted(Object data) {
		super.handleRequestCompleted(data);
	}

	/**
	 * The logo is replaced only when the theme has one; the company link is shown only for
	 * one-app-for-all themes.
	 */
	private void handleLayoutLook() {

		ThemeDataSourceManager themeDataSourceManager = ThemeDataSourceManager.getInstance(this);

		Bitmap themeLogoBitmap = themeDataSourceManager.themeLogo(this);

		if (themeLogoBitmap != null) {
			ImageView themeImageView = (ImageView) findViewById(R.id.theme_logo_image_view);
			themeImageView.setImageBitmap(themeLogoBitmap);

		}

		if (themeDataSourceManager.isOneAppForAll(this)) {
			TextView textView = (TextView) findViewById(R.id.this_is_not_my_company);
			textView.setVisibility(View.VISIBLE);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					displayCompanyCodeActivity();

				}
			});
		}

	}

	/**
	 * The theme is cleared before company code entry opens, and finish drops login from the back
	 * stack.
	 */
	private void displayCompanyCodeActivity() {

		ThemeDataSourceManager.getInstance(this).clear(this);

		Intent intent = new Intent(this, CompanyCodeActivity.class);

		startActivity(intent);

		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The server message prepared in onCreate is shown 500 ms after each resume unless it is
		// still showing; onPause cancels a show still pending.
		if (mServerMessageDialogFragment != null) {

			mServerMessageHandler = new Handler();
			mServerMessageRunnable = new Runnable() {
				@Override
				public void run() {

					if (mServerMessageDialogFragment != null && !mServerMessageDialogFragment.isAdded()) {
						mServerMessageDialogFragment.show(getFragmentManager(), "dialog");
					}
				}
			};
			mServerMessageHandler.postDelayed(mServerMessageRunnable, 500);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mServerMessageHandler != null && mServerMessageRunnable != null) {
			mServerMessageHandler.removeCallbacks(mServerMessageRunnable);
		}
	}

	/**
	 * Title 0 becomes the hint of the name field and title 1 the hint of the id field. Each hint
	 * is blanked while its field has focus and restored on blur. A null title leaves that field's
	 * layout hint untouched.
	 */
	private void setDynamicsLoginTextFields(LoginInfoData loginInfoData) {

		if (loginInfoData == null)
			return;


		final String firstLoginFieldTitle = loginInfoData.getLoginFieldNameAtIndex(0);
		if (firstLoginFieldTitle != null) {
			final EditText firstLoginEditText = (EditText) findViewById(R.id.LoginPersonNameInput);
			firstLoginEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					firstLoginEditText.setHint(hasFocus ? "" : firstLoginFieldTitle);
				}
			});

			firstLoginEditText.setHint(firstLoginFieldTitle);
		}

		final String secondLoginFieldTitle = loginInfoData.getLoginFieldNameAtIndex(1);
		if (secondLoginFieldTitle != null) {
			final EditText secondLoginEditText = (EditText) findViewById(R.id.LoginPersonIdInput);
			secondLoginEditText.setHint(secondLoginFieldTitle);
			secondLoginEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					secondLoginEditText.setHint(hasFocus ? "" : secondLoginFieldTitle);
				}
			});
		}
	}

	/**
	 * Only the message at index 0 is used; the dialog is prepared here but shown from onResume.
	 */
	private void handleLoginMessages(LoginInfoData loginInfoData) {

		if (loginInfoData == null)

			return;

		MessageData firstMessageData = loginInfoData.getMessageAtIndex(0);

		if (firstMessageData == null)

			return;

		mServerMessageDialogFragment = new SmartContentDialogFragment();
		mServerMessageDialogFragment.setContent(firstMessageData.content);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	/**
	 * The id is checked first, so when both fields are empty only the password message appears. A
	 * request exception is only logged, and the user sees no message.
	 */
	@Override
	public void onClick(View view) {

		String id = mPid.getText().toString();
		String name = mPname.getText().toString();

		if (id.equals("")) {
			DialogUtils.popErrorMsg(getString(R.string.login_popup_failure_insert_passward), this);
		} else if (name.equals("")) {
			DialogUtils.popErrorMsg(getString(R.string.login_popup_failure_insert_user_name), this);
		} else {

			try {

				UserDataManager userDataManager = UserDataManager.getInstance();
				userDataManager.setLoginFirstKeyStr(name);
				userDataManager.setLoginSecondKeyStr(id);

				MobiLessonRequestManager.PerformLoginRequest(this, createLoginRequestListner());
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
	}

	/**
	 * For example, TOO_MANY_LOGIN_ATTEMPTS_CODE gives the attempts text; any other code formats
	 * the default failure text with the support phone from preferences.
	 */
	@Override
	protected String getLoginFailureErrorCodeMessgae(int errorCode) {

		String message = null;

		if (errorCode == ConnectionHandler.TOO_MANY_LOGIN_ATTEMPTS_CODE) { //too many requests

			message = getResources().getString(R.string.login_failure_too_manu_login_attempts);
		} else {

			String supportPhone = PreferencesDataManager.getInstance().getSupportPhone(this);
			message = String.format(getResources().getString(R.string.login_failure_default_popup_text), supportPhone);
		}

		return message;
	}

	/**
	 * Finishing keeps the login screen off the back stack once the app opens.
	 */
	@Override
	protected void launchApp() {

		Intent intent = new Intent(this, NavigationActivity.class);
		startActivity(intent);

		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Results go to the server message dialog, whose content may have requested the
		// permission.
		if (mServerMessageDialogFragment != null) {
			mServerMessageDialogFragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
		}
	}
}
