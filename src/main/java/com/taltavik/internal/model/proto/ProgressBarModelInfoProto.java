/*
 * Immutable protobuf message describing a progress bar: three optional int32 values (max,
 * progress, secondaryProgress) and a one-of slot holding either an EmptyModelProto or a
 * RatingBarModelInfoProto, never both. Messages come from the Builder, either directly or through
 * the nested adapter's decode, which feeds each tag read from the stream into the matching setter
 * and then calls build(). encodedSize and encode walk the same non-null fields in tag order 1 to 5
 * and then append the preserved unknown bytes, so the two must change together. newBuilder copies
 * a message back into a Builder for edits and for redact.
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

public final class ProgressBarModelInfoProto
        extends Message<ProgressBarModelInfoProto, ProgressBarModelInfoProto.Builder> {
    /**
     * Shared adapter for this message and for any message that embeds it; its encoding is
     * length-delimited, so an embedding message writes it as tag, byte length, then the bytes
     * counted by encodedSize.
     */
    public final static ProtoAdapter<ProgressBarModelInfoProto> ADAPTER = new ProtoAdapter_ProgressBarModelInfoProto();

    /**
     * Zero constant for max; a message decoded without tag 1 keeps max as null rather than taking
     * this value.
     */
    public final static Integer DEFAULT_MAX;

    public final static Integer DEFAULT_PROGRESS;

    public final static Integer DEFAULT_SECONDARYPROGRESS;

    private static final long serialVersionUID = 0L;

    static {
        DEFAULT_MAX = 0;
        DEFAULT_PROGRESS = 0;
        DEFAULT_SECONDARYPROGRESS = 0;
    }

    /**
     * Field number 1, written as a varint int32; null means absent and is skipped by encode.
     */
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer max;

    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer progress;

    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer secondaryProgress;

    /**
     * Tags 4 and 5 form a one-of: the constructor rejects both being set, and each Builder setter
     * clears the other.
     */
    @WireField(adapter = "com.taltavik.internal.model.proto.EmptyModelProto#ADAPTER", tag = 4)
    public final EmptyModelProto empty;

    /**
     * 当是RatingBar时，填充RatingBar信息
     */
    @WireField(adapter = "com.taltavik.internal.model.proto.RatingBarModelInfoProto#ADAPTER", tag = 5)
    public final RatingBarModelInfoProto ratingBarModelInfoProto;

    public ProgressBarModelInfoProto(Integer max, Integer progress, Integer secondaryProgress, EmptyModelProto empty, RatingBarModelInfoProto ratingBarModelInfoProto) {
        this(max, progress, secondaryProgress, empty, ratingBarModelInfoProto, ByteString.EMPTY);
    }

    public ProgressBarModelInfoProto(Integer max, Integer progress, Integer secondaryProgress, EmptyModelProto empty, RatingBarModelInfoProto ratingBarModelInfoProto, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Enforces the one-of rule even for callers that bypass the Builder setters, for example
        // by assigning the public Builder fields directly; passing both nested messages throws.
        if (com.taltavik.wire.internal.Internal.countNonNull(empty, ratingBarModelInfoProto) > 1) {
            throw new IllegalArgumentException("at most one of empty, ratingBarModelInfoProto may be non-null");
        }
        this.max = max;
        this.progress = progress;
        this.secondaryProgress = secondaryProgress;
        this.empty = empty;
        this.ratingBarModelInfoProto = ratingBarModelInfoProto;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.max = max;
        builder.progress = progress;
        builder.secondaryProgress = secondaryProgress;
        builder.empty = empty;
        builder.ratingBarModelInfoProto = ratingBarModelInfoProto;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ProgressBarModelInfoProto)) return false;
        ProgressBarModelInfoProto o = (ProgressBarModelInfoProto) other;
        // Unknown bytes are part of equality, so messages with equal known fields but different
        // unrecognised data are unequal; && stops at the first mismatch.
        return unknownFields().equals(o.unknownFields())
                && com.taltavik.wire.internal.Internal.equals(max, o.max)
                && com.taltavik.wire.internal.Internal.equals(progress, o.progress)
                && com.taltavik.wire.internal.Internal.equals(secondaryProgress, o.secondaryProgress)
                && com.taltavik.wire.internal.Internal.equals(empty, o.empty)
                && com.taltavik.wire.internal.Internal.equals(ratingBarModelInfoProto, o.ratingBarModelInfoProto);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field; a computed value of exactly 0
        // looks like "not yet computed", so such a message recomputes on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (max != null ? max.hashCode() : 0);
            result = result * 37 + (progress != null ? progress.hashCode() : 0);
            result = result * 37 + (secondaryProgress != null ? secondaryProgress.hashCode() : 0);
            result = result * 37 + (empty != null ? empty.hashCode() : 0);
            result = result * 37 + (ratingBarModelInfoProto != null ? ratingBarModelInfoProto.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (max != null) builder.append(", max=").append(max);
        if (progress != null) builder.append(", progress=").append(progress);
        if (secondaryProgress != null) builder.append(", secondaryProgress=").append(secondaryProgress);
        if (empty != null) builder.append(", empty=").append(empty);
        if (ratingBarModelInfoProto != null) builder.append(", ratingBarModelInfoProto=").append(ratingBarModelInfoProto);
        // Every append starts with ", ", and replacing the first two characters turns that into
        // the class prefix. Example: max=100, progress=40 gives ", max=100, progress=40", then
        // "ProgressBarModelInfoProto{max=100, progress=40}". With all fields null the buffer is
        // empty, replace clamps its end to 0, and the result is "ProgressBarModelInfoProto{}".
        return builder.replace(0, 2, "ProgressBarModelInfoProto{").append('}').toString();
    }

    private static final class ProtoAdapter_ProgressBarModelInfoProto
            extends ProtoAdapter<ProgressBarModelInfoProto> {
        ProtoAdapter_ProgressBarModelInfoProto() {
            super(FieldEncoding.LENGTH_DELIMITED, ProgressBarModelInfoProto.class);
        }

        @Override
        public int encodedSize(ProgressBarModelInfoProto value) {
            // Must equal the byte count encode writes, because an enclosing message uses it as the
            // length prefix. Example: max=100 costs 1 tag byte plus 1 varint byte, 2 in total; a
            // negative int32 such as -1 is sign-extended to a 10-byte varint, costing 11.
            return (value.max != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.max) : 0)
                    + (value.progress != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.progress) : 0)
                    + (value.secondaryProgress != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.secondaryProgress) : 0)
                    + (value.empty != null ? EmptyModelProto.ADAPTER.encodedSizeWithTag(4, value.empty) : 0)
                    + (value.ratingBarModelInfoProto != null ? RatingBarModelInfoProto.ADAPTER.encodedSizeWithTag(5, value.ratingBarModelInfoProto) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ProgressBarModelInfoProto value) throws IOException {
            if (value.max != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.max);
            if (value.progress != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.progress);
            if (value.secondaryProgress != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.secondaryProgress);
            if (value.empty != null) EmptyModelProto.ADAPTER.encodeWithTag(writer, 4, value.empty);
            if (value.ratingBarModelInfoProto != null) RatingBarModelInfoProto.ADAPTER.encodeWithTag(writer, 5, value.ratingBarModelInfoProto);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ProgressBarModelInfoProto decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks this message's bounds; nextTag returns -1 at that bound, and
            // endMessage must receive the same token after the loop.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A repeated tag overwrites the earlier value, so its last occurrence in the
                    // stream wins.
                    case 1: builder.max(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.progress(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.secondaryProgress(ProtoAdapter.INT32.decode(reader)); break;
                    // Going through the setters matters: if both tag 4 and tag 5 appear, each
                    // setter clears the other, so the later one wins instead of build() throwing.
                    case 4: builder.empty(EmptyModelProto.ADAPTER.decode(reader)); break;
                    case 5: builder.ratingBarModelInfoProto(RatingBarModelInfoProto.ADAPTER.decode(reader)); break;
                    default: {
                        // Unrecognised tags are decoded by their wire encoding into raw values and
                        // kept on the builder, so they are written back on re-encode.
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
        public ProgressBarModelInfoProto redact(ProgressBarModelInfoProto value) {
            // Nested messages are redacted through their own adapters, while the three int32
            // values stay unchanged and unknown fields are dropped. Assigning the builder fields
            // directly is fine here, because the source message already holds at most one of the
            // pair.
            Builder builder = value.newBuilder();
            if (builder.empty != null) builder.empty = EmptyModelProto.ADAPTER.redact(builder.empty);
            if (builder.ratingBarModelInfoProto != null) builder.ratingBarModelInfoProto = RatingBarModelInfoProto.ADAPTER.redact(builder.ratingBarModelInfoProto);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ProgressBarModelInfoProto, Builder> {
        public Integer max;

        public Integer progress;

        public Integer secondaryProgress;

        public EmptyModelProto empty;

        /**
         * 当是RatingBar时，填充RatingBar信息
         */
        public RatingBarModelInfoProto ratingBarModelInfoProto;

        public Builder() {
        }

        public Builder max(Integer max) {
            this.max = max;
            return this;
        }

        public Builder progress(Integer progress) {
            this.progress = progress;
            return this;
        }

        public Builder secondaryProgress(Integer secondaryProgress) {
            this.secondaryProgress = secondaryProgress;
            return this;
        }

        /**
         * Passing null clears both one-of members, not only empty.
         */
        public Builder empty(EmptyModelProto empty) {
            this.empty = empty;
            this.ratingBarModelInfoProto = null;
            return this;
        }

        public Builder ratingBarModelInfoProto(RatingBarModelInfoProto ratingBarModelInfoProto) {
            this.ratingBarModelInfoProto = ratingBarModelInfoProto;
            this.empty = null;
            return this;
        }

        @Override
        public ProgressBarModelInfoProto build() {
            // The constructor's one-of check runs here, so a builder whose two public one-of
            // fields were both set directly fails at build().
            return new ProgressBarModelInfoProto(max, progress, secondaryProgress, empty, ratingBarModelInfoProto, super.buildUnknownFields());
        }
    }
}
