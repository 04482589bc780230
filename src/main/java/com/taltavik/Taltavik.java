/*
 * Holds the application, the API key and the hierarchy view provider and converter in one static
 * instance, which managers fetch through injector(). start builds that instance and then registers
 * the managers with MessageManager in a fixed order. The converter is built from the same provider
 * plus the converters map from Config, so both getters return objects that share one provider.
 * Nothing here is synchronized, so start relies on a single call from one thread.
 */
package com.taltavik;

import android.app.Application;
import android.content.Context;

import com.taltavik.internal.Config;
import com.taltavik.internal.logic.ConvertersContainer;
import com.taltavik.internal.logic.HierarchyViewConverter;
import com.taltavik.internal.managers.AppStateManager;
import com.taltavik.internal.managers.ConnectionManager;
import com.taltavik.internal.managers.FontManager;
import com.taltavik.internal.managers.ImageManager;
import com.taltavik.internal.managers.LibraryStateManager;
import com.taltavik.internal.managers.MessageManager;
import com.taltavik.internal.managers.RecordingManager;
import com.taltavik.internal.managers.SessionManager;
import com.taltavik.internal.managers.StorageManager;
import com.taltavik.internal.managers.TouchEventsManager;
import com.taltavik.internal.managers.UploadManager;
import com.taltavik.internal.managers.UserManager;
import com.taltavik.internal.provider.HierarchyViewProvider;

/**
 * Entry point of the library and the injector its managers read. Start it once, on the main
 * thread, from Application.onCreate; injector() is null until then.
 */
public final class Taltavik {

    /**
     * Set only by start and never cleared; injector() returns it as is.
     */
    private static Taltavik mInstance;
    private Application mApplication;
    private String mApiKey;
    private HierarchyViewProvider mHierarchyViewProvider;
    private HierarchyViewConverter mHierarchyViewConverter;

    public static Taltavik injector() {
        return mInstance;
    }

    public static void start(Application application, String apiKey) {
        // Uses a Config from a builder with no settings changed.
        start(application, apiKey, new Config.Builder().build());
    }

    /**
     * Creates the managers and registers them for messages. Messages reach them in registration
     * order, so SessionManager opens the session before TouchEventsManager and RecordingManager
     * read it, and AppStateManager comes last because its constructor sends the first state. A
     * second call does nothing.
     */
    public static void start(Application application, String apiKey, Config config) {
        // The guard keeps the first application, key and config; values from a later call are
        // dropped, and no manager is registered twice.
        if (mInstance != null) {
            return;
        }
        // Assigned before any getInstance call below, so managers created by those calls can
        // already read injector() in their constructors.
        mInstance = new Taltavik(application, apiKey, config);

        MessageManager messageManager = MessageManager.getInstance();
        messageManager.registerManager(LibraryStateManager.getInstance());
        messageManager.registerManager(ConnectionManager.getInstance());
        messageManager.registerManager(StorageManager.getInstance());
        messageManager.registerManager(UserManager.getInstance());
        messageManager.registerManager(SessionManager.getInstance());
        messageManager.registerManager(TouchEventsManager.getInstance());
        messageManager.registerManager(RecordingManager.getInstance());
        messageManager.registerManager(ImageManager.getInstance());
        messageManager.registerManager(FontManager.getInstance());
        messageManager.registerManager(UploadManager.getInstance());
        messageManager.registerManager(AppStateManager.getInstance());
    }

    private Taltavik(Application application, String apiKey, Config config) {
        mApplication = application;
        mApiKey = apiKey;
        mHierarchyViewProvider = new HierarchyViewProvider();
        // The converter wraps the same provider object that getHierarchyViewProvider returns.
        mHierarchyViewConverter = new HierarchyViewConverter(mHierarchyViewProvider,
                new ConvertersContainer(config.getConvertersHashMap()));
    }

    /**
     * Returns the Application itself, a context that outlives any activity.
     */
    public Context getContext() {
        return mApplication;
    }

    public String getApiKey() {
        return mApiKey;
    }

    public HierarchyViewConverter getHierarchyViewConverter() {
        return mHierarchyViewConverter;
    }

    public HierarchyViewProvider getHierarchyViewProvider() {
        return mHierarchyViewProvider;
    }
}
