package com.taltavik.internal.provider;

import android.view.View;

import com.taltavik.internal.managers.ExceptionManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the root view of every window the process has added, bottom to top, as read from
 * WindowManagerGlobal. Only roots that hold their Window in a declared mWindow field (the decor
 * views) are listed, since TouchEventsManager reads that field from each of them. Call it on the
 * main thread.
 */
public class HierarchyViewProvider {

    public List<View> getViewList() {
        List<View> viewList = new ArrayList<View>();
        try {
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Object global = globalClass.getMethod("getInstance").invoke(null);
            Field viewsField = globalClass.getDeclaredField("mViews");
            viewsField.setAccessible(true);
            List<?> views = (List<?>) viewsField.get(global);
            for (Object view : views) {
                try {
                    view.getClass().getDeclaredField("mWindow");
                    viewList.add((View) view);
                } catch (NoSuchFieldException e) {
                    // a window without its own Window object, such as a popup or a toast
                }
            }
        } catch (Exception e) {
            ExceptionManager.getInstance().saveException(e, Thread.currentThread().getName());
        }
        return viewList;
    }
}
