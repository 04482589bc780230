/*
 * Starts at most one upload per call, picking the first of images, fonts, sessions and exceptions
 * that has pending rows, and only on Wi-Fi while the app is in the background. Successful image,
 * font, session and exception posts each call uploadData again, so pending data drains one batch
 * at a time until nothing is left or the conditions stop holding. Going to the background,
 * regaining Wi-Fi, registering the user and ending a session also restart the chain.
 */
package com.taltavik.internal.managers;

import com.taltavik.Taltavik;
import com.taltavik.internal.comm.ExceptionPoster;
import com.taltavik.internal.comm.FontPoster;
import com.taltavik.internal.comm.ImagePoster;
import com.taltavik.internal.comm.SessionPoster;
import com.taltavik.internal.dao.DbEntry;
import com.taltavik.internal.dao.DbExceptions;
import com.taltavik.internal.dao.DbFonts;
import com.taltavik.internal.dao.DbImage;
import com.taltavik.internal.dao.DbSession;
import com.taltavik.internal.db.BaseDbManager;

import java.util.ArrayList;

public class UploadManager extends BaseManager {
    private static UploadManager mInstance;

    public static  UploadManager getInstance() {
        if( mInstance  ==  null) {
            mInstance = new UploadManager();
        }

        return mInstance;
    }

    private UploadManager() {

    }

    private boolean isMoreSessionsToUpload() {
        DbSession dbSession = new DbSession();
        // Each pending check fetches at most one row, since it only needs to know whether any row
        // exists.
        ArrayList<DbEntry> sessionEntries = BaseDbManager.getInstance(Taltavik.injector().getContext()).query(dbSession, " NOT(sent)", dbSession.getIdColumnName(), null, null, "1", true);

        if(sessionEntries != null && sessionEntries.size() >= 1 ) {

           return  true;
        }

        return false;
    }

    private boolean isMoreExceptionToUpload() {
        DbExceptions dbException = new DbExceptions();
        // Exceptions have no sent filter: any stored exception row counts as pending.
        ArrayList<DbEntry> exceptionEntries = BaseDbManager.getInstance(Taltavik.injector().getContext()).query(dbException, "", dbException.getIdColumnName(), null, null, "1", true);

        if(exceptionEntries != null && exceptionEntries.size() >= 1 ) {

            return  true;
        }

        return false;
    }

    private boolean isMoreImagesToUpload() {
        DbImage dbImage = new DbImage();
        ArrayList<DbEntry> imageEntries = BaseDbManager.getInstance(Taltavik.injector().getContext()).query(dbImage, "NOT(sent)", dbImage.getIdColumnName(), null, null, "1", true);

        if(imageEntries != null && imageEntries.size() >= 1 ) {

            return true;
        }

        return false;
    }

    private boolean isMoreFontsToUpload() {
        DbFonts dbFont = new DbFonts();
        ArrayList<DbEntry> fontEntries = BaseDbManager.getInstance(Taltavik.injector().getContext()).query(dbFont, "NOT(sent)", dbFont.getIdColumnName(), null, null, "1", true);

        if(fontEntries != null && fontEntries.size() >= 1 ) {

            return true;
        }

        return false;
    }

    private boolean canUpload() {


        // Both conditions are required: a Wi-Fi connection and the app out of the foreground.
        return ConnectionManager.getInstance().getHasWifi() && !AppStateManager.getInstance().getAppForeground() ? true :  false;
    }

    private void uploadData() {


        // canUpload is evaluated before each query and && short-circuits, so no database query
        // runs when uploading is not allowed. Images have the highest priority; exceptions go only
        // when nothing else is pending.
        if(canUpload() && isMoreImagesToUpload()) {
            ImagePoster.start(Taltavik.injector().getContext());
        } else if(canUpload() && isMoreFontsToUpload()) {
            FontPoster.start(Taltavik.injector().getContext());
        } else if (canUpload() && isMoreSessionsToUpload()) {
            SessionPoster.start(Taltavik.injector().getContext());
        } else if (canUpload() && isMoreExceptionToUpload()) {
            ExceptionPoster.start(Taltavik.injector().getContext());
        }

    }

    @Override
    protected void onBackground() {
        uploadData();

    }

    @Override
    protected void onSuccessfulSessionPost() {
        uploadData();
    }

    @Override
    protected void onSuccessfulImagePost() {
        uploadData();
    }

    @Override
    protected void onWifiConnectivity() {
        uploadData();
    }

    @Override
    protected void onSuccessfulUserRegister() {
        uploadData();
    }

    @Override
    protected void onSessionEnded() {
        uploadData();
    }

    @Override
    protected void onSuccessfulFontPost() {
        uploadData();
    }

    @Override
    protected void onSuccessfulExceptionPost() {
        uploadData();
    }

}
