package com.taltavik.internal.model.view;

import android.view.View;

import com.taltavik.internal.logic.ConvertersContainer;
import com.taltavik.wire.Message;

/**
 * Model of one view in a frame. setDataFromView reads the live view on the main thread;
 * getProtofromView is called with null from outside, and each subclass passes the builder of the
 * next level up to its superclass, so the chain ends in a ViewModelProto.Builder. Subclasses need
 * a public no-argument constructor, because every view gets a new instance.
 */
public abstract class ModelInfo {

    public abstract void setDataFromView(View view, ConvertersContainer converters);

    public abstract Message.Builder getProtofromView(Message.Builder viewProtoBuilder);
}
