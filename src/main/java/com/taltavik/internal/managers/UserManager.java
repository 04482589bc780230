/*
 * Keeps a persistent user id and a registered flag as settings rows, and drives registration until
 * it succeeds. Construction loads both rows, falling back to an empty id and "false". When no id
 * exists it creates and stores a random one, and it starts registration while the flag is "false".
 * A successful register callback stores "true"; a not-registered callback retries.
 */
package com.taltavik.internal.managers;

import android.content.Context;

import com.taltavik.Taltavik;
import com.taltavik.internal.comm.RegisterUser;
import com.taltavik.internal.dao.DbEntry;
import com.taltavik.internal.dao.DbSettings;
import com.taltavik.internal.db.BaseDbManager;
import com.taltavik.internal.util.Conts;

import java.util.ArrayList;
import java.util.UUID;

public class UserManager extends BaseManager {
    private Context mContext;
    private static UserManager mInstance;
    private DbSettings userIdEntry;
    private DbSettings registeredEntry;

    public static UserManager getInstance() {
        if( mInstance  ==  null) {
            mInstance = new UserManager();
        }

        return mInstance;
    }

    private UserManager() {
        mContext = Taltavik.injector().getContext();
        userIdEntry =  DbSettings.getInitializedObject(Conts.PREF_USER_ID, "");
        registeredEntry = DbSettings.getInitializedObject(Conts.PREF_REGISTERED,"false");
        DbSettings dbSettings = new DbSettings();
        // The literal names here must equal Conts.PREF_USER_ID and Conts.PREF_REGISTERED, or the
        // loop below finds no match and the defaults stay. Where several rows share a name, the
        // later one in the result wins.
        ArrayList<DbEntry> settingsDbEntries = BaseDbManager.getInstance(mContext).query(dbSettings, "name= 'userId' OR  name= 'registered'", dbSettings.getIdColumnName(), null, null, null, true);

        if(settingsDbEntries != null && settingsDbEntries.size() > 0) {

            for(int i=0; i < settingsDbEntries.size(); i++) {

                if( ((DbSettings)settingsDbEntries.get(i)).getName().equals(Conts.PREF_USER_ID)) {
                    userIdEntry = (DbSettings) settingsDbEntries.get(i);
                }

                if( ((DbSettings)settingsDbEntries.get(i)).getName().equals(Conts.PREF_REGISTERED)) {
                    registeredEntry = (DbSettings) settingsDbEntries.get(i);
                }
            }
        }

        if("false".equals(registeredEntry.getValue())) {

            // An id is generated and stored only when none was loaded, so an existing id is reused
            // across restarts.
            if("".equals(userIdEntry.getValue())) {
                userIdEntry.setValue(UUID.randomUUID().toString());
                BaseDbManager.getInstance(Taltavik.injector().getContext()).insert(userIdEntry);
            }

            registerUser();
        }
    }

    public void registerUser() {

        RegisterUser.start(mContext, userIdEntry.getValue());
    }

    public String getUserId() {
        // Each call made before registration has succeeded starts another registration request;
        // the id is returned either way.
        if(registeredEntry == null || "false".equals(registeredEntry.getValue()) ) {
            registerUser();
        }

        return userIdEntry.getValue();
    }

    public void setRegistered() {
        registeredEntry.setValue("true");

        BaseDbManager.getInstance(Taltavik.injector().getContext()).insert(registeredEntry);
    }

    public boolean getRegistered() {
        return "true".equals(registeredEntry.getValue());
    }

    @Override
    protected void onSuccessfulUserRegister() {
        setRegistered();
    }

    @Override
    protected void onUserNotRegistered() {
        registerUser();
    }

}
