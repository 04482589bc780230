/*
 * Reads a serialized Dataunit lesson from the launching intent and picks a content handler for it:
 * InfoContent for Info, QuizContent for Quiz. It then gives the handler a callback and shows the
 * handler's view. If the lesson is missing or of any other type, onCreate reports a critical error
 * and returns before a callback is built. Lifecycle, activity-result and permission events are
 * passed on to the handler. A system back press only notifies the handler, which replies through
 * the callback: a confirmation dialog by default, or a direct close once it has declared a safe
 * back.
 */
package com.elvero.communityfirst.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.elvero.communityfirst.app_v2.logic.local_reminders.RemindersManager;
import com.elvero.communityfirst.base.MobiLessonBaseActivity;
import com.elvero.communityfirst.base.common.DataObjects.Dataunit;
import com.elvero.communityfirst.base.common.IContent;
import com.elvero.communityfirst.base.common.IContentCallBack;
import com.elvero.communityfirst.base.common.IContentResult;
import com.elvero.communityfirst.base.common.IData;
import com.elvero.communityfirst.base.info.Info;
import com.elvero.communityfirst.base.info.InfoContent;
import com.elvero.communityfirst.base.quiz.Quiz;
import com.elvero.communityfirst.base.quiz.QuizContent;
import com.elvero.communityfirst.base.utils.DialogUtils;
import com.mobilesson.MainApplication;

import org.json.JSONObject;

/**
 * this activity hold the content given, and then show it
 */

