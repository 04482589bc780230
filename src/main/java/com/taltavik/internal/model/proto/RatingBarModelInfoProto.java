/*
 * Immutable protobuf message for rating-bar settings: two floats (rating, stepSize), an int32
 * (numStar) and a bool (isIndicator) under tags 1 to 4, each optional and null when absent. It is
 * embedded as tag 5 of ProgressBarModelInfoProto, whose adapter delegates to this ADAPTER for
 * size, encoding, decoding and redaction. Decode fills a Builder tag by tag and then builds.
 * encodedSize and encode walk the same non-null fields in tag order, then the unrecognised bytes,
 * so the two must stay in step.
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

public final class RatingBarModelInfoProto extends Message<RatingBarModelInfoProto, RatingBarModelInfoProto.Builder> {
    public final static ProtoAdapter<RatingBarModelInfoProto> ADAPTER = new ProtoAdapter_RatingBarModelInfoProto();

    public final static Float DEFAULT_RATING;

    public final static Float DEFAULT_STEPSIZE;

    public final static Integer DEFAULT_NUMSTAR;

    public final static Boolean DEFAULT_ISINDICATOR;

    private static final long serialVersionUID = 0L;

    static {
        // Zero for both floats and numStar, false for isIndicator; decode leaves absent fields
        // null rather than applying these.
        DEFAULT_RATING = 0.0F;
        DEFAULT_STEPSIZE = 0.0F;
        DEFAULT_NUMSTAR = 0;
        DEFAULT_ISINDICATOR = false;
    }

    /**
     * Encoded as a fixed 4-byte little-endian float, so any non-null value costs 5 bytes with its
     * tag, whatever its magnitude.
     */
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#FLOAT", tag = 1)
    public final Float rating;

    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#FLOAT", tag = 2)
    public final Float stepSize;

    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer numStar;
    /**
     * Encoded as a one-byte varint, 0 or 1, so with its tag a non-null value takes 2 bytes, false
     * included.
     */
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#BOOL", tag = 4)
    public final Boolean isIndicator;

    public RatingBarModelInfoProto(Float rating, Float stepSize, Integer numStar, Boolean isIndicator) {
        this(rating, stepSize, numStar, isIndicator, ByteString.EMPTY);
    }

    /**
     * No range checks: rating, stepSize and numStar are stored as given, including negative
     * values, NaN or null.
     */
    public RatingBarModelInfoProto(Float rating, Float stepSize, Integer numStar, Boolean isIndicator, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.rating = rating;
        this.stepSize = stepSize;
        this.numStar = numStar;
        this.isIndicator = isIndicator;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.rating = rating;
        builder.stepSize = stepSize;
        builder.numStar = numStar;
        builder.isIndicator = isIndicator;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RatingBarModelInfoProto)) return false;
        RatingBarModelInfoProto o = (RatingBarModelInfoProto) other;
        // Unknown bytes are compared too; fields are checked in tag order, and && stops at the
        // first difference.
        return unknownFields().equals(o.unknownFields())
                && com.taltavik.wire.internal.Internal.equals(rating, o.rating)
                && com.taltavik.wire.internal.Internal.equals(stepSize, o.stepSize)
                && com.taltavik.wire.internal.Internal.equals(numStar, o.numStar)
                && com.taltavik.wire.internal.Internal.equals(isIndicator, o.isIndicator);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field and recomputed whenever the stored
        // value is 0. Float.hashCode works on the float's bit pattern, so 0.0f and -0.0f hash
        // differently.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (rating != null ? rating.hashCode() : 0);
            result = result * 37 + (stepSize != null ? stepSize.hashCode() : 0);
            result = result * 37 + (numStar != null ? numStar.hashCode() : 0);
            result = result * 37 + (isIndicator != null ? isIndicator.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (rating != null) builder.append(", rating=").append(rating);
        if (stepSize != null) builder.append(", stepSize=").append(stepSize);
        if (numStar != null) builder.append(", numStar=").append(numStar);
        if (isIndicator != null) builder.append(", isIndicator=").append(isIndicator);
        // Strips the leading ", " of the first appended field; for example, rating=3.5 and
        // numStar=5 give "RatingBarModelInfoProto{rating=3.5, numStar=5}".
        return builder.replace(0, 2, "RatingBarModelInfoProto{").append('}').toString();
    }

    private static final class ProtoAdapter_RatingBarModelInfoProto
            extends ProtoAdapter<RatingBarModelInfoProto> {
        ProtoAdapter_RatingBarModelInfoProto() {
            super(FieldEncoding.LENGTH_DELIMITED, RatingBarModelInfoProto.class);
        }

        @Override
        public int encodedSize(RatingBarModelInfoProto value) {
            // Must equal what encode writes, because it becomes the enclosing message's length
            // prefix. Example: rating=3.5, numStar=5, isIndicator=false and no unknown fields give
            // 5 + 2 + 2 = 9 bytes; a null stepSize adds nothing.
            return (value.rating != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(1, value.rating) : 0)
                    + (value.stepSize != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(2, value.stepSize) : 0)
                    + (value.numStar != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.numStar) : 0)
                    + (value.isIndicator != null ? ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isIndicator) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RatingBarModelInfoProto value) throws IOException {
            if (value.rating != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 1, value.rating);
            if (value.stepSize != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.stepSize);
            if (value.numStar != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.numStar);
            if (value.isIndicator != null) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isIndicator);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RatingBarModelInfoProto decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop ends when nextTag returns -1 at the bound set by beginMessage. A repeated
            // tag overwrites the earlier value, so its last occurrence wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.rating(ProtoAdapter.FLOAT.decode(reader)); break;
                    case 2: builder.stepSize(ProtoAdapter.FLOAT.decode(reader)); break;
                    case 3: builder.numStar(ProtoAdapter.INT32.decode(reader)); break;
                    case 4: builder.isIndicator(ProtoAdapter.BOOL.decode(reader)); break;
                    // Unrecognised tags are kept as raw values, grouped by wire encoding, so a
                    // later encode writes them back.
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
        public RatingBarModelInfoProto redact(RatingBarModelInfoProto value) {
            // No field here needs nested redaction; only unknown fields are removed, so an
            // enclosing redact keeps these four values.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<RatingBarModelInfoProto, Builder> {
        public Float rating;

        public Float stepSize;

        public Integer numStar;

        public Boolean isIndicator;

        public Builder() {
        }

        public Builder rating(Float rating) {
            this.rating = rating;
            return this;
        }

        public Builder stepSize(Float stepSize) {
            this.stepSize = stepSize;
            return this;
        }

        public Builder numStar(Integer numStar) {
            this.numStar = numStar;
            return this;
        }

        public Builder isIndicator(Boolean isIndicator) {
            this.isIndicator = isIndicator;
            return this;
        }

        @Override
        public RatingBarModelInfoProto build() {
            // Unlike the progress bar builder, this one has no one-of, so no combination of the
            // four fields is rejected here.
            return new RatingBarModelInfoProto(rating, stepSize, numStar, isIndicator, super.buildUnknownFields());
        }
    }
}
