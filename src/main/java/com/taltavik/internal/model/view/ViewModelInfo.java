package com.taltavik.internal.model.view;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.taltavik.internal.logic.ConvertersContainer;
import com.taltavik.internal.managers.ImageManager;
import com.taltavik.internal.model.layoutparams.LayoutParamsModelInfo;
import com.taltavik.internal.model.proto.EmptyModelProto;
import com.taltavik.internal.model.proto.ViewModelProto;
import com.taltavik.wire.Message;

public class ViewModelInfo extends ModelInfo {

    String packageName;
    String name;
    int id;
    String idResName;
    boolean enabled;
    int visibility;
    float x;
    float y;
    float width;
    float height;
    float alpha;
    int scrollX;
    int scrollY;
    float scaleX;
    float scaleY;
    float rotation;
    float rotationX;
    float rotationY;
    boolean hasBackgroundColor;
    int backgroundColor;
    long imageHash;
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;
    LayoutParamsModelInfo layoutParams;

    @Override
    public void setDataFromView(View view, ConvertersContainer converters) {
        packageName = view.getClass().getPackage().getName();
        name = view.getClass().getSimpleName();
        id = view.getId();
        idResName = "";
        // Resource ids have a package byte; ids made at runtime (generateViewId) do not.
        if (id != View.NO_ID && (id >>> 24) != 0) {
            try {
                idResName = view.getResources().getResourceEntryName(id);
            } catch (Resources.NotFoundException e) {
                // an id set by hand that names no resource
            }
        }
        enabled = view.isEnabled();
        visibility = view.getVisibility();
        // Relative to the parent; a window root is at 0,0 of its window.
        x = view.getX();
        y = view.getY();
        width = view.getWidth();
        height = view.getHeight();
        alpha = view.getAlpha();
        scrollX = view.getScrollX();
        scrollY = view.getScrollY();
        scaleX = view.getScaleX();
        scaleY = view.getScaleY();
        rotation = view.getRotation();
        rotationX = view.getRotationX();
        rotationY = view.getRotationY();
        paddingLeft = view.getPaddingLeft();
        paddingTop = view.getPaddingTop();
        paddingRight = view.getPaddingRight();
        paddingBottom = view.getPaddingBottom();

        // A colour background is sent as its colour. An ImageView's drawable, or any other
        // background, is saved as an image and sent as its hash (0 when there is none).
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable) {
            hasBackgroundColor = true;
            backgroundColor = ((ColorDrawable) background).getColor();
        }
        if (view instanceof ImageView || (background != null && !hasBackgroundColor)) {
            imageHash = ImageManager.getInstance().saveViewInFile(view, ImageManager.getInstance().getShouldSaveImage());
        }
        layoutParams = converters.getLayoutParamsModelInfo(view.getLayoutParams());
    }

    @Override
    public Message.Builder getProtofromView(Message.Builder viewProtoBuilder) {
        // Null is a plain view; a subclass passes a ViewModelProto.Builder whose kind it has set,
        // and that kind is left as it is.
        if (viewProtoBuilder == null) {
            viewProtoBuilder = new ViewModelProto.Builder().empty(new EmptyModelProto());
        }
        ViewModelProto.Builder viewModelBuilder = (ViewModelProto.Builder) viewProtoBuilder;
        viewModelBuilder.packageName(packageName)
                .name(name)
                .id(id)
                .idResName(idResName)
                .enabled(enabled)
                .visibility(visibility)
                .x(x)
                .y(y)
                .width(width)
                .height(height)
                .alpha(alpha)
                .scrollX(scrollX)
                .scrollY(scrollY)
                .scaleX(scaleX)
                .scaleY(scaleY)
                .rotation(rotation)
                .rotationX(rotationX)
                .rotationY(rotationY)
                .hasBackgroundColor(hasBackgroundColor)
                .backgroundColor(backgroundColor)
                .imageHash(imageHash)
                .paddingLeft(paddingLeft)
                .paddingTop(paddingTop)
                .paddingRight(paddingRight)
                .paddingBottom(paddingBottom)
                .layoutParam(layoutParams == null ? null : layoutParams.getProto());
        return viewModelBuilder;
    }

}