public class ContentActivity extends MobiLessonBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * Key under which the launching intent carries the lesson as a Serializable Dataunit.
	 */
	public static final String EXTRA_LESSON = "EXTRA_LESSON";
	public static final String EXTRA_CONTENT_COUNT = "EXTRA_CONTENT_COUNT";
	public static final String EXTRA_LESSON_INDEX = "LESSON_INDEX";
	public static final String EXTRA_CATEGORY_ICON = "EXTRA_CATEGORY_ICON";
	private static final String TAG = "ContentActivity";
	/**
	 * Handler for the current lesson; the forwarding methods below check it for null because
	 * onCreate can return before assigning it.
	 */
	protected IContent content;
	private Dataunit mLesson;
	/**
	 * Set only by the handler through onSafeBack and never reset here; once true,
	 * handleBackPressed closes the screen without asking.
	 */
	private boolean mIsSafeBack = false;
	private boolean mIsShouldDoLiveRefresh = false;

	/**
	 * Only the live-refresh action sets the flag; any other action matches no case and changes
	 * nothing.
	 */
	private BroadcastReceiver onShouldDoLiveRefresh = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			Log.d(TAG, "onShouldDoLiveRefresh called");
			final String action = intent.getAction();

			switch (action) {
				case "com.elvero.communityfirst.base.common.services.action.doliverefresh":
					mIsShouldDoLiveRefresh = true;
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Remote WebView debugging needs API 19 or higher and is switched on only when the app's
		// manifest marks it debuggable, so non-debuggable builds keep it off.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

		mLesson = (Dataunit) getIntent().getSerializableExtra(EXTRA_LESSON);

		if (mLesson == null) {
			MainApplication.HandleCriticalError(this);
			return;
		}

		// Null when the lesson is neither Info nor Quiz, which ends the screen as a missing lesson
		// does.
		content = getContentByLesson(mLesson);

		if (content == null) {
			MainApplication.HandleCriticalError(this);
			return;
		}

        if (content != null) {

            // Handlers that refuse rotation get a fixed orientation that ignores the sensor;
            // others keep the default, so landscape can trigger onConfigurationChanged.
            if (!content.shouldAllowRotation()) {

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            }
        }

		// The callback is the handler's only way back to the activity: location and camera
		// requests bounce back to the handler itself, back and done events end the screen, and
		// reminder calls go to the RemindersManager singleton with this activity as Context.
		IContentCallBack contentCallBack = new IContentCallBack() {

			@Override
			public void getLocation() {

				if (content != null) {
					content.onGetLocation();
				}
			}

			@Override
			public void getCamera() {

				if (content != null) {
					content.onGetCamera();
				}
			}

			@Override
			public void onSafeBack() {
				mIsSafeBack = true;
			}

			@Override
			public void onHandleBackPressed() {

				handleBackPressed();
			}

			@Override
			public void onDone(IData data) {

				// Counts as a win only when the data implements IContentResult and reports isWin;
				// any other data, including null, gives false.
				boolean isWinExist = false;

				if (IContentResult.class.isInstance(data)) {

					IContentResult contentResult = (IContentResult) data;

					isWinExist = contentResult.isWin();
				}

                finishContent(isWinExist);
            }

			@Override
			public void onPerformAction(IData data) {

			}

			@Override
			public void onError(Exception exception) {

				Log.e(TAG, "an error as occured in the content - " + exception.getMessage());
			}

			@Override
			public void delayTodayReminderByDay(int offset, String reminderKey) {

				RemindersManager.getInstance().delayTodayReminderByDay(getActivity(), offset, reminderKey);
			}

			@Override
			public void createSingleReminder(JSONObject reminderJson) {

				RemindersManager.getInstance().createSingleReminder(getActivity(), reminderJson);
			}

			@Override
			public void removeSingleReminder(int reminderType, String reminderKey) {

				RemindersManager.getInstance().removeSingleReminder(getActivity(), reminderType, reminderKey);
			}
		};

		// Must run before setupActivityView, which asks the handler for its view and whether to
		// show the action bar.
		content.initiate(this, contentCallBack);

		setupActivityView();
	}

	/**
	 * Subclasses override this to lay the view out differently; here the toolbar loses its padding
	 * and the title is the lesson name only when the handler wants the action bar, otherwise
	 * empty.
	 */
	protected void setupActivityView() {

		setContentView(content.getView(this));

		if (mToolbar != null) {
			mToolbar.setPadding(0, 0, 0, 0);
		}

		if (content.displayActionbar()) {
			setActionbarTitle(mLesson.getName());
		} else {
			setActionbarTitle("");
		}
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item != null) {

            int id = item.getItemId();

            // The toolbar Up button takes the same route as a back request from the handler; the
            // super call still runs afterwards.
            if (id == android.R.id.home) {

                handleBackPressed();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Before the handler has called onSafeBack the user must confirm in a dialog; after it, the
     * screen closes at once.
     */
    public void handleBackPressed() {

        if (mIsSafeBack == false) {
            handleBackBtnClick();
        } else {
            finishContent(false);
        }
    }

    /**
     * The system back key does not close the screen by itself; the handler decides and answers
     * through onHandleBackPressed or onSafeBack.
     */
    @Override
	public void onBackPressed() {

		if (content != null) {
			content.onOSBackBtnPressed();
		}
	}

    @Override
	public void handleBackBtnClick() {

		// The message depends on the lesson type, using the quiz exit text for a Quiz and the
		// lesson exit text otherwise; Yes closes the screen and No only dismisses the dialog.
		DialogUtils.popupMessage(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						//"Yes" button on the dialog
						finishContent(false);
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						//"No" button on the dialog
						dialog.dismiss();
						break;

					default:
						break;
				}
			}
		}, "", Quiz.class.isInstance(mLesson) ? getString(R.string.should_exit_quiz) : getString(R.string.should_exit_lesson), this, getString(R.string.yes), getString(R.string.no));
	}

	/**
	 * Single exit point shared by the done callback, the confirmed dialog and the safe back path.
	 */
	private void finishContent(boolean result) {

        finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Runs only for configuration changes the activity declares it handles itself. Landscape
		// hides the toolbar and footer and goes fullscreen, portrait restores them, and any other
		// orientation leaves them as they are.
		super.onConfigurationChanged(newConfig);

		Toolbar toolbar = getToolbar();

		if (toolbar != null) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				//Hide toolbar
				toolbar.setVisibility(View.GONE);

				if (mFooter != null) {
					mFooter.setVisibility(View.GONE);
				}

				getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				toolbar.setVisibility(View.VISIBLE);
				if (mFooter != null) {
					mFooter.setVisibility(View.VISIBLE);
				}

				getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	}

	@Override
	protected void onStart() {
		// Each lifecycle forwarder calls super first and then the handler's matching method.
		super.onStart();

		if (content != null) {
			content.onStart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (content != null) {
			content.onResume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (content != null) {
			content.onStop();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (content != null) {
			content.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (content != null) {
			content.onDestroy();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results of activities started by the handler, such as the camera, are delivered back to
		// it.
		if (content != null)
		{
			content.onActivityResult(requestCode,resultCode,data);
		}
	}

	/**
	 * Info is tested before Quiz, and each match also sets its analytics screen name; any other
	 * Dataunit type gives null.
	 */
	private IContent getContentByLesson(Dataunit lesson) {

		IContent result = null;

		if (Info.class.isInstance(lesson)) {
			((MainApplication)this.getApplication()).googleAnalyticsSetScreenName("Dataunit Screen");
			result = new InfoContent((Info) lesson);
		} else if (Quiz.class.isInstance(lesson)) {
			((MainApplication)this.getApplication()).googleAnalyticsSetScreenName("Quiz Screen");
			result = new QuizContent((Quiz) lesson);
		} else {
			Log.d(TAG, "couldnt find content handler to handle this content.");
		}

		return result;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Passes grants back so the handler's location and camera requests can continue.
		if (content != null) {
			content.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Lets the anonymous callback pass the activity as a Context, since this inside the callback
	 * refers to the callback.
	 */
	private Context getActivity() {

		return this;

	}
}
