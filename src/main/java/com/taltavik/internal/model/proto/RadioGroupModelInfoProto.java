/*
 * Immutable protobuf message carrying one optional int32, checkedItemId, under tag 1, plus any
 * unrecognised fields kept as raw bytes. The nested adapter decodes a stream into a Builder and
 * builds the message. encodedSize and encode cover the same field followed by the unknown bytes,
 * and newBuilder copies a message back for changes or redaction.
 */
package com.taltavik.internal.model.proto;

import com.taltavik.okio.ByteString;
import com.taltavik.wire.FieldEncoding;
import com.taltavik.wire.Message;
import com.taltavik.wire.ProtoAdapter;
import com.taltavik.wire.ProtoReader;
import com.taltavik.wire.ProtoWriter;
import com.taltavik.wire.WireField;

import java.io.IOException;

public final class RadioGroupModelInfoProto
        extends Message<RadioGroupModelInfoProto, RadioGroupModelInfoProto.Builder> {
    public final static ProtoAdapter<RadioGroupModelInfoProto> ADAPTER = new ProtoAdapter_RadioGroupModelInfoProto();

    /**
     * Zero constant; a message decoded without tag 1 keeps checkedItemId as null, not this value.
     */
    public final static Integer DEFAULT_CHECKEDITEMID = 0;

    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer checkedItemId;

    public RadioGroupModelInfoProto(Integer checkedItemId) {
        this(checkedItemId, ByteString.EMPTY);
    }

    /**
     * No validation: any Integer, including null or a negative value, is stored as given.
     */
    public RadioGroupModelInfoProto(Integer checkedItemId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.checkedItemId = checkedItemId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.checkedItemId = checkedItemId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RadioGroupModelInfoProto)) return false;
        RadioGroupModelInfoProto o = (RadioGroupModelInfoProto) other;
        // Unknown bytes count towards equality, so messages differing only in unrecognised data
        // are unequal.
        return unknownFields().equals(o.unknownFields())
                && com.taltavik.wire.internal.Internal.equals(checkedItemId, o.checkedItemId);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field; a computed hash of 0 is recomputed
        // on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (checkedItemId != null ? checkedItemId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (checkedItemId != null) builder.append(", checkedItemId=").append(checkedItemId);
        // Removes the leading ", " of the only possible append. With checkedItemId=3 the result is
        // "RadioGroupModelInfoProto{checkedItemId=3}", and with null it is
        // "RadioGroupModelInfoProto{}".
        return builder.replace(0, 2, "RadioGroupModelInfoProto{").append('}').toString();
    }

    private static final class ProtoAdapter_RadioGroupModelInfoProto
            extends ProtoAdapter<RadioGroupModelInfoProto> {
        ProtoAdapter_RadioGroupModelInfoProto() {
            super(FieldEncoding.LENGTH_DELIMITED, RadioGroupModelInfoProto.class);
        }

        @Override
        public int encodedSize(RadioGroupModelInfoProto value) {
            // Must match encode byte for byte, because an enclosing message uses it as the length
            // prefix. checkedItemId=5 takes one tag byte and one varint byte, 2 in total, while
            // any negative value takes 11.
            return (value.checkedItemId != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.checkedItemId) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RadioGroupModelInfoProto value) throws IOException {
            if (value.checkedItemId != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.checkedItemId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RadioGroupModelInfoProto decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the bounds set by beginMessage. A repeated tag 1
            // overwrites the earlier value, so the last one wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.checkedItemId(ProtoAdapter.INT32.decode(reader)); break;
                    // Unrecognised tags are read by their wire encoding and stored on the builder,
                    // so re-encoding writes them back.
                    default: {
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
        public RadioGroupModelInfoProto redact(RadioGroupModelInfoProto value) {
            // Only unknown fields are dropped; checkedItemId is kept unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<RadioGroupModelInfoProto, Builder> {
        public Integer checkedItemId;

        public Builder() {
        }

        public Builder checkedItemId(Integer checkedItemId) {
            this.checkedItemId = checkedItemId;
            return this;
        }

        @Override
        public RadioGroupModelInfoProto build() {
            // Passes the builder's accumulated unknown fields into the new message along with
            // checkedItemId.
            return new RadioGroupModelInfoProto(checkedItemId, super.buildUnknownFields());
        }
    }
}
