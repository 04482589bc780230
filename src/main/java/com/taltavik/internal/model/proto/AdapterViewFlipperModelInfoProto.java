/*
 * Defines a message holding an optional int32 flip interval (tag 1), an optional boolean
 * auto-start flag (tag 2), and any unrecognized fields kept as raw bytes. The nested adapter turns
 * messages into bytes by writing the present fields in tag order and then the unknown bytes. It
 * turns bytes back into messages by reading tags into a Builder and calling build. A message's
 * fields are final, so changes go through newBuilder, the Builder setters and build. redact
 * follows the same path but drops the unknown fields.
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

public final class AdapterViewFlipperModelInfoProto extends Message<AdapterViewFlipperModelInfoProto, AdapterViewFlipperModelInfoProto.Builder> {
  public static final ProtoAdapter<AdapterViewFlipperModelInfoProto> ADAPTER = new ProtoAdapter_AdapterViewFlipperModelInfoProto();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_FLIPINTERVAL = 0;

  public static final Boolean DEFAULT_ISAUTOSTART = false;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#INT32",
      tag = 1
  )
  public final Integer flipInterval;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#BOOL",
      tag = 2
  )
  public final Boolean isAutoStart;

  public AdapterViewFlipperModelInfoProto(Integer flipInterval, Boolean isAutoStart) {
    // Messages built without unknown data carry an empty ByteString rather than null.
    this(flipInterval, isAutoStart, ByteString.EMPTY);
  }

  public AdapterViewFlipperModelInfoProto(Integer flipInterval, Boolean isAutoStart, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.flipInterval = flipInterval;
    this.isAutoStart = isAutoStart;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.flipInterval = flipInterval;
    builder.isAutoStart = isAutoStart;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AdapterViewFlipperModelInfoProto)) return false;
    AdapterViewFlipperModelInfoProto o = (AdapterViewFlipperModelInfoProto) other;
    // Unknown fields take part in equality, so two messages with equal known values but different
    // unrecognized bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(flipInterval, o.flipInterval)
        && Internal.equals(isAutoStart, o.isAutoStart);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, and 0 means not yet computed, so a message whose
    // hash really is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (flipInterval != null ? flipInterval.hashCode() : 0);
      result = result * 37 + (isAutoStart != null ? isAutoStart.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (flipInterval != null) builder.append(", flipInterval=").append(flipInterval);
    if (isAutoStart != null) builder.append(", isAutoStart=").append(isAutoStart);
    // The first two characters, the leading ", ", are replaced by the class prefix. With
    // flipInterval=3 and isAutoStart null, ", flipInterval=3" becomes
    // "AdapterViewFlipperModelInfoProto{flipInterval=3}". With both fields null the buffer is
    // empty, the replace inserts the prefix alone, and the result is
    // "AdapterViewFlipperModelInfoProto{}".
    return builder.replace(0, 2, "AdapterViewFlipperModelInfoProto{").append('}').toString();
  }

  private static final class ProtoAdapter_AdapterViewFlipperModelInfoProto extends ProtoAdapter<AdapterViewFlipperModelInfoProto> {
    ProtoAdapter_AdapterViewFlipperModelInfoProto() {
      super(FieldEncoding.LENGTH_DELIMITED, AdapterViewFlipperModelInfoProto.class);
    }

    @Override
    public int encodedSize(AdapterViewFlipperModelInfoProto value) {
      // Only non-null fields add their tagged size, mirroring encode. Unknown fields count by
      // their raw byte length because they are written verbatim.
      return (value.flipInterval != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.flipInterval) : 0)
          + (value.isAutoStart != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.isAutoStart) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AdapterViewFlipperModelInfoProto value) throws IOException {
      if (value.flipInterval != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.flipInterval);
      if (value.isAutoStart != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.isAutoStart);
      // Unknown bytes go after the known fields, so re-encoding a decoded message keeps data this
      // class does not recognize.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AdapterViewFlipperModelInfoProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag yields -1 at the end of the current message, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.flipInterval(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.isAutoStart(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // An unrecognized tag is read raw according to its wire encoding and stored, so it
            // survives a later encode.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // The token from beginMessage must be passed back here to close this message's bounds.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public AdapterViewFlipperModelInfoProto redact(AdapterViewFlipperModelInfoProto value) {
      Builder builder = value.newBuilder();
      // Both declared fields are kept; only the unknown fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Fields are public and unchecked, and null means the field is absent.
   */
  public static final class Builder extends Message.Builder<AdapterViewFlipperModelInfoProto, Builder> {
    public Integer flipInterval;

    public Boolean isAutoStart;

    public Builder() {
    }

    public Builder flipInterval(Integer flipInterval) {
      this.flipInterval = flipInterval;
      return this;
    }

    public Builder isAutoStart(Boolean isAutoStart) {
      this.isAutoStart = isAutoStart;
      return this;
    }

    @Override
    public AdapterViewFlipperModelInfoProto build() {
      // Unknown fields gathered through addUnknownField or addUnknownFields are handed to the new
      // message.
      return new AdapterViewFlipperModelInfoProto(flipInterval, isAutoStart, super.buildUnknownFields());
    }
  }
}
