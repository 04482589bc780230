/*
 * Decides the first screen after launch. It shows a React splash fragment and records deep-link
 * extras from the launching intent. Then it shows development tools, opens the company code screen
 * after a short delay, or sends a login or login-info request. The request listener sends failures
 * to onLoginFailed and completions to the inherited handler, which leads on to launchApp choosing
 * the next activity. In a development build with no logged-in user, the flow waits for the start
 * button; onClick then saves the chosen server and theme and repeats the not-logged-in branch.
 */
package com.elvero.communityfirst.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvero.communityfirst.app_v2.activities.ChatActivity;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.app_v2.fragments.SplashFragment;
import com.elvero.communityfirst.app_v2.logic.AppManager;
import com.elvero.communityfirst.app_v2.logic.ReactManager;
import com.elvero.communityfirst.app_v2.logic.local_reminders.RemindersManager;
import com.elvero.communityfirst.base.common.DataObjects.AppData;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.managers.PushNotificationsDataManager;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.elvero.communityfirst.base.networking.ConnectionHandler;
import com.elvero.communityfirst.base.networking.Contracts.ThemeData;
import com.elvero.communityfirst.base.networking.MobiLessonRequestManager;
import com.elvero.communityfirst.base.utils.LocaleUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableNativeMap;
import com.mobilesson.MainApplication;

import java.util.HashMap;

public class SplashScreenActivity extends BaseConnectToAppActivity implements View.OnClickListener {

	private static final String TAG = "SplashScreenActivity";

	@Override
	protected void init() {

	}
	@Override
	protected void startProgressLoading() {

	}
	@Override
	protected void hideProgressLoading() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewNoActionBar(R.layout.activity_splash_screen);


		// The splash fragment is attached before any branching, so it stays on screen while the
		// tools, the delayed company code screen or a login request are pending.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.splash_react_view, new SplashFragment())
				.commit();

		// Extras are read before any request is sent, so the deep-link flag and reminder data are
		// recorded first.
		handleIntentExtras();

		ThemeDataSourceManager themeDataSourceManager = ThemeDataSourceManager.getInstance(this);
		MainApplication application = (MainApplication) getApplication();
		boolean isUserLoggedin = application.isUserLoggedin();
		boolean isDevelopment = getResources().getBoolean(R.bool.is_development);
		// A development build without a logged-in user stops here; the login flow goes on only
		// from onClick, once the start button is pressed.
		if (!isUserLoggedin &&isDevelopment) {
			displayDevelopmentToolsView();
			return;
		}

		try {
			if (!isUserLoggedin) {
				// A user not logged in either enters a company code first or gets a login-info
				// request; a logged-in user gets a full login request instead.
				boolean shouldInsertCompanyCode = themeDataSourceManager.isShouldInsertCompanyCode(this);

				if (shouldInsertCompanyCode) {
					displayCompanyCodeActivityAfterLoading();
				} else {
					MobiLessonRequestManager.PerformLoginInfoRequest(this, createLoginRequestListener());
				}
			} else {
				MobiLessonRequestManager.PerformLoginRequest(this, createLoginRequestListener());
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			themeDataSourceManager.clear(this);
		}
	}

