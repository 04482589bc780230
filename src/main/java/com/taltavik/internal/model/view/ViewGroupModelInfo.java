package com.taltavik.internal.model.view;

import android.view.View;
import android.view.ViewGroup;

import com.taltavik.internal.logic.ConvertersContainer;
import com.taltavik.internal.model.proto.EmptyModelProto;
import com.taltavik.internal.model.proto.ViewGroupModelProto;
import com.taltavik.internal.model.proto.ViewModelProto;
import com.taltavik.wire.Message;

import java.util.ArrayList;
import java.util.List;

public class ViewGroupModelInfo extends ViewModelInfo {

    int countChildren;
    List<ModelInfo> children = new ArrayList<>();

    @Override
    public void setDataFromView(View view, ConvertersContainer converters) {
        super.setDataFromView(view, converters);
        ViewGroup viewGroup = (ViewGroup) view;
        countChildren = viewGroup.getChildCount();
        // Children in drawing order, each through its own model.
        for (int i = 0; i < countChildren; i++) {
            View child = viewGroup.getChildAt(i);
            ModelInfo childModel = converters.getModelInfo(child);
            childModel.setDataFromView(child, converters);
            children.add(childModel);
        }
    }

    @Override
    public Message.Builder getProtofromView(Message.Builder viewProtoBuilder) {
        // Null is a plain view group; a subclass passes a ViewGroupModelProto.Builder whose kind
        // it has set.
        if (viewProtoBuilder == null) {
            viewProtoBuilder = new ViewGroupModelProto.Builder().empty(new EmptyModelProto());
        }
        ViewGroupModelProto.Builder viewGroupBuilder = (ViewGroupModelProto.Builder) viewProtoBuilder;
        List<ViewModelProto> childProtos = new ArrayList<>();
        for (ModelInfo child : children) {
            childProtos.add(((ViewModelProto.Builder) child.getProtofromView(null)).build());
        }
        viewGroupBuilder.countChildren(countChildren)
                .children(childProtos);

        // The group info is nested in a new ViewModelProto builder, and that builder is what goes
        // to the superclass.
        ViewModelProto.Builder viewModelBuilder = new ViewModelProto.Builder();
        viewModelBuilder.viewGroup(viewGroupBuilder.build());

        return super.getProtofromView(viewModelBuilder);
    }

}
