/*
 * Holds five optional grid settings (two counts, two order flags and an alignment code) as an
 * immutable protobuf message, and converts it to and from the wire format. A field left null is
 * treated as absent. The nested adapter writes every non-null field under its fixed tag, then
 * appends any unknown-field bytes. Decoding fills a Builder tag by tag and calls build(). The
 * Builder copies an existing message, and redact() uses it to drop the unknown fields.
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

public final class GridLayoutModelInfoProto extends Message<GridLayoutModelInfoProto, GridLayoutModelInfoProto.Builder> {
    /**
     * Created once when the class loads and passed to super by every constructor, so all instances
     * encode, decode and redact through this single adapter.
     */
    public static final ProtoAdapter<GridLayoutModelInfoProto> ADAPTER = new ProtoAdapter_GridLayoutModelInfoProto();

    private static final long serialVersionUID = 0L;

    /**
     * decode does not substitute these defaults: a tag missing from the input leaves the field
     * null in the built message, and null fields are skipped when encoding.
     */
    public static final Integer DEFAULT_COLUMNCOUNT = 0;

    public static final Integer DEFAULT_ROWCOUNT = 0;

    public static final Boolean DEFAULT_ISCOLUMNORDERPRESERVED = false;

    public static final Boolean DEFAULT_ISROWORDERPRESERVED = false;

    public static final Integer DEFAULT_ALIGNMENTMODE = 0;

    /**
     * The tag numbers here must match the literal numbers in encodedSize, encode and decode,
     * because the adapter hardcodes them instead of reading these annotations.
     */
    @WireField(
            tag = 1,
            adapter = "com.taltavik.wire.ProtoAdapter#INT32"
    )
    public final Integer columnCount;

    @WireField(
            tag = 2,
            adapter = "com.taltavik.wire.ProtoAdapter#INT32"
    )
    public final Integer rowCount;

    @WireField(
            tag = 3,
            adapter = "com.taltavik.wire.ProtoAdapter#BOOL"
    )
    public final Boolean isColumnOrderPreserved;

    @WireField(
            tag = 4,
            adapter = "com.taltavik.wire.ProtoAdapter#BOOL"
    )
    public final Boolean isRowOrderPreserved;

    @WireField(
            tag = 5,
            adapter = "com.taltavik.wire.ProtoAdapter#INT32"
    )
    public final Integer alignmentMode;

    public GridLayoutModelInfoProto(Integer columnCount, Integer rowCount, Boolean isColumnOrderPreserved, Boolean isRowOrderPreserved, Integer alignmentMode) {
        // Starts with no unknown fields, so the message re-encodes only the five known tags.
        this(columnCount, rowCount, isColumnOrderPreserved, isRowOrderPreserved, alignmentMode, ByteString.EMPTY);
    }

    /**
     * unknownFields carries the raw bytes of tags other than 1 to 5 seen while decoding, so they
     * survive a decode/encode round trip.
     */
    public GridLayoutModelInfoProto(Integer columnCount, Integer rowCount, Boolean isColumnOrderPreserved, Boolean isRowOrderPreserved, Integer alignmentMode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.isColumnOrderPreserved = isColumnOrderPreserved;
        this.isRowOrderPreserved = isRowOrderPreserved;
        this.alignmentMode = alignmentMode;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field plus the unknown-field bytes, so build() on an unchanged builder
        // returns a message equal to this one.
        Builder builder = new Builder();
        builder.columnCount = columnCount;
        builder.rowCount = rowCount;
        builder.isColumnOrderPreserved = isColumnOrderPreserved;
        builder.isRowOrderPreserved = isRowOrderPreserved;
        builder.alignmentMode = alignmentMode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GridLayoutModelInfoProto)) return false;
        GridLayoutModelInfoProto o = (GridLayoutModelInfoProto) other;
        // Unknown fields take part in equality, so two messages with the same five values but
        // different unknown bytes are not equal; Internal.equals is used so that a null field
        // compares equal to null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(columnCount, o.columnCount)
                && Internal.equals(rowCount, o.rowCount)
                && Internal.equals(isColumnOrderPreserved, o.isColumnOrderPreserved)
                && Internal.equals(isRowOrderPreserved, o.isRowOrderPreserved)
                && Internal.equals(alignmentMode, o.alignmentMode);
    }

    @Override
    public int hashCode() {
        // The computed hash is cached in the inherited hashCode field, where 0 means not yet
        // computed; a message whose hash works out to 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (columnCount != null ? columnCount.hashCode() : 0);
            result = result * 37 + (rowCount != null ? rowCount.hashCode() : 0);
            result = result * 37 + (isColumnOrderPreserved != null ? isColumnOrderPreserved.hashCode() : 0);
            result = result * 37 + (isRowOrderPreserved != null ? isRowOrderPreserved.hashCode() : 0);
            result = result * 37 + (alignmentMode != null ? alignmentMode.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", " so that the separator logic stays
        // uniform.
        StringBuilder builder = new StringBuilder();
        if (columnCount != null) builder.append(", columnCount=").append(columnCount);
        if (rowCount != null) builder.append(", rowCount=").append(rowCount);
        if (isColumnOrderPreserved != null) builder.append(", isColumnOrderPreserved=").append(isColumnOrderPreserved);
        if (isRowOrderPreserved != null) builder.append(", isRowOrderPreserved=").append(isRowOrderPreserved);
        if (alignmentMode != null) builder.append(", alignmentMode=").append(alignmentMode);
        // Replacing the first two characters swaps the leading ", " for the class prefix:
        // columnCount=3, rowCount=2 gives "GridLayoutModelInfoProto{columnCount=3, rowCount=2}".
        // With every field null, the end index is clamped to the empty length and the result is
        // "GridLayoutModelInfoProto{}".
        return builder.replace(0, 2, "GridLayoutModelInfoProto{").append('}').toString();
    }

    /**
     * Mutable counterpart used by newBuilder and decode; its fields are public and start null, and
     * each setter returns this for chaining.
     */
    public static final class Builder extends Message.Builder<GridLayoutModelInfoProto, Builder> {
        public Integer columnCount;

        public Integer rowCount;

        public Boolean isColumnOrderPreserved;

        public Boolean isRowOrderPreserved;

        public Integer alignmentMode;

        public Builder columnCount(Integer columnCount) {
            this.columnCount = columnCount;
            return this;
        }

        public Builder rowCount(Integer rowCount) {
            this.rowCount = rowCount;
            return this;
        }

        public Builder isColumnOrderPreserved(Boolean isColumnOrderPreserved) {
            this.isColumnOrderPreserved = isColumnOrderPreserved;
            return this;
        }

        public Builder isRowOrderPreserved(Boolean isRowOrderPreserved) {
            this.isRowOrderPreserved = isRowOrderPreserved;
            return this;
        }

        public Builder alignmentMode(Integer alignmentMode) {
            this.alignmentMode = alignmentMode;
            return this;
        }

        @Override
        public GridLayoutModelInfoProto build() {
            // Passes the unknown fields gathered by addUnknownField or addUnknownFields into the
            // immutable message.
            return new GridLayoutModelInfoProto(columnCount, rowCount, isColumnOrderPreserved, isRowOrderPreserved, alignmentMode, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GridLayoutModelInfoProto extends ProtoAdapter<GridLayoutModelInfoProto> {
        ProtoAdapter_GridLayoutModelInfoProto() {
            // LENGTH_DELIMITED means that, when this message is nested inside another, it is
            // written as a length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, GridLayoutModelInfoProto.class);
        }

        @Override
        public int encodedSize(GridLayoutModelInfoProto value) {
            // Must equal the byte count that encode writes, since the writer relies on it for
            // length prefixes. For example, columnCount=3 with isColumnOrderPreserved=true costs 2
            // bytes each (a one-byte key plus a one-byte varint), 4 in all. A negative INT32 takes
            // 10 bytes under the protobuf varint rule.
            return (value.columnCount != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.columnCount) : 0)
                    + (value.rowCount != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.rowCount) : 0)
                    + (value.isColumnOrderPreserved != null ? ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isColumnOrderPreserved) : 0)
                    + (value.isRowOrderPreserved != null ? ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isRowOrderPreserved) : 0)
                    + (value.alignmentMode != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.alignmentMode) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GridLayoutModelInfoProto value) throws IOException {
            // Fields are written in ascending tag order, and a null field writes nothing.
            if (value.columnCount != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.columnCount);
            if (value.rowCount != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.rowCount);
            if (value.isColumnOrderPreserved != null) ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isColumnOrderPreserved);
            if (value.isRowOrderPreserved != null) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isRowOrderPreserved);
            if (value.alignmentMode != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.alignmentMode);
            // Unknown bytes go last, already encoded, and are copied through as they were read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GridLayoutModelInfoProto decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage, which closes this
            // message's bounds within the reader.
            long token = reader.beginMessage();
            // nextTag returns -1 once the message's bytes are used up.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // If a tag repeats in the input, the later value overwrites the earlier one
                    // through the setter.
                    case 1: builder.columnCount(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.rowCount(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.isColumnOrderPreserved(ProtoAdapter.BOOL.decode(reader)); break;
                    case 4: builder.isRowOrderPreserved(ProtoAdapter.BOOL.decode(reader)); break;
                    case 5: builder.alignmentMode(ProtoAdapter.INT32.decode(reader)); break;
                    default: {
                        // For an unrecognised tag, the wire type is peeked so that the raw adapter
                        // can read exactly that field's bytes and keep them as an unknown field.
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
        public GridLayoutModelInfoProto redact(GridLayoutModelInfoProto value) {
            // Keeps all five known values and removes only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
