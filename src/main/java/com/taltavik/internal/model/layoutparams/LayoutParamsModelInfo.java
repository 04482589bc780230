/*
 * Copies a LayoutParams object into plain fields and then into a LayoutParamProto. Fields that a
 * given params class lacks stay null, so the proto leaves them unset. Only margin params fill the
 * margins and the direction, and only linear, frame or relative params fill gravity, weight or
 * rules.
 */
package com.taltavik.internal.model.layoutparams;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taltavik.internal.model.proto.LayoutParamProto;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout params of a view. Sizes and margins are in pixels; width and height keep -1 for
 * MATCH_PARENT and -2 for WRAP_CONTENT.
 */
public class LayoutParamsModelInfo {

    String name;
    int width;
    int height;
    Integer leftMargin;
    Integer topMargin;
    Integer rightMargin;
    Integer bottomMargin;
    Integer startMargin;
    Integer endMargin;
    Integer direction;
    Integer gravity;
    Float weight;
    List<Integer> rules = new ArrayList<>();

    public void setDataFromLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // The full binary name, so a nested class reads, for example,
        // android.widget.LinearLayout$LayoutParams.
        name = layoutParams.getClass().getName();
        width = layoutParams.width;
        height = layoutParams.height;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            leftMargin = marginParams.leftMargin;
            topMargin = marginParams.topMargin;
            rightMargin = marginParams.rightMargin;
            bottomMargin = marginParams.bottomMargin;
            startMargin = marginParams.getMarginStart();
            endMargin = marginParams.getMarginEnd();
            direction = marginParams.getLayoutDirection();
        }
        // An else-if chain, so at most one branch adds its extras; a subclass of
        // LinearLayout.LayoutParams takes the linear branch.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            gravity = ((LinearLayout.LayoutParams) layoutParams).gravity;
            weight = ((LinearLayout.LayoutParams) layoutParams).weight;
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            gravity = ((FrameLayout.LayoutParams) layoutParams).gravity;
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            // getRules gives one int per RelativeLayout verb, indexed by the verb constant, so a
            // list position is a verb: 0 means unset, RelativeLayout.TRUE (-1) a flag rule, and
            // any other value an anchor view id.
            for (int rule : ((RelativeLayout.LayoutParams) layoutParams).getRules()) {
                rules.add(rule);
            }
        }
    }

    /**
     * Null boxed fields are passed as they are, so they stay absent from the proto.
     */
    public LayoutParamProto getProto() {
        return new LayoutParamProto.Builder()
                .name(name)
                .width(width)
                .height(height)
                .leftMargin(leftMargin)
                .topMargin(topMargin)
                .rightMargin(rightMargin)
                .bottomMargin(bottomMargin)
                .startMargin(startMargin)
                .endMargin(endMargin)
                .direction(direction)
                .gravity(gravity)
                .weight(weight)
                .rules(rules)
                .build();
    }
}