	private void handleIntentExtras() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			// getInt returns 0 when the key is absent, so only an explicit value of 1 turns deep
			// linking on.
			int pushValue = getIntent().getExtras().getInt("notification");
			if (pushValue == 1) {
				PreferencesDataManager.getInstance().setCommonPrefBool("PREF_SHOULD_DO_DEEP_LINKING",true);
			}
			String reminderData = getIntent().getExtras().getString("reminderData");
			// getString returns null when the key is absent, so reminder data is forwarded only
			// when the intent carries it.
			if (reminderData !=null) {
				RemindersManager.getInstance().handleReminderDeepLinkData(reminderData);
			}
		}
	}

	private void displayDevelopmentToolsView() {

		ThemeDataSourceManager themeDataSourceManager = ThemeDataSourceManager.getInstance(this);
		// The stored theme is cleared so that the server and theme chosen on this view replace any
		// earlier choice.
		themeDataSourceManager.clear(this);

		final RelativeLayout devTools = (RelativeLayout) findViewById(R.id.developmentTools);
		devTools.setVisibility(View.VISIBLE);

		((Button) findViewById(R.id.startBtn)).setOnClickListener(this);

		final EditText editText = (EditText) findViewById(R.id.DevServerURLEditText);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only an Enter key event hides the keyboard and consumes the action; editor
				// actions that arrive with a null event fall through to the default handling.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					in.hideSoftInputFromWindow(devTools.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					return true;
				}
				return false;
			}
		});


		final Spinner spinner = (Spinner) findViewById(R.id.DevLocaleSpinner);

		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
				LocaleUtils.getAvailableLocale(this, R.string.welcome_title));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Set before the adapter and the initial selection, so the first onItemSelected callback,
		// which Android fires for the initial selection and not for a user choice, is skipped
		// instead of changing the locale.
		mFirstSelectLocale = true;
		spinner.setAdapter(adapter);

		String currentLocale = LocaleUtils.getCurrentLocale(this);
		spinner.setSelection(adapter.getPosition(currentLocale));

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (mFirstSelectLocale) {
					mFirstSelectLocale = false;
					return;
				}
				setLocale((String) parent.getItemAtPosition(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	private boolean mFirstSelectLocale;


	private void displayCompanyCodeActivityAfterLoading() {
		// The Handler is bound to the looper of the calling thread. After 1550 ms the company code
		// screen opens, and finish removes the splash so Back does not return to it.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				Intent intent = new Intent(SplashScreenActivity.this, CompanyCodeActivity.class);
				startActivity(intent);
				finish();
			}
		}, 1550);
	}

	@Override
	public void onClick(View v) {
		try {
			// The tools are hidden first, so the splash shows again while the saved theme drives
			// the next request.
			RelativeLayout devTools = (RelativeLayout) findViewById(R.id.developmentTools);
			devTools.setVisibility(View.GONE);
			ThemeDataSourceManager themeDataSourceManager = ThemeDataSourceManager.getInstance(this);
			ThemeData themeData = new ThemeData();
			// Option 3 takes the stored theme's client name.
			themeData.themeServerName = devModeGetServerName(themeDataSourceManager.themeClientName(this));
			// The URL depends on the name chosen just above, so the name has to be set first.
			themeData.themeServerURL = devModeGetServerURL(themeData.themeServerName);
			themeDataSourceManager.saveThemeData(this, themeData, null);

			ToggleButton mixpanelButton = findViewById(R.id.mixpanelButton);
			PreferencesDataManager.getInstance().setCommonPrefBool("isMixpanelOn", mixpanelButton.isChecked());

			ToggleButton oneAppForAllButton = findViewById(R.id.oneAppForAllButton);
			boolean checked = oneAppForAllButton.isChecked();
			PreferencesDataManager.getInstance().setCommonPrefBool("isOneAppForAll", checked);
			// Conversion happens only when the toggle is on, and it runs before the company code
			// check below.
			if (checked) {
				themeDataSourceManager.developmentModeConvertFromThemeToOneAppForAll(this);
			}

			// From here the flow matches the not-logged-in branch of onCreate.
			boolean shouldInsertCompanyCode = themeDataSourceManager.isShouldInsertCompanyCode(this);

			if (shouldInsertCompanyCode) {
				displayCompanyCodeActivityAfterLoading();
			} else {
				MobiLessonRequestManager.PerformLoginInfoRequest(this, createLoginRequestListener());
			}
		} catch (Exception e) {
			// Failures are only logged; the tools stay hidden and no screen is started.
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Get server URL from the development screen, or null if none was entered
	 */
	private String getServerURL() {
		// Outside development builds the field is never read, so devModeGetServerURL always falls
		// back to the name-based hosts.
		if (getResources().getBoolean(R.bool.is_development)) {
			EditText editText = (EditText) findViewById(R.id.DevServerURLEditText);
			String url = editText.getText().toString();
			if (!url.equals("")) {
				return url;
			}
		}

		return null;
	}

	private String devModeGetServerURL(String themeServerName) {
		ThemeDataSourceManager appThemeDataSource = ThemeDataSourceManager.getInstance(this);
		appThemeDataSource.themeServerUrl(this);
		// A URL typed in the tools field overrides every server name.
		String tempServerURL = getServerURL();
		if (tempServerURL != null) {
			return tempServerURL;
		}

		// Names match case-insensitively, so "qa" also picks the QA host. Any other name, such as
		// a client name from option 3, gives a host built from the stored theme client name, not
		// from the name passed in.
		if (themeServerName.equalsIgnoreCase("dev")) {
			return "https://dev-mobile.vendor-one.example";
		} else if (themeServerName.equalsIgnoreCase("QA")) {
			return "https://qa.vendor-two.example";
		} else if (themeServerName.equalsIgnoreCase("production")) {

			return "https://app.vendor-two.example";
		} else {
			return String.format("https://%s.vendor-one.example", appThemeDataSource.themeClientName(this));
		}
	}

	/**
	 * Read the server mode from the radio buttons; if left unconfigured, default to "dev"
	 */
	private String devModeGetServerName(String themeClientName) {
		String serverName = "dev";
		if (getResources().getBoolean(R.bool.is_development)) {
			RadioGroup rg = (RadioGroup) findViewById(R.id.DevServerModeRadioGroup);
			// getCheckedRadioButtonId gives -1 when nothing is checked; findViewById then finds no
			// view and indexOfChild gives -1, so no case matches and "dev" stays. The index counts
			// every child of the group, so the cases follow the layout's child order.
			int selectedValue = rg.indexOfChild(rg.findViewById(rg.getCheckedRadioButtonId()));
			switch (selectedValue) {
				case 0:
					serverName = "dev";
					break;
				case 1:
					serverName = "QA";
					break;
				case 2:
					serverName = "production";
					break;
				case 3:
					serverName = themeClientName;
					break;
			}
		}
		return serverName;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash_screen, menu);
		return true;
	}

	/**
	 * Each call builds a new listener: a start goes to the progress hook, a failure to
	 * onLoginFailed and a completion to the inherited handleRequestCompleted.
	 */
	protected MobiLessonRequestManager.OnRequestListener createLoginRequestListener() {
		return new MobiLessonRequestManager.OnRequestListener() {
			@Override
			public void onRequestStarted() {
				startProgressLoading();
			}

			@Override
			public void onRequestFailed(int errorCode) {
				SplashScreenActivity.this.onLoginFailed(errorCode);
			}

			@Override
			public void onRequestCompleted(Object result) {
				SplashScreenActivity.this.handleRequestCompleted(result);
			}
		};
	}
	@Override
	protected void onLoginFailed(int errorCode) {
		hideProgressLoading();

		MainApplication application = (MainApplication) getApplication();
		boolean isUserLoggedin = application.isUserLoggedin();
		// An authentication error logs out only a logged-in user; the upgrade code starts the
		// update flow whatever the login state.
		if (isUserLoggedin && errorCode == ConnectionHandler.AUTHENTICATION_CODE) {
			logout();
		} else {
			if (errorCode == ConnectionHandler.UPGRADE_APP_CODE) {
				AppManager.handleAppUpdate(this);
			} else {
				ThemeDataSourceManager themeDataSourceManager = ThemeDataSourceManager.getInstance(this);
				// Other errors lead on only in the one-app-for-all flow for a user not logged in,
				// who is sent to the company code screen; otherwise the splash stays as it is.
				boolean oneAppForAllFlow = themeDataSourceManager.isOneAppForAll(this) & !isUserLoggedin;
				if (oneAppForAllFlow) {
					displayCompanyCodeActivityAfterLoading();
				}
			}
		}
	}

	private void finishProgressLoading() {

	}


	public void refreshLoginData() {
		// Sends nothing before a login stored its data, or when the components bundle has no
		// "data" bundle. Otherwise the whole bundle goes to the React side as "onLoginRecieved".
		if (AppData.get() == null) {
			return;
		}
		Bundle componentsBundle = AppData.get().getComponentsBundle();
		if (componentsBundle.getBundle("data") == null) {
			return;
		}
		WritableNativeMap writableNativeMap = Arguments.makeNativeMap(componentsBundle);
		ReactManager.getInstance().sendEvent("onLoginRecieved", writableNativeMap);
	}

	@Override
	protected void launchApp() {
		// intent stays null on the chat and phone-number paths, so the start-and-finish block at
		// the end is skipped for them.
		Intent intent = null;
		MainApplication application = (MainApplication) getApplication();
		boolean isUserLoggedin = application.isUserLoggedin();
		if (isUserLoggedin) {
			boolean isChatMessage = PushNotificationsDataManager.getInstance().isChatMessage(this);
			if(isChatMessage){

				// Login data goes to the React side before the chat opens. The stored push data is
				// then removed so a later launch does not reopen the same chat.
				refreshLoginData();
				HashMap<String, Object> pageData = PushNotificationsDataManager.getInstance().getPushMessageData(this);
				PushNotificationsDataManager.getInstance().removePushMessageData(this);

				Intent intentChat = new Intent(SplashScreenActivity.this, ChatActivity.class);
				// Without stored push data, ChatActivity opens with no pageData extra.
				if (pageData != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("pageData", pageData);
					intentChat.putExtras(bundle);
				}
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(SplashScreenActivity.this);
				// NavigationActivity goes beneath ChatActivity on the back stack
				Intent parentIntent = new Intent(SplashScreenActivity.this, NavigationActivity.class);
				stackBuilder.addNextIntent(parentIntent);
				stackBuilder.addNextIntent(intentChat);
				stackBuilder.startActivities();
				SplashScreenActivity.this.finish();
				return;
			}
			else {
				intent = new Intent(this, NavigationActivity.class);
			}

		} else {
			ThemeDataSourceManager themeDataSourceManager = ThemeDataSourceManager.getInstance(this);
			boolean shouldLoginViaPhoneNumber = themeDataSourceManager.isShouldLoginViaPhoneNumber();
			if (shouldLoginViaPhoneNumber) {
				// The phone-number path leaves intent null, so this activity is not finished here.
				askPhoneNumberAndSMSPermissionsIfNeeded();
			} else {
				intent = new Intent(this, LoginActivity.class);
				// mLoginData comes from the parent class and reaches LoginActivity under
				// EXTRA_DATA.
				intent.putExtra("EXTRA_DATA", mLoginData);
			}
			// This development hook runs only for users who are not logged in, on both the
			// phone-number and login paths.
			if (getResources().getBoolean(R.bool.is_development)) {
				application.afterSelectServerAndThemeInDevelopmentMode();
			}
		}
		if (intent != null) {
			startActivity(intent);
			refreshLoginData();

			finish();
		}
	}
}
