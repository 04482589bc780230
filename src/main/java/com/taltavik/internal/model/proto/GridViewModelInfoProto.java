/*
 * Models eight optional grid view settings as an immutable protobuf message: seven are INT32
 * values and stretchMode is a string. A null field means absent, so it is left out of encoding and
 * comes back null when it is missing from the input. The nested adapter sizes and writes the
 * fields in tag order 1 to 8, then appends unknown-field bytes. decode reads tags in any order
 * into a Builder and ends with build(). newBuilder copies a message, including its unknown fields,
 * and redact() uses it to drop those unknown fields.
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

public final class GridViewModelInfoProto extends Message<GridViewModelInfoProto, GridViewModelInfoProto.Builder> {
    /**
     * Every constructor hands this shared adapter to super, so this class's encoding always goes
     * through ProtoAdapter_GridViewModelInfoProto.
     */
    public static final ProtoAdapter<GridViewModelInfoProto> ADAPTER = new ProtoAdapter_GridViewModelInfoProto();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_COLUMNWIDTH = 0;

    public static final Integer DEFAULT_GRAVITY = 0;

    public static final Integer DEFAULT_HORIZONTALSPACING = 0;

    public static final Integer DEFAULT_NUMCOLUMNS = 0;

    public static final Integer DEFAULT_REQUESTEDCOLUMNWIDTH = 0;

    public static final Integer DEFAULT_REQUESTEDHORIZONTALSPACING = 0;

    /**
     * An empty stretchMode is not the same as an absent one: "" is still written under tag 7 (two
     * bytes, key plus zero length), whereas null writes nothing.
     */
    public static final String DEFAULT_STRETCHMODE = "";

    public static final Integer DEFAULT_VERTICALSPACING = 0;

    /**
     * The adapter below hardcodes tags 1 to 8, so changing a tag here requires the same change in
     * encodedSize, encode and decode.
     */
    @WireField(
            tag = 1,
            adapter = "com.taltavik.wire.ProtoAdapter#INT32"
    )
    public final Integer columnWidth;

    @WireField(
            tag = 2,
            adapter = "com.taltavik.wire.ProtoAdapter#INT32"
    )
    public final Integer gravity;

    @WireField(
            tag = 3,
            adapter = "com.taltavik.wire.ProtoAdapter#INT32"
    )
    public final Integer horizontalSpacing;

    @WireField(
            tag = 4,
            adapter = "com.taltavik.wire.ProtoAdapter#INT32"
    )
    public final Integer numColumns;

    @WireField(
            tag = 5,
            adapter = "com.taltavik.wire.ProtoAdapter#INT32"
    )
    public final Integer requestedColumnWidth;

    @WireField(
            tag = 6,
            adapter = "com.taltavik.wire.ProtoAdapter#INT32"
    )
    public final Integer requestedHorizontalSpacing;

    /**
     * The only length-delimited known field, encoded through STRING, which writes the string's
     * bytes after a length prefix.
     */
    @WireField(
            tag = 7,
            adapter = "com.taltavik.wire.ProtoAdapter#STRING"
    )
    public final String stretchMode;

    @WireField(
            tag = 8,
            adapter = "com.taltavik.wire.ProtoAdapter#INT32"
    )
    public final Integer verticalSpacing;

    public GridViewModelInfoProto(Integer columnWidth, Integer gravity, Integer horizontalSpacing,
            Integer numColumns, Integer requestedColumnWidth, Integer requestedHorizontalSpacing,
            String stretchMode, Integer verticalSpacing) {
        // Supplies an empty unknown-field payload, as for a message built directly rather than
        // decoded.
        this(columnWidth, gravity, horizontalSpacing, numColumns, requestedColumnWidth, requestedHorizontalSpacing, stretchMode, verticalSpacing, ByteString.EMPTY);
    }

    public GridViewModelInfoProto(Integer columnWidth, Integer gravity, Integer horizontalSpacing,
            Integer numColumns, Integer requestedColumnWidth, Integer requestedHorizontalSpacing,
            String stretchMode, Integer verticalSpacing, ByteString unknownFields) {
        // Passing ADAPTER to super lets inherited encoding and serialization find this adapter
        // without extra lookup.
        super(ADAPTER, unknownFields);
        this.columnWidth = columnWidth;
        this.gravity = gravity;
        this.horizontalSpacing = horizontalSpacing;
        this.numColumns = numColumns;
        this.requestedColumnWidth = requestedColumnWidth;
        this.requestedHorizontalSpacing = requestedHorizontalSpacing;
        this.stretchMode = stretchMode;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public Builder newBuilder() {
        // Copying the unknown fields as well as the eight values lets a caller change one setting
        // and rebuild without losing data read from newer input.
        Builder builder = new Builder();
        builder.columnWidth = columnWidth;
        builder.gravity = gravity;
        builder.horizontalSpacing = horizontalSpacing;
        builder.numColumns = numColumns;
        builder.requestedColumnWidth = requestedColumnWidth;
        builder.requestedHorizontalSpacing = requestedHorizontalSpacing;
        builder.stretchMode = stretchMode;
        builder.verticalSpacing = verticalSpacing;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GridViewModelInfoProto)) return false;
        GridViewModelInfoProto o = (GridViewModelInfoProto) other;
        // Unknown fields are compared first, then each field through Internal.equals, which treats
        // two nulls as equal; one message with stretchMode "" and one with null are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(columnWidth, o.columnWidth)
                && Internal.equals(gravity, o.gravity)
                && Internal.equals(horizontalSpacing, o.horizontalSpacing)
                && Internal.equals(numColumns, o.numColumns)
                && Internal.equals(requestedColumnWidth, o.requestedColumnWidth)
                && Internal.equals(requestedHorizontalSpacing, o.requestedHorizontalSpacing)
                && Internal.equals(stretchMode, o.stretchMode)
                && Internal.equals(verticalSpacing, o.verticalSpacing);
    }

    @Override
    public int hashCode() {
        // hashCode is the inherited cache slot, and 0 means not yet computed. Because the message
        // is immutable, the cached value stays valid; a message whose hash is genuinely 0 is
        // simply recomputed each time.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies the running value by 37 and adds the next field's hash, with
            // null adding 0, so the field order here affects the result.
            result = unknownFields().hashCode();
            result = result * 37 + (columnWidth != null ? columnWidth.hashCode() : 0);
            result = result * 37 + (gravity != null ? gravity.hashCode() : 0);
            result = result * 37 + (horizontalSpacing != null ? horizontalSpacing.hashCode() : 0);
            result = result * 37 + (numColumns != null ? numColumns.hashCode() : 0);
            result = result * 37 + (requestedColumnWidth != null ? requestedColumnWidth.hashCode() : 0);
            result = result * 37 + (requestedHorizontalSpacing != null ? requestedHorizontalSpacing.hashCode() : 0);
            result = result * 37 + (stretchMode != null ? stretchMode.hashCode() : 0);
            result = result * 37 + (verticalSpacing != null ? verticalSpacing.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every present field starts with ", ", and the leading separator is cut off by the
        // replace call at the end.
        if (columnWidth != null) builder.append(", columnWidth=").append(columnWidth);
        if (gravity != null) builder.append(", gravity=").append(gravity);
        if (horizontalSpacing != null) builder.append(", horizontalSpacing=").append(horizontalSpacing);
        if (numColumns != null) builder.append(", numColumns=").append(numColumns);
        if (requestedColumnWidth != null) builder.append(", requestedColumnWidth=").append(requestedColumnWidth);
        if (requestedHorizontalSpacing != null) builder.append(", requestedHorizontalSpacing=").append(requestedHorizontalSpacing);
        if (stretchMode != null) builder.append(", stretchMode=").append(stretchMode);
        if (verticalSpacing != null) builder.append(", verticalSpacing=").append(verticalSpacing);
        // With numColumns=4 and stretchMode="none", the text is ", numColumns=4,
        // stretchMode=none", which becomes "GridViewModelInfoProto{numColumns=4,
        // stretchMode=none}". When all fields are null, replace clamps to the empty length and
        // yields "GridViewModelInfoProto{}".
        return builder.replace(0, 2, "GridViewModelInfoProto{").append('}').toString();
    }

    /**
     * Builder fields are public and start null; newBuilder assigns them directly, while decode
     * goes through the chaining setters.
     */
    public static final class Builder extends Message.Builder<GridViewModelInfoProto, Builder> {
        public Integer columnWidth;

        public Integer gravity;

        public Integer horizontalSpacing;

        public Integer numColumns;

        public Integer requestedColumnWidth;

        public Integer requestedHorizontalSpacing;

        public String stretchMode;

        public Integer verticalSpacing;

        public Builder columnWidth(Integer columnWidth) {
            this.columnWidth = columnWidth;
            return this;
        }

        public Builder gravity(Integer gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder horizontalSpacing(Integer horizontalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            return this;
        }

        public Builder numColumns(Integer numColumns) {
            this.numColumns = numColumns;
            return this;
        }

        public Builder requestedColumnWidth(Integer requestedColumnWidth) {
            this.requestedColumnWidth = requestedColumnWidth;
            return this;
        }

        public Builder requestedHorizontalSpacing(Integer requestedHorizontalSpacing) {
            this.requestedHorizontalSpacing = requestedHorizontalSpacing;
            return this;
        }

        public Builder stretchMode(String stretchMode) {
            this.stretchMode = stretchMode;
            return this;
        }

        public Builder verticalSpacing(Integer verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
            return this;
        }

        @Override
        public GridViewModelInfoProto build() {
            // Collects unknown fields added during decode, or copied by newBuilder, via
            // buildUnknownFields and passes them to the full constructor.
            return new GridViewModelInfoProto(columnWidth, gravity, horizontalSpacing, numColumns, requestedColumnWidth, requestedHorizontalSpacing, stretchMode, verticalSpacing, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GridViewModelInfoProto extends ProtoAdapter<GridViewModelInfoProto> {
        ProtoAdapter_GridViewModelInfoProto() {
            // Declared length-delimited, so a parent message embeds this one as a length-prefixed
            // block.
            super(FieldEncoding.LENGTH_DELIMITED, GridViewModelInfoProto.class);
        }

        @Override
        public int encodedSize(GridViewModelInfoProto value) {
            // Has to agree byte for byte with encode, since a writer uses it to size the length
            // prefix. Example: gravity=17 under tag 2 is 2 bytes, and stretchMode="fill" under tag
            // 7 is 1 key + 1 length + 4 bytes = 6, so 8 in all. The unknown fields add their raw
            // size.
            return (value.columnWidth != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.columnWidth) : 0)
                    + (value.gravity != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.gravity) : 0)
                    + (value.horizontalSpacing != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.horizontalSpacing) : 0)
                    + (value.numColumns != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.numColumns) : 0)
                    + (value.requestedColumnWidth != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.requestedColumnWidth) : 0)
                    + (value.requestedHorizontalSpacing != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.requestedHorizontalSpacing) : 0)
                    + (value.stretchMode != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.stretchMode) : 0)
                    + (value.verticalSpacing != null ? ProtoAdapter.INT32.encodedSizeWithTag(8, value.verticalSpacing) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GridViewModelInfoProto value) throws IOException {
            // Null checks mirror encodedSize exactly: a field counted there must be written here
            // and nowhere else.
            if (value.columnWidth != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.columnWidth);
            if (value.gravity != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.gravity);
            if (value.horizontalSpacing != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.horizontalSpacing);
            if (value.numColumns != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.numColumns);
            if (value.requestedColumnWidth != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.requestedColumnWidth);
            if (value.requestedHorizontalSpacing != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.requestedHorizontalSpacing);
            if (value.stretchMode != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.stretchMode);
            if (value.verticalSpacing != null) ProtoAdapter.INT32.encodeWithTag(writer, 8, value.verticalSpacing);
            // Unknown fields are appended last without re-encoding, in the form they were read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GridViewModelInfoProto decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage marks where this message ends in the input, and the matching
            // endMessage(token) call after the loop is required to close it.
            long token = reader.beginMessage();
            // The loop reads tags until nextTag signals the end of this message with -1, so tags
            // can arrive in any order.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.columnWidth(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.gravity(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.horizontalSpacing(ProtoAdapter.INT32.decode(reader)); break;
                    case 4: builder.numColumns(ProtoAdapter.INT32.decode(reader)); break;
                    case 5: builder.requestedColumnWidth(ProtoAdapter.INT32.decode(reader)); break;
                    case 6: builder.requestedHorizontalSpacing(ProtoAdapter.INT32.decode(reader)); break;
                    // A repeated tag 7 replaces the earlier string, as with every field here, so
                    // the last occurrence wins.
                    case 7: builder.stretchMode(ProtoAdapter.STRING.decode(reader)); break;
                    case 8: builder.verticalSpacing(ProtoAdapter.INT32.decode(reader)); break;
                    default: {
                        // An unrecognised tag's wire type is peeked first so that the right raw
                        // adapter reads exactly that field's bytes and they are stored rather than
                        // skipped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // After this, the reader is positioned just past this message's bytes, ready for
            // whatever the enclosing reader reads next.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GridViewModelInfoProto redact(GridViewModelInfoProto value) {
            // Only unknown fields are removed; all eight known values, including stretchMode, pass
            // through unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
