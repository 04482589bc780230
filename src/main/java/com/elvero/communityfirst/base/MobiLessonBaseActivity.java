/*
 * Base activity that adds a themed toolbar and a footer hook to content setup, and offers a
 * loading dialog, logout and feature checks. The setContentView overrides call setupActionBar and
 * then setupFooter after the layout is set, because both look up views in it. The NoActionBar
 * variants skip the toolbar setup. startProgressLoading and hideProgressLoading share
 * mProgressDialog, and onResume reads the sound preference on every resume.
 */
package com.elvero.communityfirst.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.media.AudioManager;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvero.communityfirst.app.SplashScreenActivity;
import com.elvero.communityfirst.app_v2.activities.ReactBaseActivity;
import com.elvero.communityfirst.app_v2.logic.local_reminders.RemindersManager;
import com.elvero.communityfirst.base.common.DataObjects.AppData;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.elvero.communityfirst.base.utils.LocaleUtils;
import com.elvero.communityfirst.base.views.custom.MobiTextView;
import com.elvero.communityfirst.app.R;
import com.mobilesson.MainApplication;

public class MobiLessonBaseActivity extends ReactBaseActivity {

    protected Toolbar mToolbar;
    protected MobiTextView mTitleView;
    protected ProgressDialog mProgressDialog;
    protected View mBackButton;
    protected RelativeLayout mFooter;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        setupActionBar();
        setupFooter();
    }

    /**
     * Leaves any toolbar in the layout visible and does not set it as the support action bar,
     * unlike the View variant below, which hides it.
     */
    public void setContentViewNoActionBar(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        setupFooter();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupActionBar();
        setupFooter();
    }

    public void setContentViewNoActionBar(View view) {
        super.setContentView(view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        setupFooter();
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Empty hook called after every setContentView variant. Subclasses override it to set up their
     * footer once the layout exists.
     */
    protected void setupFooter() {

    }

    protected void setupActionBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.back_arrow);
        // Pads the toolbar by the status bar height so that its contents sit below the status bar.
        mToolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        ThemeDataSourceManager themeDataSourceManager = ThemeDataSourceManager.getInstance(this);
        mToolbar.setBackgroundColor(themeDataSourceManager.primaryColor(this));
        mTitleView = (MobiTextView) findViewById(R.id.toolbar_title);
        // Runs after the toolbar is styled and before the display options below, which act on the
        // support action bar created here. The null check covers the case where no action bar
        // results.
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setElevation(0);
        }
    }

    /**
     * Looks the title view up when setupActionBar never ran, for example after
     * setContentViewNoActionBar. If the layout has no toolbar_title, the method does nothing.
     */
    protected void setActionbarTitle(String title) {
        if (mTitleView == null) {
            mTitleView = (MobiTextView) findViewById(R.id.toolbar_title);
        }

        if (mTitleView != null) {
            mTitleView.setText(title);
            mTitleView.setCustomFont(getApplicationContext(), LocaleUtils.getBoldFontFamilyAccordingToLocal(this));
        }
    }

    /**
     * Same lookup as Utils.getStatusBarHeight but with this activity's resources; it returns 0
     * when the dimension is not defined.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Scans every feature the system reports and matches it by exact name. Entries with a null
     * name are skipped.
     */
    public final static boolean isFeatureAvailable(Context context, String feature) {
        FeatureInfo[] featureInfoArr = context.getPackageManager().getSystemAvailableFeatures();

        for (FeatureInfo featureInfo : featureInfoArr) {
            if (featureInfo.name != null && featureInfo.name.equals(feature)) {
                return true;
            }
        }

        return false;
    }

    public void handleBackBtnClick() {
        onBackPressed();
    }

    public void enableSoundEffects(boolean enabled) {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    protected void logout() {

        // The reminders are cancelled while the preferences that track them still exist.
        RemindersManager.getInstance().clearAllReminders(this);
        // After the reminders, the theme data and the in-memory AppData are cleared, and then user
        // data is removed from preferences.
        ThemeDataSourceManager.getInstance(this).clear(this);

        if (AppData.get() != null) {
            AppData.get().clear();
        }

        MainApplication.RemoveUserDataFromPref();
        // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so the
        // splash screen starts as the only one and back cannot return to an earlier screen.
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a sound setting changed elsewhere is read again when the user
        // returns.
        enableSoundEffects(PreferencesDataManager.getInstance().isSoundEnabled());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void startProgressLoading() {
        showLoadingDialog(this);
    }

    protected void hideProgressLoading() {
        // Returns early when no dialog has been shown yet. A dialog that is no longer showing is
        // left alone.
        if (mProgressDialog == null) {
            return;
        }

        if (mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }

    private void showLoadingDialog(Context context) {
        // Each call builds a new dialog and replaces mProgressDialog, so hideProgressLoading acts
        // only on the most recent one.
        mProgressDialog = new ProgressDialog(context, ProgressDialog.THEME_TRADITIONAL);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setTitle(context.getString(R.string.please_wait));
        mProgressDialog.setMessage(context.getString(R.string.loading));
        mProgressDialog.show();
    }
}
