/*
 * Adds a compound button's checked state to the text view model. It reads the state after the text
 * view fields. On output it wraps that state as the compound-button part of a TextViewModelProto
 * builder before the text view level fills in the rest.
 */
package com.taltavik.internal.model.view;

import android.view.View;
import android.widget.CompoundButton;

import com.taltavik.internal.logic.ConvertersContainer;
import com.taltavik.internal.model.proto.CompoundButtonModelInfoProto;
import com.taltavik.internal.model.proto.TextViewModelProto;
import com.taltavik.wire.Message;

public class CompoundButtonModelInfo extends TextViewModelInfo {

    boolean isChecked;

    @Override
    public void setDataFromView(View view, ConvertersContainer converters) {
        super.setDataFromView(view, converters);
        // The cast needs a CompoundButton and throws ClassCastException for any other view.
        isChecked = ((CompoundButton) view).isChecked();
    }

    @Override
    public Message.Builder getProtofromView(Message.Builder viewProtoBuilder) {
        // A null builder is a plain compound button; otherwise the caller's builder must be a
        // CompoundButtonModelInfoProto.Builder, or the cast below fails.
        if (viewProtoBuilder == null) {
            viewProtoBuilder = new CompoundButtonModelInfoProto.Builder();
        }
        CompoundButtonModelInfoProto.Builder infoBuilder = (CompoundButtonModelInfoProto.Builder) viewProtoBuilder;
        infoBuilder.isChecked(isChecked);

        // The button info is nested in a new TextViewModelProto builder, and that builder is what
        // goes to the superclass.
        TextViewModelProto.Builder textViewBuilder = new TextViewModelProto.Builder();
        textViewBuilder.compoundButtonModelInfoProto(infoBuilder.build());

        return super.getProtofromView(textViewBuilder);
    }

}
