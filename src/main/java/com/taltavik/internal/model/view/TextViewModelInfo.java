/*
 * Copies the displayed state of a text view into fields and turns them into a text-view message
 * nested in a view message, which the parent class then serializes. The text, font style and
 * family, size, gravity, color and line metrics are read first. If the text is a SpannedString,
 * its first color span and its first size span then replace the view-wide color and size.
 */
package com.taltavik.internal.model.view;

import android.graphics.Typeface;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.taltavik.internal.logic.ConvertersContainer;
import com.taltavik.internal.managers.FontManager;
import com.taltavik.internal.model.proto.TextViewModelProto;
import com.taltavik.internal.model.proto.ViewModelProto;
import com.taltavik.wire.Message;

public class TextViewModelInfo extends ViewModelInfo {

    String text;
    int gravity;
    int textColor;
    int textStyle;
    int lineCount;
    float lineHeight;
    float textSize;
    String fontFamily;
    int textcolor1;

    @Override
    public void setDataFromView(View view, ConvertersContainer converters) {
        super.setDataFromView(view, converters);
        TextView textView = (TextView) view;


        text = textView.getText().toString();
        // With no typeface, textStyle and fontFamily keep whatever values they already held.
        if (textView.getTypeface() != null){
            Typeface typeface = textView.getTypeface();
            textStyle = typeface.getStyle();
            fontFamily = FontManager.getInstance().getFontName(typeface);
        }
        // getTextSize is in pixels, so any span size below is converted to pixels before it
        // replaces this value.
        textSize=textView.getTextSize();
        gravity = textView.getGravity();
        textColor = textView.getCurrentTextColor();
        // This is 0 while the view has no layout yet, for example before its first measure.
        lineCount = textView.getLineCount();
        lineHeight = textView.getLineHeight();
        // Only a SpannedString is examined; other span-carrying text keeps the view-wide color and
        // size.
        if (textView.getText() instanceof SpannedString){

            ForegroundColorSpan[] colorSpans = ((SpannedString)textView.getText()).getSpans(0,textView.getText().length(), ForegroundColorSpan.class);
            if (colorSpans.length >0)
                textColor = colorSpans[0].getForegroundColor();

            // A 14 dip span on a screen with density 2.0 gives a textSize of 28 pixels.
            AbsoluteSizeSpan[] sizeSpans = ((SpannedString)textView.getText()).getSpans(0,textView.getText().length(), AbsoluteSizeSpan.class);
            // A size in dp is turned into pixels, the unit of getTextSize.
            if (sizeSpans.length >0)
                textSize = sizeSpans[0].getDip() ? sizeSpans[0].getSize() * textView.getResources().getDisplayMetrics().density : sizeSpans[0].getSize();
        }
    }


    @Override
    public Message.Builder getProtofromView(Message.Builder viewProtoBuilder) {
        if (viewProtoBuilder == null) {
            viewProtoBuilder = new TextViewModelProto.Builder();
        }
        TextViewModelProto.Builder textViewBuilder = (TextViewModelProto.Builder) viewProtoBuilder;
        // A null text is sent as an empty string, while fontFamily is passed on unchanged even
        // when it was never set.
        textViewBuilder.text(text == null ? "" : text)
                .textStyle(textStyle)
                .textSize(textSize)
                .gravity(gravity)
                .textColor(textColor)
                .fontFamily(fontFamily)
                .lineCount(lineCount)
                .lineHeight(lineHeight);
        // The text-view data is nested in a fresh view-model builder, and that builder is what the
        // parent receives.
        ViewModelProto.Builder viewModelBuilder = new ViewModelProto.Builder();
        viewModelBuilder.textView(textViewBuilder.build());


        return super.getProtofromView(viewModelBuilder);
    }

}
