/*
 * Represents a protobuf message with no declared fields, so its whole content is the bytes of
 * whatever tags it receives. The adapter decodes every tag into the Builder's unknown fields, and
 * encode writes those bytes back as they were. Equality and hashing depend only on those preserved
 * bytes.
 */
package com.taltavik.internal.model.proto;

import com.taltavik.okio.ByteString;
import com.taltavik.wire.FieldEncoding;
import com.taltavik.wire.Message;
import com.taltavik.wire.ProtoAdapter;
import com.taltavik.wire.ProtoReader;
import com.taltavik.wire.ProtoWriter;

import java.io.IOException;

public final class EmptyModelProto extends Message<EmptyModelProto, EmptyModelProto.Builder> {
    public static final ProtoAdapter<EmptyModelProto> ADAPTER = new ProtoAdapter_EmptyModelProto();

    private static final long serialVersionUID = 0L;

    public EmptyModelProto() {
        this(ByteString.EMPTY);
    }

    public EmptyModelProto(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override public boolean equals(Object other) {
        // With no fields, two instances are equal exactly when their preserved bytes match; a null
        // argument fails the instanceof test.
        return other instanceof EmptyModelProto && unknownFields().equals(((EmptyModelProto) other).unknownFields());
    }

    @Override public int hashCode() {
        // Unlike messages with fields, this hash is not cached, because hashing the unknown bytes
        // is the whole computation.
        return unknownFields().hashCode();
    }

    @Override public String toString() {
        StringBuilder builder = new StringBuilder();
        // The builder is empty, and StringBuilder.replace clamps the end index to the length, so
        // this yields "EmptyModelProto{}" without throwing.
        return builder.replace(0, 2, "EmptyModelProto{").append('}').toString();
    }

    private static final class ProtoAdapter_EmptyModelProto extends ProtoAdapter<EmptyModelProto> {
        ProtoAdapter_EmptyModelProto() {
            super(FieldEncoding.LENGTH_DELIMITED, EmptyModelProto.class);
        }

        @Override public int encodedSize(EmptyModelProto value) {
            // The size is just the preserved bytes, so new EmptyModelProto() sizes to 0.
            return value.unknownFields().size();
        }

        @Override public void encode(ProtoWriter writer, EmptyModelProto value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override public EmptyModelProto decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The switch has no case labels, so every tag takes the default branch.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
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

        @Override public EmptyModelProto redact(EmptyModelProto value) {
            Builder builder = value.newBuilder();
            // After the unknown fields are cleared, the result carries no content.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<EmptyModelProto, Builder> {
        @Override public EmptyModelProto build() {
            return new EmptyModelProto(super.buildUnknownFields());
        }
    }
}
