/*
 * Holds a protobuf-serialisable snapshot of a text view's text, font, style, size, gravity, colour
 * and line settings, plus at most one of three nested detail messages. The full constructor
 * rejects more than one nested message, and the Builder keeps that rule by clearing the other two
 * whenever one is set. The Builder's build method calls that constructor with any unknown fields
 * it has collected. The private adapter, shared as ADAPTER, computes encoded size, writes present
 * fields with their tags, reads them back through a Builder and makes redacted copies. Absent
 * fields stay null and are neither written nor counted.
 */
package com.taltavik.internal.model.proto;

import com.taltavik.okio.ByteString;
import com.taltavik.wire.FieldEncoding;
import com.taltavik.wire.Message;
import com.taltavik.wire.ProtoAdapter;
import com.taltavik.wire.ProtoReader;
import com.taltavik.wire.ProtoWriter;
import com.taltavik.wire.WireField;
import com.taltavik.wire.internal.Internal;

import java.io.IOException;

/**
 * Model of TextView
 */
public final class TextViewModelProto extends Message<TextViewModelProto, TextViewModelProto.Builder> {
    /**
     * Single adapter instance that the constructor hands to the superclass; encoding, decoding,
     * sizing and redaction of this type all go through it.
     */
    public static final ProtoAdapter<TextViewModelProto> ADAPTER = new ProtoAdapter_TextViewModelProto();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_TEXTSTYLE = 0;

    public static final Float DEFAULT_TEXTSIZE = 0F;

    public static final Integer DEFAULT_GRAVITY = 0;

    public static final Integer DEFAULT_TEXTCOLOR = 0;

    public static final String DEFAULT_TEXT = "";

    public static final String DEFAULT_FONTFAMILY = "";

    public static final Integer DEFAULT_LINECOUNT = 0;

    public static final Float DEFAULT_LINEHEIGHT = 0F;

    /**
     * Field number 2, written as a length-delimited string; null means absent, so encode skips it
     * rather than writing the empty DEFAULT_TEXT.
     */
    @WireField(
            tag = 2,
            adapter = "com.taltavik.wire.ProtoAdapter#STRING"
    )
    public final String text;

    @WireField(
            tag = 3,
            adapter = "com.taltavik.wire.ProtoAdapter#STRING"
    )
    public final String fontFamily;

    @WireField(
            tag = 4,
            adapter = "com.taltavik.wire.ProtoAdapter#INT32"
    )
    public final Integer textStyle;

    /**
     * Field 5, a 32-bit float; when present it costs one key byte plus four data bytes, so
     * encodedSize adds 5 for it.
     */
    @WireField(
            tag = 5,
            adapter = "com.taltavik.wire.ProtoAdapter#FLOAT"
    )
    public final Float textSize;

    @WireField(
            tag = 6,
            adapter = "com.taltavik.wire.ProtoAdapter#INT32"
    )
    public final Integer gravity;

    @WireField(
            tag = 7,
            adapter = "com.taltavik.wire.ProtoAdapter#INT32"
    )
    public final Integer textColor;

    /**
     * Tags 11 and 12 are declared and written before tags 8 to 10; decode dispatches on the tag
     * value, so field order on the wire does not matter to this adapter.
     */
    @WireField(
            tag = 11,
            adapter = "com.taltavik.wire.ProtoAdapter#INT32"
    )
    public final Integer lineCount;

    @WireField(
            tag = 12,
            adapter = "com.taltavik.wire.ProtoAdapter#FLOAT"
    )
    public final Float lineHeight;

    /**
     * First of three mutually exclusive nested messages (tags 8, 9 and 10); the constructor allows
     * at most one of them to be non-null.
     */
    @WireField(
            tag = 8,
            adapter = "com.taltavik.internal.model.proto.EmptyModelProto#ADAPTER"
    )
    public final EmptyModelProto empty;

    @WireField(
            tag = 9,
            adapter = "com.taltavik.internal.model.proto.CheckedTextViewModelInfoProto#ADAPTER"
    )
    public final CheckedTextViewModelInfoProto checkedTextViewModelInfoProto;

    @WireField(
            tag = 10,
            adapter = "com.taltavik.internal.model.proto.CompoundButtonModelInfoProto#ADAPTER"
    )
    public final CompoundButtonModelInfoProto compoundButtonModelInfoProto;

