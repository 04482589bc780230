/*
 * Holds one optional checked flag as an immutable protobuf message and converts it to and from
 * wire bytes. The nested adapter writes the flag under tag 1 only when it is non-null. Decode
 * rebuilds an instance through the Builder, which also gathers fields with any other tag so that
 * encode writes them back after the flag. A null flag means the field was absent, and decode does
 * not substitute DEFAULT_ISCHECKED.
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

public final class CompoundButtonModelInfoProto extends Message<CompoundButtonModelInfoProto, CompoundButtonModelInfoProto.Builder> {
    public static final ProtoAdapter<CompoundButtonModelInfoProto> ADAPTER = new ProtoAdapter_CompoundButtonModelInfoProto();

    private static final long serialVersionUID = 0L;

    public static final Boolean DEFAULT_ISCHECKED = false;

    @WireField(
            tag = 1,
            adapter = "com.taltavik.wire.ProtoAdapter#BOOL"
    )
    public final Boolean isChecked;

    public CompoundButtonModelInfoProto(Boolean isChecked) {
        this(isChecked, ByteString.EMPTY);
    }

    /**
     * unknownFields carries the bytes of tags this class does not read; the one-argument
     * constructor passes ByteString.EMPTY.
     */
    public CompoundButtonModelInfoProto(Boolean isChecked, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.isChecked = isChecked;
    }

    @Override public Builder newBuilder() {
        Builder builder = new Builder();
        builder.isChecked = isChecked;
        // The unknown fields are copied too, so a message rebuilt from this builder still encodes
        // them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CompoundButtonModelInfoProto)) return false;
        CompoundButtonModelInfoProto o = (CompoundButtonModelInfoProto) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(isChecked, o.isChecked);
    }

    @Override public int hashCode() {
        // hashCode is a cache field inherited from Message, where 0 means not yet computed; a
        // message whose hash really is 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (isChecked != null ? isChecked.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override public String toString() {
        StringBuilder builder = new StringBuilder();
        if (isChecked != null) builder.append(", isChecked=").append(isChecked);
        // Each present field appends a leading ", " and replace(0, 2, ...) swaps those two
        // characters for the prefix, so isChecked=true gives
        // "CompoundButtonModelInfoProto{isChecked=true}"; with a null flag the result is
        // "CompoundButtonModelInfoProto{}".
        return builder.replace(0, 2, "CompoundButtonModelInfoProto{").append('}').toString();
    }

    private static final class ProtoAdapter_CompoundButtonModelInfoProto extends ProtoAdapter<CompoundButtonModelInfoProto> {
        ProtoAdapter_CompoundButtonModelInfoProto() {
            super(FieldEncoding.LENGTH_DELIMITED, CompoundButtonModelInfoProto.class);
        }

        /**
         * Must agree with encode byte for byte: a flag costs one tag byte plus one value byte, so
         * isChecked=false with no unknown fields sizes to 2, and a null flag adds 0.
         */
        @Override public int encodedSize(CompoundButtonModelInfoProto value) {
            return (value.isChecked != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.isChecked) : 0)
                    + value.unknownFields().size();
        }

        @Override public void encode(ProtoWriter writer, CompoundButtonModelInfoProto value) throws IOException {
            if (value.isChecked != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.isChecked);
            writer.writeBytes(value.unknownFields());
        }

        @Override public CompoundButtonModelInfoProto decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the bounds set by beginMessage; if tag 1 repeats,
            // the last value read wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.isChecked(ProtoAdapter.BOOL.decode(reader)); break;
                    default: {
                        // Any tag other than 1 is read with the raw adapter for its wire type and
                        // kept on the builder, so a later encode writes it back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Takes the token from beginMessage so the reader leaves this message's bounds.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Keeps isChecked and drops only the preserved unknown fields.
         */
        @Override public CompoundButtonModelInfoProto redact(CompoundButtonModelInfoProto value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CompoundButtonModelInfoProto, Builder> {
        public Boolean isChecked;

        public Builder isChecked(Boolean isChecked) {
            this.isChecked = isChecked;
            return this;
        }

        @Override public CompoundButtonModelInfoProto build() {
            return new CompoundButtonModelInfoProto(isChecked, super.buildUnknownFields());
        }
    }
}
