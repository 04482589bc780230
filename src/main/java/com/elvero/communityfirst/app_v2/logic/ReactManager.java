/*
 * Owns the app's single React Native runtime. It lazily builds a ReactInstanceManager from the
 * packaged JS bundle and all listed packages, and lets Java code push named events to JavaScript
 * through the device event emitter. getReactInstanceManager must run before either sendEvent
 * overload, because both read the manager it creates. The nested ReactPackage adds the app's own
 * native modules to that runtime.
 */
package com.elvero.communityfirst.app_v2.logic;

import android.app.Application;

import com.BV.LinearGradient.LinearGradientPackage;
import com.RNFetchBlob.RNFetchBlobPackage;
import com.actionsheet.ActionSheetPackage;
import com.airbnb.android.react.maps.MapsPackage;
import com.burnweb.rnsendintent.RNSendIntentPackage;
import com.centaurwarchief.smslistener.SmsListenerPackage;
import com.elvero.communityfirst.app_v2.modules.BackModule;
import com.elvero.communityfirst.app_v2.modules.ChatModule;
import com.elvero.communityfirst.app_v2.modules.DecodeContentUriModule;
import com.elvero.communityfirst.app_v2.modules.DirectoryModule;
import com.elvero.communityfirst.app_v2.modules.LogoutModule;
import com.elvero.communityfirst.app_v2.modules.MixpanelModule;
import com.elvero.communityfirst.app_v2.modules.NotificationModule;
import com.elvero.communityfirst.app_v2.modules.ShiftScheduleModule;
import com.elvero.communityfirst.app_v2.modules.TransitionModule;
import com.elvero.communityfirst.app_v2.modules.UpdateAppModule;
import com.elvero.communityfirst.app_v2.modules.VerifyModule;
import com.entria.views.RNViewOverflowPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.i18n.reactnativei18n.ReactNativeI18n;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.reactnativedocumentpicker.ReactNativeDocumentPicker;
import com.rnfs.RNFSPackage;
import com.vinzscam.reactnativefileviewer.RNFileViewerPackage;

import io.invertase.firebase.RNFirebasePackage;
import io.invertase.firebase.auth.RNFirebaseAuthPackage;
import io.invertase.firebase.database.RNFirebaseDatabasePackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReactManager {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ReactManager instance;

    /**
     * Null until getReactInstanceManager is first called, then reused for the rest of the process.
     */
    private ReactInstanceManager mReactInstanceManager;

    private ReactManager() {
    }

    /**
     * Runs init inside the lock right after construction, so it runs once per process.
     */
    public static ReactManager getInstance() {
        if (instance == null) {
            synchronized (ReactManager.class) {
                if (instance == null) {
                    instance = new ReactManager();
                    instance.init();
                }
            }
        }

        return instance;
    }

    /**
     * Only the first call's application is used. Later calls return the cached manager and ignore
     * the argument. The bundle is loaded from the packaged asset with developer support off, and
     * the runtime starts in the resumed state.
     */
    public ReactInstanceManager getReactInstanceManager(Application application){
        if(this.mReactInstanceManager == null){
            this.mReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(application)
                    .setBundleAssetName("index.android.bundle")
                    .setJSMainModulePath("index.android")
                    .addPackage(new RNViewOverflowPackage())
                    .addPackage(new MainReactPackage())
                    .addPackage(new ActionSheetPackage())
                    .addPackage(new ReactNativeI18n())
                    .addPackage(new RNFSPackage())
                    .addPackage(new ConnecteamReactPackage())
                    .addPackage(new RNSendIntentPackage())
                    .addPackage(new PickerPackage())
                    .addPackage(new RNFetchBlobPackage())
                    .addPackage(new MapsPackage())
                    .addPackage(new ReactNativeDocumentPicker())
                    .addPackage(new RNFirebasePackage())
                    .addPackage(new RNFirebaseAuthPackage())
                    .addPackage(new RNFirebaseDatabasePackage())
                    .addPackage(new RNDeviceInfo())
                    .addPackage(new SmsListenerPackage())
                    .addPackage(new RNFileViewerPackage())
                    .addPackage(new LinearGradientPackage())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .build();
        }

        return this.mReactInstanceManager;
    }

    private void init(){
    }

    public void clear(){

    }

    /**
     * Emits the map to JavaScript listeners under the event name passed as title. If no React
     * context exists yet, for example before the bundle has loaded, the event is dropped rather
     * than queued.
     */
    public void sendEvent(String title, WritableMap writableMap){
        // Reads the current context on each call instead of caching it, so the event goes to
        // whichever context is live at that moment.
        ReactContext reactContext = this.mReactInstanceManager.getCurrentReactContext();
        if(reactContext == null){
            return;
        }

        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(title, writableMap);
    }

    /**
     * Same as the map overload, but the payload is a plain string.
     */
    public void sendEvent(String title, String data){
        ReactContext reactContext = this.mReactInstanceManager.getCurrentReactContext();
        if(reactContext == null){
            return;
        }

        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(title, data);
    }

    /**
     * Supplies no JavaScript modules and no view managers, only the app's native modules, each
     * built with the same React application context.
     */
    public static class ConnecteamReactPackage implements ReactPackage {

        public List<Class<? extends JavaScriptModule>> createJSModules() {
            return Collections.emptyList();
        }

        @Override
        public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
            return Collections.emptyList();
        }

        @Override
        public List<NativeModule> createNativeModules(
                ReactApplicationContext reactContext) {
            // A fresh list and fresh module instances are created on each call, so no module
            // object is shared between contexts.
            List<NativeModule> modules = new ArrayList<>();

            modules.add(new TransitionModule(reactContext));
            modules.add(new LogoutModule(reactContext));
            modules.add(new MixpanelModule(reactContext));
            modules.add(new UpdateAppModule(reactContext));
            modules.add(new DirectoryModule(reactContext));
            modules.add(new ShiftScheduleModule(reactContext));
            modules.add(new NotificationModule(reactContext));
            modules.add(new BackModule(reactContext));
            modules.add(new ChatModule(reactContext));
            modules.add(new VerifyModule(reactContext));
            modules.add(new DecodeContentUriModule(reactContext));

            return modules;
        }
    }


}
