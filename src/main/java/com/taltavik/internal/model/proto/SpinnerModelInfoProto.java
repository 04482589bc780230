/*
 * Holds an immutable set of four optional integers (a gravity value, horizontal and vertical
 * drop-down offsets and a drop-down width) plus an optional prompt string, and converts it to and
 * from protocol buffer bytes. Builder gathers values and build() freezes them, while newBuilder()
 * copies a message back into a builder together with its preserved unknown fields. ADAPTER writes
 * tags 1 to 5 in order, then the unknown bytes, and its decode loop routes each tag into a fresh
 * Builder. Null marks an absent field throughout: it is not written, it hashes as 0 and it is left
 * out of toString.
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

public final class SpinnerModelInfoProto extends Message<SpinnerModelInfoProto, SpinnerModelInfoProto.Builder> {
  public static final ProtoAdapter<SpinnerModelInfoProto> ADAPTER = new ProtoAdapter_SpinnerModelInfoProto();

  private static final long serialVersionUID = 0L;

  /**
   * Decode leaves a missing field null instead of using these values, so a null offset and a 0
   * offset are different values both in equals and on the wire.
   */
  public static final Integer DEFAULT_GRAVITY = 0;

  public static final Integer DEFAULT_DROPDOWNHORIZONTALOFFSET = 0;

  public static final Integer DEFAULT_DROPDOWNVERTICALOFFSET = 0;

  public static final Integer DEFAULT_DROPDOWNWIDTH = 0;

  public static final String DEFAULT_PROMPT = "";

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#INT32",
      tag = 1
  )
  public final Integer gravity;

  /**
   * Offsets are signed INT32 varints: -5 takes the 1-byte key plus 10 value bytes, 11 in all,
   * while 5 takes 2.
   */
  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#INT32",
      tag = 2
  )
  public final Integer dropDownHorizontalOffset;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#INT32",
      tag = 3
  )
  public final Integer dropDownVerticalOffset;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#INT32",
      tag = 4
  )
  public final Integer dropDownWidth;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#STRING",
      tag = 5
  )
  public final String prompt;

  /**
   * Builds a message with no preserved unknown bytes, so it re-encodes to its known fields alone.
   */
  public SpinnerModelInfoProto(Integer gravity, Integer dropDownHorizontalOffset,
      Integer dropDownVerticalOffset, Integer dropDownWidth, String prompt) {
    this(gravity, dropDownHorizontalOffset, dropDownVerticalOffset, dropDownWidth, prompt, ByteString.EMPTY);
  }

  public SpinnerModelInfoProto(Integer gravity, Integer dropDownHorizontalOffset,
      Integer dropDownVerticalOffset, Integer dropDownWidth, String prompt, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.gravity = gravity;
    this.dropDownHorizontalOffset = dropDownHorizontalOffset;
    this.dropDownVerticalOffset = dropDownVerticalOffset;
    this.dropDownWidth = dropDownWidth;
    this.prompt = prompt;
  }

  /**
   * Copies every field and the unknown bytes, so an unmodified builder builds a message equal to
   * this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.gravity = gravity;
    builder.dropDownHorizontalOffset = dropDownHorizontalOffset;
    builder.dropDownVerticalOffset = dropDownVerticalOffset;
    builder.dropDownWidth = dropDownWidth;
    builder.prompt = prompt;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SpinnerModelInfoProto)) return false;
    SpinnerModelInfoProto o = (SpinnerModelInfoProto) other;
    // Unknown fields are compared first, so identical known values with different preserved bytes
    // still compare unequal, matching how hashCode mixes those bytes in.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(gravity, o.gravity)
        && Internal.equals(dropDownHorizontalOffset, o.dropDownHorizontalOffset)
        && Internal.equals(dropDownVerticalOffset, o.dropDownVerticalOffset)
        && Internal.equals(dropDownWidth, o.dropDownWidth)
        && Internal.equals(prompt, o.prompt);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field with 0 as "not computed", and each field step
    // multiplies by 37 and adds that field's hash, or 0 when the field is null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (gravity != null ? gravity.hashCode() : 0);
      result = result * 37 + (dropDownHorizontalOffset != null ? dropDownHorizontalOffset.hashCode() : 0);
      result = result * 37 + (dropDownVerticalOffset != null ? dropDownVerticalOffset.hashCode() : 0);
      result = result * 37 + (dropDownWidth != null ? dropDownWidth.hashCode() : 0);
      result = result * 37 + (prompt != null ? prompt.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (gravity != null) builder.append(", gravity=").append(gravity);
    if (dropDownHorizontalOffset != null) builder.append(", dropDownHorizontalOffset=").append(dropDownHorizontalOffset);
    if (dropDownVerticalOffset != null) builder.append(", dropDownVerticalOffset=").append(dropDownVerticalOffset);
    if (dropDownWidth != null) builder.append(", dropDownWidth=").append(dropDownWidth);
    if (prompt != null) builder.append(", prompt=").append(prompt);
    // Only prompt set to Pick yields SpinnerModelInfoProto{prompt=Pick}. With nothing set, the
    // empty builder is clamped by replace and yields SpinnerModelInfoProto{}.
    return builder.replace(0, 2, "SpinnerModelInfoProto{").append('}').toString();
  }

  private static final class ProtoAdapter_SpinnerModelInfoProto extends ProtoAdapter<SpinnerModelInfoProto> {
    ProtoAdapter_SpinnerModelInfoProto() {
      // Length-delimited, so a nested occurrence is written as a length prefix taken from
      // encodedSize and then the fields.
      super(FieldEncoding.LENGTH_DELIMITED, SpinnerModelInfoProto.class);
    }

    @Override
    public int encodedSize(SpinnerModelInfoProto value) {
      // For example, gravity=17 and dropDownWidth=300 give 2 + 3 = 5 bytes, since 300 needs two
      // varint bytes; the total has to equal what encode writes, branch for branch.
      return (value.gravity != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.gravity) : 0)
          + (value.dropDownHorizontalOffset != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.dropDownHorizontalOffset) : 0)
          + (value.dropDownVerticalOffset != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.dropDownVerticalOffset) : 0)
          + (value.dropDownWidth != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.dropDownWidth) : 0)
          + (value.prompt != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.prompt) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SpinnerModelInfoProto value) throws IOException {
      // Fields are written in tag order with the unknown bytes last, so any field added here also
      // needs a matching term in encodedSize and a case in decode.
      if (value.gravity != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.gravity);
      if (value.dropDownHorizontalOffset != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.dropDownHorizontalOffset);
      if (value.dropDownVerticalOffset != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.dropDownVerticalOffset);
      if (value.dropDownWidth != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.dropDownWidth);
      if (value.prompt != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.prompt);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SpinnerModelInfoProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The begin and end tokens limit nextTag to this message's bytes, and a repeated tag simply
      // replaces the earlier value in the builder.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.gravity(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.dropDownHorizontalOffset(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.dropDownVerticalOffset(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.dropDownWidth(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.prompt(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any tag other than 1 to 5 is read raw by its wire encoding and kept, so it survives
            // a decode and re-encode cycle.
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
    public SpinnerModelInfoProto redact(SpinnerModelInfoProto value) {
      // Only the unknown fields are removed; gravity, offsets, width and prompt pass through
      // unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Fields are public and can be set directly or through the chained setters, and build() can be
   * called repeatedly, each time producing a new message.
   */
  public static final class Builder extends Message.Builder<SpinnerModelInfoProto, Builder> {
    public Integer gravity;

    public Integer dropDownHorizontalOffset;

    public Integer dropDownVerticalOffset;

    public Integer dropDownWidth;

    public String prompt;

    public Builder() {
    }

    public Builder gravity(Integer gravity) {
      this.gravity = gravity;
      return this;
    }

    public Builder dropDownHorizontalOffset(Integer dropDownHorizontalOffset) {
      this.dropDownHorizontalOffset = dropDownHorizontalOffset;
      return this;
    }

    public Builder dropDownVerticalOffset(Integer dropDownVerticalOffset) {
      this.dropDownVerticalOffset = dropDownVerticalOffset;
      return this;
    }

    public Builder dropDownWidth(Integer dropDownWidth) {
      this.dropDownWidth = dropDownWidth;
      return this;
    }

    public Builder prompt(String prompt) {
      this.prompt = prompt;
      return this;
    }

    @Override
    public SpinnerModelInfoProto build() {
      // Attaches whatever unknown fields the base builder has accumulated from decode or
      // newBuilder.
      return new SpinnerModelInfoProto(gravity, dropDownHorizontalOffset, dropDownVerticalOffset, dropDownWidth, prompt, super.buildUnknownFields());
    }
  }
}
