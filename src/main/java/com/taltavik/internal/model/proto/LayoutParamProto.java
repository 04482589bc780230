/*
 * Holds one set of layout parameters as an immutable protobuf message: gravity, direction, weight,
 * a repeated list of integer rules, a name, height, width and six margins. Instances come from the
 * constructors or from Builder.build(), and newBuilder() turns an instance back into a mutable
 * Builder. The nested adapter, shared through ADAPTER, measures and writes each non-null field
 * under its tag, then appends the preserved unknown-field bytes. It decodes by filling a Builder
 * tag by tag. equals, hashCode and toString treat a null field as absent, and equals and hashCode
 * also take the unknown fields into account.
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
import java.util.List;

public final class LayoutParamProto extends Message<LayoutParamProto, LayoutParamProto.Builder> {
  /**
   * Every instance passes this one adapter to the Message base class, which uses it for this
   * message's encoding.
   */
  public static final ProtoAdapter<LayoutParamProto> ADAPTER = new ProtoAdapter_LayoutParamProto();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_GRAVITY = 0;

  public static final Integer DEFAULT_DIRECTION = 0;

  public static final Float DEFAULT_WEIGHT = 0F;

  public static final String DEFAULT_NAME = "";

  public static final Integer DEFAULT_HEIGHT = 0;

  public static final Integer DEFAULT_WIDTH = 0;

  public static final Integer DEFAULT_BOTTOMMARGIN = 0;

  public static final Integer DEFAULT_LEFTMARGIN = 0;

  public static final Integer DEFAULT_RIGHTMARGIN = 0;

  public static final Integer DEFAULT_TOPMARGIN = 0;

  public static final Integer DEFAULT_STARTMARGIN = 0;

  public static final Integer DEFAULT_ENDMARGIN = 0;

  /**
   * A null value means the field is absent: encode and encodedSize skip it, toString omits it and
   * hashCode counts it as 0, while a non-null 0 is still written.
   */
  @WireField(
      tag = 1,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer gravity;

  @WireField(
      tag = 2,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer direction;

  @WireField(
      tag = 3,
      adapter = "com.taltavik.wire.ProtoAdapter#FLOAT"
  )
  public final Float weight;

  /**
   * Each element is one occurrence of tag 4 on the wire, kept in the order it was read or given.
   */
  @WireField(
      tag = 4,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> rules;

  @WireField(
      tag = 5,
      adapter = "com.taltavik.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @WireField(
      tag = 6,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer height;

  @WireField(
      tag = 7,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer width;

  @WireField(
      tag = 8,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer bottomMargin;

  @WireField(
      tag = 9,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer leftMargin;

  @WireField(
      tag = 10,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer rightMargin;

  @WireField(
      tag = 11,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer topMargin;

  @WireField(
      tag = 12,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer startMargin;

  @WireField(
      tag = 13,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer endMargin;

  /**
   * Delegates with ByteString.EMPTY, so a message built this way carries no unknown fields.
   */
  public LayoutParamProto(Integer gravity, Integer direction, Float weight, List<Integer> rules,
      String name, Integer height, Integer width, Integer bottomMargin, Integer leftMargin,
      Integer rightMargin, Integer topMargin, Integer startMargin, Integer endMargin) {
    this(gravity, direction, weight, rules, name, height, width, bottomMargin, leftMargin, rightMargin, topMargin, startMargin, endMargin, ByteString.EMPTY);
  }

  public LayoutParamProto(Integer gravity, Integer direction, Float weight, List<Integer> rules,
      String name, Integer height, Integer width, Integer bottomMargin, Integer leftMargin,
      Integer rightMargin, Integer topMargin, Integer startMargin, Integer endMargin,
      ByteString unknownFields) {
    // The unknown fields handed to the base class are what unknownFields() later returns for
    // equality, hashing, encoding and newBuilder.
    super(ADAPTER, unknownFields);
    this.gravity = gravity;
    this.direction = direction;
    this.weight = weight;
    // Only rules goes through Internal.immutableCopyOf, with "rules" naming the field in its
    // messages; the other fields are boxed values or strings stored as given.
    this.rules = Internal.immutableCopyOf("rules", rules);
    this.name = name;
    this.height = height;
    this.width = width;
    this.bottomMargin = bottomMargin;
    this.leftMargin = leftMargin;
    this.rightMargin = rightMargin;
    this.topMargin = topMargin;
    this.startMargin = startMargin;
    this.endMargin = endMargin;
  }

  /**
   * Copies every field and the unknown fields, so build() on an unchanged result gives a message
   * equal to this one; rules goes through Internal.copyOf so that edits to the builder's list stay
   * out of this instance.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.gravity = gravity;
    builder.direction = direction;
    builder.weight = weight;
    builder.rules = Internal.copyOf("rules", rules);
    builder.name = name;
    builder.height = height;
    builder.width = width;
    builder.bottomMargin = bottomMargin;
    builder.leftMargin = leftMargin;
    builder.rightMargin = rightMargin;
    builder.topMargin = topMargin;
    builder.startMargin = startMargin;
    builder.endMargin = endMargin;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Identity shortcut before the field-by-field comparison.
    if (other == this) return true;
    if (!(other instanceof LayoutParamProto)) return false;
    LayoutParamProto o = (LayoutParamProto) other;
    // Unknown fields are compared first, so two messages with the same known fields but different
    // preserved unknown bytes are unequal; rules is dereferenced without a null check here, as in
    // hashCode and toString.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(gravity, o.gravity)
        && Internal.equals(direction, o.direction)
        && Internal.equals(weight, o.weight)
        && rules.equals(o.rules)
        && Internal.equals(name, o.name)
        && Internal.equals(height, o.height)
        && Internal.equals(width, o.width)
        && Internal.equals(bottomMargin, o.bottomMargin)
        && Internal.equals(leftMargin, o.leftMargin)
        && Internal.equals(rightMargin, o.rightMargin)
        && Internal.equals(topMargin, o.topMargin)
        && Internal.equals(startMargin, o.startMargin)
        && Internal.equals(endMargin, o.endMargin);
  }

  @Override
  public int hashCode() {
    // The base class caches the hash, and 0 marks it as not yet computed, so a message whose hash
    // really is 0 recomputes it on every call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Multiplying by 37 before each field makes order matter: with unknown-field hash h, gravity
      // 1 and direction 2 give h*1369+39 after two steps, but gravity 2 and direction 1 give
      // h*1369+75; int overflow just wraps.
      result = result * 37 + (gravity != null ? gravity.hashCode() : 0);
      result = result * 37 + (direction != null ? direction.hashCode() : 0);
      result = result * 37 + (weight != null ? weight.hashCode() : 0);
      result = result * 37 + rules.hashCode();
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (height != null ? height.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + (bottomMargin != null ? bottomMargin.hashCode() : 0);
      result = result * 37 + (leftMargin != null ? leftMargin.hashCode() : 0);
      result = result * 37 + (rightMargin != null ? rightMargin.hashCode() : 0);
      result = result * 37 + (topMargin != null ? topMargin.hashCode() : 0);
      result = result * 37 + (startMargin != null ? startMargin.hashCode() : 0);
      result = result * 37 + (endMargin != null ? endMargin.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field adds a leading ", ", and the final replace swaps the first two characters
    // for the class prefix.
    StringBuilder builder = new StringBuilder();
    if (gravity != null) builder.append(", gravity=").append(gravity);
    if (direction != null) builder.append(", direction=").append(direction);
    if (weight != null) builder.append(", weight=").append(weight);
    if (!rules.isEmpty()) builder.append(", rules=").append(rules);
    if (name != null) builder.append(", name=").append(name);
    if (height != null) builder.append(", height=").append(height);
    if (width != null) builder.append(", width=").append(width);
    if (bottomMargin != null) builder.append(", bottomMargin=").append(bottomMargin);
    if (leftMargin != null) builder.append(", leftMargin=").append(leftMargin);
    if (rightMargin != null) builder.append(", rightMargin=").append(rightMargin);
    if (topMargin != null) builder.append(", topMargin=").append(topMargin);
    if (startMargin != null) builder.append(", startMargin=").append(startMargin);
    if (endMargin != null) builder.append(", endMargin=").append(endMargin);
    // With gravity 3 and width 10 the buffer holds ", gravity=3, width=10" and becomes
    // "LayoutParamProto{gravity=3, width=10}"; when nothing was appended, replace clamps its end
    // to the empty length and the result is "LayoutParamProto{}".
    return builder.replace(0, 2, "LayoutParamProto{").append('}').toString();
  }

  /**
   * A mutable holder with public fields; each setter assigns one field and returns this for
   * chaining, and build() reads the fields as they stand when it is called.
   */
  public static final class Builder extends Message.Builder<LayoutParamProto, Builder> {
    public Integer gravity;

    public Integer direction;

    public Float weight;

    public List<Integer> rules;

    public String name;

    public Integer height;

    public Integer width;

    public Integer bottomMargin;

    public Integer leftMargin;

    public Integer rightMargin;

    public Integer topMargin;

    public Integer startMargin;

    public Integer endMargin;

    /**
     * The list starts empty and mutable so decode can append tag-4 values straight into
     * builder.rules without a setter.
     */
    public Builder() {
      rules = Internal.newMutableList();
    }

    public Builder gravity(Integer gravity) {
      this.gravity = gravity;
      return this;
    }

    public Builder direction(Integer direction) {
      this.direction = direction;
      return this;
    }

    public Builder weight(Float weight) {
      this.weight = weight;
      return this;
    }

    /**
     * Rejects null elements through Internal.checkElementsNotNull, then keeps the caller's list
     * itself, so later changes to that list show up in a subsequent build().
     */
    public Builder rules(List<Integer> rules) {
      Internal.checkElementsNotNull(rules);
      this.rules = rules;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder height(Integer height) {
      this.height = height;
      return this;
    }

    public Builder width(Integer width) {
      this.width = width;
      return this;
    }

    public Builder bottomMargin(Integer bottomMargin) {
      this.bottomMargin = bottomMargin;
      return this;
    }

    public Builder leftMargin(Integer leftMargin) {
      this.leftMargin = leftMargin;
      return this;
    }

    public Builder rightMargin(Integer rightMargin) {
      this.rightMargin = rightMargin;
      return this;
    }

    public Builder topMargin(Integer topMargin) {
      this.topMargin = topMargin;
      return this;
    }

    public Builder startMargin(Integer startMargin) {
      this.startMargin = startMargin;
      return this;
    }

    public Builder endMargin(Integer endMargin) {
      this.endMargin = endMargin;
      return this;
    }

    @Override
    public LayoutParamProto build() {
      // super.buildUnknownFields() gathers whatever was added through addUnknownField or
      // addUnknownFields, including the bytes copied in by newBuilder.
      return new LayoutParamProto(gravity, direction, weight, rules, name, height, width, bottomMargin, leftMargin, rightMargin, topMargin, startMargin, endMargin, super.buildUnknownFields());
    }
  }

  /**
   * LENGTH_DELIMITED is the wire type used when this message is nested inside another one.
   */
  private static final class ProtoAdapter_LayoutParamProto extends ProtoAdapter<LayoutParamProto> {
    ProtoAdapter_LayoutParamProto() {
      super(FieldEncoding.LENGTH_DELIMITED, LayoutParamProto.class);
    }

    @Override
    public int encodedSize(LayoutParamProto value) {
      // Must equal the byte count encode writes, so the null checks and tags here mirror encode
      // line for line; a field added to one must be added to the other. The rules term needs no
      // null check because the repeated adapter is given the whole list.
      return (value.gravity != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.gravity) : 0)
          + (value.direction != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.direction) : 0)
          + (value.weight != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.weight) : 0)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(4, value.rules)
          + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.name) : 0)
          + (value.height != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.height) : 0)
          + (value.width != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.width) : 0)
          + (value.bottomMargin != null ? ProtoAdapter.INT32.encodedSizeWithTag(8, value.bottomMargin) : 0)
          + (value.leftMargin != null ? ProtoAdapter.INT32.encodedSizeWithTag(9, value.leftMargin) : 0)
          + (value.rightMargin != null ? ProtoAdapter.INT32.encodedSizeWithTag(10, value.rightMargin) : 0)
          + (value.topMargin != null ? ProtoAdapter.INT32.encodedSizeWithTag(11, value.topMargin) : 0)
          + (value.startMargin != null ? ProtoAdapter.INT32.encodedSizeWithTag(12, value.startMargin) : 0)
          + (value.endMargin != null ? ProtoAdapter.INT32.encodedSizeWithTag(13, value.endMargin) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LayoutParamProto value) throws IOException {
      // Fields are written in tag order 1 to 13.
      if (value.gravity != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.gravity);
      if (value.direction != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.direction);
      if (value.weight != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.weight);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 4, value.rules);
      if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.name);
      if (value.height != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.height);
      if (value.width != null) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.width);
      if (value.bottomMargin != null) ProtoAdapter.INT32.encodeWithTag(writer, 8, value.bottomMargin);
      if (value.leftMargin != null) ProtoAdapter.INT32.encodeWithTag(writer, 9, value.leftMargin);
      if (value.rightMargin != null) ProtoAdapter.INT32.encodeWithTag(writer, 10, value.rightMargin);
      if (value.topMargin != null) ProtoAdapter.INT32.encodeWithTag(writer, 11, value.topMargin);
      if (value.startMargin != null) ProtoAdapter.INT32.encodeWithTag(writer, 12, value.startMargin);
      if (value.endMargin != null) ProtoAdapter.INT32.encodeWithTag(writer, 13, value.endMargin);
      // Preserved unknown-field bytes are written last, so tags this class does not recognise
      // survive a decode and re-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LayoutParamProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage to close this message's scope,
      // and nextTag returns -1 once the message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // For a singular field that appears more than once, each setter call overwrites the
          // previous one, so the last value read wins.
          case 1: builder.gravity(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.direction(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.weight(ProtoAdapter.FLOAT.decode(reader)); break;
          // Each occurrence of tag 4 appends one element instead of replacing the list.
          case 4: builder.rules.add(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.height(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          case 8: builder.bottomMargin(ProtoAdapter.INT32.decode(reader)); break;
          case 9: builder.leftMargin(ProtoAdapter.INT32.decode(reader)); break;
          case 10: builder.rightMargin(ProtoAdapter.INT32.decode(reader)); break;
          case 11: builder.topMargin(ProtoAdapter.INT32.decode(reader)); break;
          case 12: builder.startMargin(ProtoAdapter.INT32.decode(reader)); break;
          case 13: builder.endMargin(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // An unrecognised tag is decoded with the raw adapter for its wire encoding and stored
            // under its tag number, which is how encode can later write it back out.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Fields never seen in the input stay null in the built message, and rules stays empty.
      return builder.build();
    }

    @Override
    public LayoutParamProto redact(LayoutParamProto value) {
      // Every known field is kept unchanged; only the preserved unknown fields are dropped before
      // rebuilding.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
