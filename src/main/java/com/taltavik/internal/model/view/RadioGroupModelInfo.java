/*
 * Records which button of a radio group is checked and turns it into a message. The group data is
 * nested inside a view-group message, which is then passed to the parent class's serializer.
 */
package com.taltavik.internal.model.view;

import android.view.View;
import android.widget.RadioGroup;

import com.taltavik.internal.logic.ConvertersContainer;
import com.taltavik.internal.model.proto.RadioGroupModelInfoProto;
import com.taltavik.internal.model.proto.ViewGroupModelProto;
import com.taltavik.wire.Message;

public class RadioGroupModelInfo extends ViewGroupModelInfo {

    int checkedItemId;

    @Override
    public void setDataFromView(View view, ConvertersContainer converters) {
        super.setDataFromView(view, converters);
        // Android returns -1 here when no button in the group is checked, so -1 is stored as is.
        checkedItemId = ((RadioGroup) view).getCheckedRadioButtonId();
    }

    @Override
    public Message.Builder getProtofromView(Message.Builder viewProtoBuilder) {
        if (viewProtoBuilder == null) {
            viewProtoBuilder = new RadioGroupModelInfoProto.Builder();
        }
        // A builder supplied by the caller must be a RadioGroupModelInfoProto builder, otherwise
        // this cast throws ClassCastException.
        RadioGroupModelInfoProto.Builder infoBuilder = (RadioGroupModelInfoProto.Builder) viewProtoBuilder;
        infoBuilder.checkedItemId(checkedItemId);


        // The parent receives this new view-group builder and not the caller's builder, so the
        // group info reaches it only as this nested field.
        ViewGroupModelProto.Builder viewGroupBuilder = new ViewGroupModelProto.Builder();
        viewGroupBuilder.radioGroupModelInfoProto(infoBuilder.build());

        return super.getProtofromView(viewGroupBuilder);
    }

}
