/*
 * Carries one optional checked flag as a protobuf message; ADAPTER sizes, writes and reads it,
 * keeping unknown tags as raw bytes, and the Builder gathers decoded values before build() creates
 * the immutable instance. A null isChecked means absent and is skipped when sizing, writing and
 * printing.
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

public final class CheckedTextViewModelInfoProto extends Message<CheckedTextViewModelInfoProto, CheckedTextViewModelInfoProto.Builder> {
  public static final ProtoAdapter<CheckedTextViewModelInfoProto> ADAPTER = new ProtoAdapter_CheckedTextViewModelInfoProto();

  private static final long serialVersionUID = 0L;

  /**
   * False default for an absent flag; the constructor and decoder here do not substitute it, so
   * absence stays null.
   */
  public static final Boolean DEFAULT_ISCHECKED = false;

  @WireField(
      tag = 1,
      adapter = "com.taltavik.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isChecked;

  public CheckedTextViewModelInfoProto(Boolean isChecked) {
    this(isChecked, ByteString.EMPTY);
  }

  public CheckedTextViewModelInfoProto(Boolean isChecked, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.isChecked = isChecked;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.isChecked = isChecked;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CheckedTextViewModelInfoProto)) return false;
    CheckedTextViewModelInfoProto o = (CheckedTextViewModelInfoProto) other;
    // Unknown bytes are compared too, so equal flags with different preserved unknown data are
    // unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(isChecked, o.isChecked);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, with 0 meaning not computed; the flag adds Boolean's
    // hash, 1231 for true or 1237 for false, after multiplying the unknown-bytes hash by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (isChecked != null ? isChecked.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (isChecked != null) builder.append(", isChecked=").append(isChecked);
    // With isChecked=true this yields "CheckedTextViewModelInfoProto{isChecked=true}", and with
    // null it yields "CheckedTextViewModelInfoProto{}".
    return builder.replace(0, 2, "CheckedTextViewModelInfoProto{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CheckedTextViewModelInfoProto, Builder> {
    public Boolean isChecked;

    public Builder() {
    }

    public Builder isChecked(Boolean isChecked) {
      this.isChecked = isChecked;
      return this;
    }

    @Override
    public CheckedTextViewModelInfoProto build() {
      return new CheckedTextViewModelInfoProto(isChecked, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CheckedTextViewModelInfoProto extends ProtoAdapter<CheckedTextViewModelInfoProto> {
    ProtoAdapter_CheckedTextViewModelInfoProto() {
      super(FieldEncoding.LENGTH_DELIMITED, CheckedTextViewModelInfoProto.class);
    }

    @Override
    public int encodedSize(CheckedTextViewModelInfoProto value) {
      // A present flag costs one key byte and one value byte, so true alone sizes to 2 plus any
      // unknown bytes.
      return (value.isChecked != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.isChecked) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CheckedTextViewModelInfoProto value) throws IOException {
      if (value.isChecked != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.isChecked);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CheckedTextViewModelInfoProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, the last value read wins.
          case 1: builder.isChecked(ProtoAdapter.BOOL.decode(reader)); break;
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
    public CheckedTextViewModelInfoProto redact(CheckedTextViewModelInfoProto value) {
      Builder builder = value.newBuilder();
      // The flag is kept as is; only the preserved unknown bytes are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
