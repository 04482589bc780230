/*
 * Shows an image-viewer React Native screen inside the toolbar host. newInstance normalises the
 * incoming map and stores both the map and its title in the arguments. getPageData and
 * getToolbarTitle read them back, and the base launch options pass the map to the module as
 * pageData. Taps on the toolbar listener are forwarded to JavaScript as an event.
 */
package com.elvero.communityfirst.app_v2.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.elvero.communityfirst.app_v2.logic.ReactManager;

import java.util.HashMap;

public class ImageViewerFragment extends ToolbarEnabledFragment {
    private final static String MODULE_NAME = "ImageView";
    private final static String TITLE_KEY = "title";
    private final static String DATA_MAP = "data";

    @Override
    public HashMap<String, Object> getPageData() {
        return (HashMap<String, Object>) getArguments().getSerializable(DATA_MAP);
    }

    @Override
    public String getToolbarTitle() {
        return getArguments().getString(TITLE_KEY);
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReactManager.getInstance().sendEvent("onImageViewerFragmentPressed", "");
            }
        };
    }

    public static ImageViewerFragment newInstance(final HashMap<String, Object> data) {
        final ImageViewerFragment imageViewerFragment = new ImageViewerFragment();
        // Unwraps a nested map: {data: {title: "Cat"}} becomes {title: "Cat"}, while a map with no
        // HashMap under "data" is used as is. data must not be null.
        final HashMap<String, Object> pageData = (data.get(DATA_MAP) instanceof HashMap ? (HashMap<String, Object>) data.get(DATA_MAP) : data);
        final Bundle args = new Bundle();
        args.putSerializable(DATA_MAP, pageData);
        args.putString(TITLE_KEY, (String) pageData.get(ImageViewerFragment.TITLE_KEY));
        imageViewerFragment.setArguments(args);
        Log.d(MODULE_NAME, "data=" + pageData);
        return imageViewerFragment;
    }


    @Override
    protected String getModuleName() {
        return MODULE_NAME;
    }
}
