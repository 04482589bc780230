/*
 * Stores an optional selected id and an optional selected position as signed 64-bit values in an
 * immutable protobuf message and converts it to and from wire bytes. The nested adapter writes
 * selectedId under tag 1 and selectedPosition under tag 2, each only when non-null, followed by
 * any preserved unknown bytes. Decode fills the Builder one field at a time and then calls
 * build(). Absent fields stay null and do not take the DEFAULT_ constants.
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

public final class ExpandableListViewModelInfoProto extends Message<ExpandableListViewModelInfoProto, ExpandableListViewModelInfoProto.Builder> {
    public static final ProtoAdapter<ExpandableListViewModelInfoProto> ADAPTER = new ProtoAdapter_ExpandableListViewModelInfoProto();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_SELECTEDID = 0L;

    public static final Long DEFAULT_SELECTEDPOSITION = 0L;

    @WireField(
            tag = 1,
            adapter = "com.taltavik.wire.ProtoAdapter#INT64"
    )
    public final Long selectedId;

    @WireField(
            tag = 2,
            adapter = "com.taltavik.wire.ProtoAdapter#INT64"
    )
    public final Long selectedPosition;

    /**
     * Either argument may be null to mark that field as absent; unknown fields start as
     * ByteString.EMPTY.
     */
    public ExpandableListViewModelInfoProto(Long selectedId, Long selectedPosition) {
        this(selectedId, selectedPosition, ByteString.EMPTY);
    }

    public ExpandableListViewModelInfoProto(Long selectedId, Long selectedPosition,
                                            ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.selectedId = selectedId;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.selectedId = selectedId;
        builder.selectedPosition = selectedPosition;
        // The unknown fields are carried along, so a message rebuilt from this builder still
        // encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ExpandableListViewModelInfoProto)) return false;
        ExpandableListViewModelInfoProto o = (ExpandableListViewModelInfoProto) other;
        // The unknown bytes are compared first and then each field, so a message holding an extra
        // unknown tag never equals one without it.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(selectedId, o.selectedId)
                && Internal.equals(selectedPosition, o.selectedPosition);
    }

    @Override
    public int hashCode() {
        // 0 means the cache is empty. Fields are folded in tag order with multiplier 37 and a null
        // counts as 0; for example, selectedId 1 and a null position give (u*37 + 1)*37, where u
        // is the unknown bytes' hash.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (selectedId != null ? selectedId.hashCode() : 0);
            result = result * 37 + (selectedPosition != null ? selectedPosition.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (selectedId != null) builder.append(", selectedId=").append(selectedId);
        if (selectedPosition != null) {
            builder.append(", selectedPosition=").append(selectedPosition);
        }
        // With selectedId null and selectedPosition 3, the builder holds ", selectedPosition=3",
        // and the result is "ExpandableListViewModelInfoProto{selectedPosition=3}".
        return builder.replace(0, 2, "ExpandableListViewModelInfoProto{").append('}').toString();
    }

    private static final class ProtoAdapter_ExpandableListViewModelInfoProto extends ProtoAdapter<ExpandableListViewModelInfoProto> {
        ProtoAdapter_ExpandableListViewModelInfoProto() {
            super(FieldEncoding.LENGTH_DELIMITED, ExpandableListViewModelInfoProto.class);
        }

        @Override
        public int encodedSize(ExpandableListViewModelInfoProto value) {
            // INT64 values are varints, so the size depends on the value: selectedPosition 300
            // costs one tag byte plus two value bytes, and any negative value costs ten value
            // bytes. The total must match what encode writes.
            return (value.selectedId != null ? ProtoAdapter.INT64.encodedSizeWithTag(1,
                    value.selectedId) : 0)
                    + (value.selectedPosition != null ? ProtoAdapter.INT64.encodedSizeWithTag(2,
                    value.selectedPosition) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer,
                           ExpandableListViewModelInfoProto value) throws IOException {
            // A null field writes nothing, which is how absence survives a round trip; fields go
            // out in tag order before the unknown bytes.
            if (value.selectedId != null) ProtoAdapter.INT64.encodeWithTag(writer, 1,
                    value.selectedId);
            if (value.selectedPosition != null) ProtoAdapter.INT64.encodeWithTag(writer, 2,
                    value.selectedPosition);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ExpandableListViewModelInfoProto decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop runs until nextTag reports -1 at the end of this message; a repeated tag
            // overwrites the earlier value in the builder.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.selectedId(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 2:
                        builder.selectedPosition(ProtoAdapter.INT64.decode(reader));
                        break;
                    default: {
                        // Tags other than 1 and 2 are read with the raw adapter for their wire
                        // type and kept, so encode writes them back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Needs the token from beginMessage to close this message's bounds on the reader.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ExpandableListViewModelInfoProto redact(ExpandableListViewModelInfoProto value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ExpandableListViewModelInfoProto,
            Builder> {
        public Long selectedId;

        public Long selectedPosition;

        public Builder selectedId(Long selectedId) {
            this.selectedId = selectedId;
            return this;
        }

        public Builder selectedPosition(Long selectedPosition) {
            this.selectedPosition = selectedPosition;
            return this;
        }

        @Override
        public ExpandableListViewModelInfoProto build() {
            // The builder's fields are passed as they are, so any field never set stays null in
            // the built message.
            return new ExpandableListViewModelInfoProto(selectedId, selectedPosition, super.buildUnknownFields());
        }
    }
}
