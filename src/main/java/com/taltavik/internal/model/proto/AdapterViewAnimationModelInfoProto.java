/*
 * Immutable message with one optional nested field, tag 1, holding an
 * AdapterViewFlipperModelInfoProto. Its adapter encodes, sizes, decodes and redacts it. Tags it
 * does not know are kept as raw unknown fields, so a decode followed by an encode writes them
 * back. Instances come from the Builder, from newBuilder followed by changes, or from
 * ADAPTER.decode.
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

public final class AdapterViewAnimationModelInfoProto extends Message<AdapterViewAnimationModelInfoProto, AdapterViewAnimationModelInfoProto.Builder> {
  /**
   * Shared encoder and decoder. The constructors pass it to Message, and parent messages name it
   * in their WireField annotations.
   */
  public static final ProtoAdapter<AdapterViewAnimationModelInfoProto> ADAPTER = new ProtoAdapter_AdapterViewAnimationModelInfoProto();

  private static final long serialVersionUID = 0L;

  /**
   * Null means the field is absent: encode and encodedSize skip it, and toString omits it.
   */
  @WireField(
      tag = 1,
      adapter = "com.taltavik.internal.model.proto.AdapterViewFlipperModelInfoProto#ADAPTER"
  )
  public final AdapterViewFlipperModelInfoProto adapterViewFlipperModelInfoProto;

  /**
   * Uses no unknown fields, as for a message built from scratch.
   */
  public AdapterViewAnimationModelInfoProto(AdapterViewFlipperModelInfoProto adapterViewFlipperModelInfoProto) {
    this(adapterViewFlipperModelInfoProto, ByteString.EMPTY);
  }

  public AdapterViewAnimationModelInfoProto(AdapterViewFlipperModelInfoProto adapterViewFlipperModelInfoProto, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.adapterViewFlipperModelInfoProto = adapterViewFlipperModelInfoProto;
  }

  /**
   * The new builder starts with this message's field and its unknown fields, so build() without
   * changes gives an equal message.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.adapterViewFlipperModelInfoProto = adapterViewFlipperModelInfoProto;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields take part, so two messages with the same nested field but different extra tags
   * are not equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AdapterViewAnimationModelInfoProto)) return false;
    AdapterViewAnimationModelInfoProto o = (AdapterViewAnimationModelInfoProto) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(adapterViewFlipperModelInfoProto, o.adapterViewFlipperModelInfoProto);
  }

  /**
   * The result is stored in the inherited hashCode field, with 0 meaning not yet computed, so a
   * hash that works out to 0 is computed again on every call.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (adapterViewFlipperModelInfoProto != null ? adapterViewFlipperModelInfoProto.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Each present field is appended with a leading ", ", and replace(0, 2, ...) swaps the first one
   * for the class name. With the field null the builder is empty, the replace clamps to length 0,
   * and the result is "AdapterViewAnimationModelInfoProto{}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (adapterViewFlipperModelInfoProto != null) builder.append(", adapterViewFlipperModelInfoProto=").append(adapterViewFlipperModelInfoProto);
    return builder.replace(0, 2, "AdapterViewAnimationModelInfoProto{").append('}').toString();
  }

  /**
   * Length-delimited, so a parent writes this message as tag, byte length, then body.
   */
  private static final class ProtoAdapter_AdapterViewAnimationModelInfoProto extends ProtoAdapter<AdapterViewAnimationModelInfoProto> {
    ProtoAdapter_AdapterViewAnimationModelInfoProto() {
      super(FieldEncoding.LENGTH_DELIMITED, AdapterViewAnimationModelInfoProto.class);
    }

    @Override
    public int encodedSize(AdapterViewAnimationModelInfoProto value) {
      // The nested message counts with its tag and length prefix, and unknown fields count at
      // their raw byte size, matching what encode writes.
      return (value.adapterViewFlipperModelInfoProto != null ? AdapterViewFlipperModelInfoProto.ADAPTER.encodedSizeWithTag(1, value.adapterViewFlipperModelInfoProto) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AdapterViewAnimationModelInfoProto value) throws IOException {
      if (value.adapterViewFlipperModelInfoProto != null) AdapterViewFlipperModelInfoProto.ADAPTER.encodeWithTag(writer, 1, value.adapterViewFlipperModelInfoProto);
      // Unknown fields go out after the known field, byte for byte as they were read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AdapterViewAnimationModelInfoProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.adapterViewFlipperModelInfoProto(AdapterViewFlipperModelInfoProto.ADAPTER.decode(reader)); break;
          // Any other tag is read by its wire encoding and kept on the builder, so it is written
          // back on a later encode.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the length-delimited scope that beginMessage opened, with the token that call
      // returned.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public AdapterViewAnimationModelInfoProto redact(AdapterViewAnimationModelInfoProto value) {
      // Redacts the nested message in turn and drops all unknown fields.
      Builder builder = value.newBuilder();
      if (builder.adapterViewFlipperModelInfoProto != null) builder.adapterViewFlipperModelInfoProto = AdapterViewFlipperModelInfoProto.ADAPTER.redact(builder.adapterViewFlipperModelInfoProto);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable, with a public field; build() snapshots it into an immutable message.
   */
  public static final class Builder extends Message.Builder<AdapterViewAnimationModelInfoProto, Builder> {
    public AdapterViewFlipperModelInfoProto adapterViewFlipperModelInfoProto;

    public Builder() {
    }

    public Builder adapterViewFlipperModelInfoProto(AdapterViewFlipperModelInfoProto adapterViewFlipperModelInfoProto) {
      this.adapterViewFlipperModelInfoProto = adapterViewFlipperModelInfoProto;
      return this;
    }

    @Override
    public AdapterViewAnimationModelInfoProto build() {
      return new AdapterViewAnimationModelInfoProto(adapterViewFlipperModelInfoProto, super.buildUnknownFields());
    }
  }
}
