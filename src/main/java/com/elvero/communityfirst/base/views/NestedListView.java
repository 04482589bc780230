package com.elvero.communityfirst.base.views;

import android.content.Context;
import android.widget.ListView;

/**
 * List view placed inside another layout: it is as tall as all its rows, so it never scrolls by
 * itself.
 */
public class NestedListView extends ListView {

    public NestedListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