    /**
     * Convenience form with no unknown fields: delegates with ByteString.EMPTY, so the one-of
     * check in the full constructor still applies.
     */
    public TextViewModelProto(String text, String fontFamily, Integer textStyle, Float textSize,
                              Integer gravity, Integer textColor, Integer lineCount,
                              Float lineHeight, EmptyModelProto empty,
                              CheckedTextViewModelInfoProto checkedTextViewModelInfoProto,
                              CompoundButtonModelInfoProto compoundButtonModelInfoProto) {
        this(text, fontFamily, textStyle, textSize, gravity, textColor, lineCount, lineHeight,
                empty, checkedTextViewModelInfoProto, compoundButtonModelInfoProto, ByteString.EMPTY);
    }

    public TextViewModelProto(String text, String fontFamily, Integer textStyle, Float textSize,
                              Integer gravity, Integer textColor, Integer lineCount, Float lineHeight,
                              EmptyModelProto empty,
                              CheckedTextViewModelInfoProto checkedTextViewModelInfoProto,
                              CompoundButtonModelInfoProto compoundButtonModelInfoProto,
                              ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Example: empty and checkedTextViewModelInfoProto both set count as 2, which exceeds 1
        // and throws before any field is assigned; all three null count as 0 and are allowed.
        if (Internal.countNonNull(empty, checkedTextViewModelInfoProto, compoundButtonModelInfoProto) > 1) {
            throw new IllegalArgumentException("at most one of empty, checkedTextViewModelInfoProto, compoundButtonModelInfoProto may be non-null");
        }
        this.text = text;
        this.fontFamily = fontFamily;
        this.textStyle = textStyle;
        this.textSize = textSize;
        this.gravity = gravity;
        this.textColor = textColor;
        this.lineCount = lineCount;
        this.lineHeight = lineHeight;
        this.empty = empty;
        this.checkedTextViewModelInfoProto = checkedTextViewModelInfoProto;
        this.compoundButtonModelInfoProto = compoundButtonModelInfoProto;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.text = text;
        builder.fontFamily = fontFamily;
        builder.textStyle = textStyle;
        builder.textSize = textSize;
        builder.gravity = gravity;
        builder.textColor = textColor;
        builder.lineCount = lineCount;
        builder.lineHeight = lineHeight;
        builder.empty = empty;
        builder.checkedTextViewModelInfoProto = checkedTextViewModelInfoProto;
        builder.compoundButtonModelInfoProto = compoundButtonModelInfoProto;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TextViewModelProto)) return false;
        TextViewModelProto o = (TextViewModelProto) other;
        // Unknown fields take part in equality, so two messages with identical known fields but
        // different retained unknown bytes are unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(text, o.text)
                && Internal.equals(fontFamily, o.fontFamily)
                && Internal.equals(textStyle, o.textStyle)
                && Internal.equals(textSize, o.textSize)
                && Internal.equals(gravity, o.gravity)
                && Internal.equals(textColor, o.textColor)
                && Internal.equals(lineCount, o.lineCount)
                && Internal.equals(lineHeight, o.lineHeight)
                && Internal.equals(empty, o.empty)
                && Internal.equals(checkedTextViewModelInfoProto, o.checkedTextViewModelInfoProto)
                && Internal.equals(compoundButtonModelInfoProto, o.compoundButtonModelInfoProto);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // hash that truly comes out as 0 is recomputed on every call and gives the same value each
        // time. Each step multiplies by 37 and adds the next field's hash, or 0 for null, in the
        // same field order as equals.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (text != null ? text.hashCode() : 0);
            result = result * 37 + (fontFamily != null ? fontFamily.hashCode() : 0);
            result = result * 37 + (textStyle != null ? textStyle.hashCode() : 0);
            result = result * 37 + (textSize != null ? textSize.hashCode() : 0);
            result = result * 37 + (gravity != null ? gravity.hashCode() : 0);
            result = result * 37 + (textColor != null ? textColor.hashCode() : 0);
            result = result * 37 + (lineCount != null ? lineCount.hashCode() : 0);
            result = result * 37 + (lineHeight != null ? lineHeight.hashCode() : 0);
            result = result * 37 + (empty != null ? empty.hashCode() : 0);
            result = result * 37
                    + (checkedTextViewModelInfoProto != null ? checkedTextViewModelInfoProto.hashCode() : 0);
            result = result * 37
                    + (compoundButtonModelInfoProto != null ? compoundButtonModelInfoProto.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field adds a piece of the form ", name=value", and absent fields add
        // nothing.
        StringBuilder builder = new StringBuilder();
        if (text != null) builder.append(", text=").append(text);
        if (fontFamily != null) builder.append(", fontFamily=").append(fontFamily);
        if (textStyle != null) builder.append(", textStyle=").append(textStyle);
        if (textSize != null) builder.append(", textSize=").append(textSize);
        if (gravity != null) builder.append(", gravity=").append(gravity);
        if (textColor != null) builder.append(", textColor=").append(textColor);
        if (lineCount != null) builder.append(", lineCount=").append(lineCount);
        if (lineHeight != null) builder.append(", lineHeight=").append(lineHeight);
        if (empty != null) builder.append(", empty=").append(empty);
        if (checkedTextViewModelInfoProto != null) builder.append(", checkedTextViewModelInfoProto=").append(checkedTextViewModelInfoProto);
        if (compoundButtonModelInfoProto != null) builder.append(", compoundButtonModelInfoProto=").append(compoundButtonModelInfoProto);
        // The replace swaps the leading comma and space for the class name and brace. Example:
        // text "Hi" and textSize 12.0 give "TextViewModelProto{text=Hi, textSize=12.0}". When
        // every field is null the buffer is empty, replace clamps its end to length 0 and the
        // result is "TextViewModelProto{}".
        return builder.replace(0, 2, "TextViewModelProto{").append('}').toString();
    }

    /**
     * Mutable staging area whose public fields can be set directly or through the chained setters.
     * Only the setters for the three nested messages enforce exclusivity, so assigning two of
     * those fields directly makes build throw.
     */
    public static final class Builder extends Message.Builder<TextViewModelProto, Builder> {
        public String text;

        public String fontFamily;

        public Integer textStyle;

        public Float textSize;

        public Integer gravity;

        public Integer textColor;

        public Integer lineCount;

        public Float lineHeight;

        public EmptyModelProto empty;

        public CheckedTextViewModelInfoProto checkedTextViewModelInfoProto;

        public CompoundButtonModelInfoProto compoundButtonModelInfoProto;

        public Builder() {
        }

        /**
         * Scalar and string setters just overwrite, so setting one twice keeps the later value.
         */
        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder fontFamily(String fontFamily) {
            this.fontFamily = fontFamily;
            return this;
        }

        public Builder textStyle(Integer textStyle) {
            this.textStyle = textStyle;
            return this;
        }

        public Builder textSize(Float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder gravity(Integer gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder textColor(Integer textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder lineCount(Integer lineCount) {
            this.lineCount = lineCount;
            return this;
        }

        public Builder lineHeight(Float lineHeight) {
            this.lineHeight = lineHeight;
            return this;
        }

        /**
         * Setting one nested message clears the other two, so the last such setter called wins.
         * Passing null clears all three.
         */
        public Builder empty(EmptyModelProto empty) {
            this.empty = empty;
            this.checkedTextViewModelInfoProto = null;
            this.compoundButtonModelInfoProto = null;
            return this;
        }

        /**
         * Same exclusivity as empty: clears empty and compoundButtonModelInfoProto.
         */
        public Builder checkedTextViewModelInfoProto(CheckedTextViewModelInfoProto checkedTextViewModelInfoProto) {
            this.checkedTextViewModelInfoProto = checkedTextViewModelInfoProto;
            this.empty = null;
            this.compoundButtonModelInfoProto = null;
            return this;
        }

        /**
         * Same exclusivity as empty: clears empty and checkedTextViewModelInfoProto.
         */
        public Builder compoundButtonModelInfoProto(CompoundButtonModelInfoProto compoundButtonModelInfoProto) {
            this.compoundButtonModelInfoProto = compoundButtonModelInfoProto;
            this.empty = null;
            this.checkedTextViewModelInfoProto = null;
            return this;
        }

        @Override
        public TextViewModelProto build() {
            return new TextViewModelProto(text, fontFamily, textStyle, textSize, gravity, textColor,
                    lineCount, lineHeight, empty, checkedTextViewModelInfoProto, compoundButtonModelInfoProto,
                    super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_TextViewModelProto extends ProtoAdapter<TextViewModelProto> {
        ProtoAdapter_TextViewModelProto() {
            // Marks this message as length-delimited, the encoding used when it is nested inside
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, TextViewModelProto.class);
        }

        @Override
        public int encodedSize(TextViewModelProto value) {
            // Must match encode field for field: each present field adds its key plus payload, and
            // the retained unknown bytes add their raw length. Example: text "Hi" alone costs 1
            // key byte, 1 length byte and 2 data bytes, 4 in all. Any field added to encode needs
            // the same tag and adapter here.
            return (value.text != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.text) : 0)
                    + (value.fontFamily != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.fontFamily) : 0)
                    + (value.textStyle != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.textStyle) : 0)
                    + (value.textSize != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(5, value.textSize) : 0)
                    + (value.gravity != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.gravity) : 0)
                    + (value.textColor != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.textColor) : 0)
                    + (value.lineCount != null ? ProtoAdapter.INT32.encodedSizeWithTag(11, value.lineCount) : 0)
                    + (value.lineHeight != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(12, value.lineHeight) : 0)
                    + (value.empty != null ? EmptyModelProto.ADAPTER.encodedSizeWithTag(8, value.empty) : 0)
                    + (value.checkedTextViewModelInfoProto != null ? CheckedTextViewModelInfoProto.ADAPTER.encodedSizeWithTag(9, value.checkedTextViewModelInfoProto) : 0)
                    + (value.compoundButtonModelInfoProto != null ? CompoundButtonModelInfoProto.ADAPTER.encodedSizeWithTag(10, value.compoundButtonModelInfoProto) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TextViewModelProto value) throws IOException {
            // Each field is written only when non-null, with the same tag and adapter as its
            // WireField annotation and the same order as encodedSize.
            if (value.text != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
            if (value.fontFamily != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.fontFamily);
            if (value.textStyle != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.textStyle);
            if (value.textSize != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 5, value.textSize);
            if (value.gravity != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.gravity);
            if (value.textColor != null) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.textColor);
            if (value.lineCount != null) ProtoAdapter.INT32.encodeWithTag(writer, 11, value.lineCount);
            if (value.lineHeight != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 12, value.lineHeight);
            if (value.empty != null) EmptyModelProto.ADAPTER.encodeWithTag(writer, 8, value.empty);
            if (value.checkedTextViewModelInfoProto != null) CheckedTextViewModelInfoProto.ADAPTER.encodeWithTag(writer, 9, value.checkedTextViewModelInfoProto);
            if (value.compoundButtonModelInfoProto != null) CompoundButtonModelInfoProto.ADAPTER.encodeWithTag(writer, 10, value.compoundButtonModelInfoProto);
            // Unknown fields follow the known ones as their raw retained bytes, so data under
            // field numbers this class does not define survives a decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TextViewModelProto decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage after the loop; nextTag
            // returns -1 once this message's fields are used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // A scalar tag that repeats in the input simply overwrites through its setter,
                    // so the last occurrence wins.
                    case 2: builder.text(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.fontFamily(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.textStyle(ProtoAdapter.INT32.decode(reader)); break;
                    case 5: builder.textSize(ProtoAdapter.FLOAT.decode(reader)); break;
                    case 6: builder.gravity(ProtoAdapter.INT32.decode(reader)); break;
                    case 7: builder.textColor(ProtoAdapter.INT32.decode(reader)); break;
                    case 11: builder.lineCount(ProtoAdapter.INT32.decode(reader)); break;
                    case 12: builder.lineHeight(ProtoAdapter.FLOAT.decode(reader)); break;
                    // Decoding through the one-of setters means that if the input holds more than
                    // one of tags 8 to 10, the last one read replaces the earlier ones and build
                    // does not throw.
                    case 8: builder.empty(EmptyModelProto.ADAPTER.decode(reader)); break;
                    case 9: builder.checkedTextViewModelInfoProto(CheckedTextViewModelInfoProto.ADAPTER.decode(reader)); break;
                    case 10: builder.compoundButtonModelInfoProto(CompoundButtonModelInfoProto.ADAPTER.decode(reader)); break;
                    default: {
                        // Any other tag is read by its wire encoding and stored as an unknown
                        // field, so it is kept rather than dropped and is written back by encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public TextViewModelProto redact(TextViewModelProto value) {
            // Starts from a full copy and passes only the nested message that is present through
            // its own adapter's redact. String and scalar fields are kept unchanged, and all
            // unknown fields are dropped.
            Builder builder = value.newBuilder();
            if (builder.empty != null) builder.empty = EmptyModelProto.ADAPTER.redact(builder.empty);
            if (builder.checkedTextViewModelInfoProto != null) builder.checkedTextViewModelInfoProto = CheckedTextViewModelInfoProto.ADAPTER.redact(builder.checkedTextViewModelInfoProto);
            if (builder.compoundButtonModelInfoProto != null) builder.compoundButtonModelInfoProto = CompoundButtonModelInfoProto.ADAPTER.redact(builder.compoundButtonModelInfoProto);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
