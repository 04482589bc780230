/*
 * Holds an immutable snapshot of seven optional values (a layout manager class name, an item count
 * and five flags) and converts it to and from protocol buffer bytes. Builder collects values,
 * build() freezes them into a message, and newBuilder() goes back the other way, carrying the
 * preserved unknown fields along. The nested adapter, exposed as ADAPTER, writes tags 1 to 7 in
 * order followed by any unknown bytes, and its decode loop feeds each tag into a fresh Builder. A
 * null field means absent: it is not written, it hashes as 0 and it is left out of toString.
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

public final class RecyclerViewModelInfoProto extends Message<RecyclerViewModelInfoProto, RecyclerViewModelInfoProto.Builder> {
  /**
   * Both constructors pass this adapter to the base class, so its encodedSize and encode define
   * the wire form of every instance.
   */
  public static final ProtoAdapter<RecyclerViewModelInfoProto> ADAPTER = new ProtoAdapter_RecyclerViewModelInfoProto();

  private static final long serialVersionUID = 0L;

  /**
   * Neither decode nor build applies these values, so an absent field stays null; callers who need
   * a default for a null field can fall back to them.
   */
  public static final String DEFAULT_LAYOUTMANAGERCLASSNAME = "";

  public static final Boolean DEFAULT_HASFIXEDSIZE = false;

  public static final Boolean DEFAULT_CANSCROLLHORIZONTALLY = false;

  public static final Boolean DEFAULT_CANSCROLLVERTICALLY = false;

  public static final Integer DEFAULT_ITEMCOUNT = 0;

  public static final Boolean DEFAULT_SMOOTHSCROLLING = false;

  public static final Boolean DEFAULT_SUPPORTSPREDICTIVEITEMANIMATIONS = false;

  /**
   * Each tag number here must match the case labels in decode and the tags used in encode and
   * encodedSize, or bytes written earlier will no longer read back into the same fields.
   */
  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#STRING",
      tag = 1
  )
  public final String layoutManagerClassName;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#BOOL",
      tag = 2
  )
  public final Boolean hasFixedSize;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#BOOL",
      tag = 3
  )
  public final Boolean canScrollHorizontally;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#BOOL",
      tag = 4
  )
  public final Boolean canScrollVertically;

  /**
   * Written as a signed varint: a value from 0 to 127 takes the 1-byte key plus 1 byte, while any
   * negative count takes the key plus 10 bytes.
   */
  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#INT32",
      tag = 5
  )
  public final Integer itemCount;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#BOOL",
      tag = 6
  )
  public final Boolean smoothScrolling;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#BOOL",
      tag = 7
  )
  public final Boolean supportsPredictiveItemAnimations;

  /**
   * Use this when no unparsed bytes need to survive; the message then re-encodes to its known
   * fields alone.
   */
  public RecyclerViewModelInfoProto(String layoutManagerClassName, Boolean hasFixedSize,
      Boolean canScrollHorizontally, Boolean canScrollVertically, Integer itemCount,
      Boolean smoothScrolling, Boolean supportsPredictiveItemAnimations) {
    this(layoutManagerClassName, hasFixedSize, canScrollHorizontally, canScrollVertically, itemCount, smoothScrolling, supportsPredictiveItemAnimations, ByteString.EMPTY);
  }

  /**
   * Fields are stored by reference with no null checks, and a null value marks that field as
   * absent for encoding, hashing and toString.
   */
  public RecyclerViewModelInfoProto(String layoutManagerClassName, Boolean hasFixedSize,
      Boolean canScrollHorizontally, Boolean canScrollVertically, Integer itemCount,
      Boolean smoothScrolling, Boolean supportsPredictiveItemAnimations, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.layoutManagerClassName = layoutManagerClassName;
    this.hasFixedSize = hasFixedSize;
    this.canScrollHorizontally = canScrollHorizontally;
    this.canScrollVertically = canScrollVertically;
    this.itemCount = itemCount;
    this.smoothScrolling = smoothScrolling;
    this.supportsPredictiveItemAnimations = supportsPredictiveItemAnimations;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.layoutManagerClassName = layoutManagerClassName;
    builder.hasFixedSize = hasFixedSize;
    builder.canScrollHorizontally = canScrollHorizontally;
    builder.canScrollVertically = canScrollVertically;
    builder.itemCount = itemCount;
    builder.smoothScrolling = smoothScrolling;
    builder.supportsPredictiveItemAnimations = supportsPredictiveItemAnimations;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RecyclerViewModelInfoProto)) return false;
    RecyclerViewModelInfoProto o = (RecyclerViewModelInfoProto) other;
    // Unknown fields take part here, so two messages with the same seven values but different
    // preserved bytes compare unequal; hashCode folds those bytes in as well to stay consistent.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(layoutManagerClassName, o.layoutManagerClassName)
        && Internal.equals(hasFixedSize, o.hasFixedSize)
        && Internal.equals(canScrollHorizontally, o.canScrollHorizontally)
        && Internal.equals(canScrollVertically, o.canScrollVertically)
        && Internal.equals(itemCount, o.itemCount)
        && Internal.equals(smoothScrolling, o.smoothScrolling)
        && Internal.equals(supportsPredictiveItemAnimations, o.supportsPredictiveItemAnimations);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose hash works out to 0 is recomputed on each call and gets the same value each
    // time, since every field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the field's hash, or 0 for null; for example, from a
      // start value r, a null class name gives 37r, and then hasFixedSize=true adds Boolean.TRUE's
      // hash of 1231, giving 37*37r + 1231.
      result = result * 37 + (layoutManagerClassName != null ? layoutManagerClassName.hashCode() : 0);
      result = result * 37 + (hasFixedSize != null ? hasFixedSize.hashCode() : 0);
      result = result * 37 + (canScrollHorizontally != null ? canScrollHorizontally.hashCode() : 0);
      result = result * 37 + (canScrollVertically != null ? canScrollVertically.hashCode() : 0);
      result = result * 37 + (itemCount != null ? itemCount.hashCode() : 0);
      result = result * 37 + (smoothScrolling != null ? smoothScrolling.hashCode() : 0);
      result = result * 37 + (supportsPredictiveItemAnimations != null ? supportsPredictiveItemAnimations.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (layoutManagerClassName != null) builder.append(", layoutManagerClassName=").append(layoutManagerClassName);
    if (hasFixedSize != null) builder.append(", hasFixedSize=").append(hasFixedSize);
    if (canScrollHorizontally != null) builder.append(", canScrollHorizontally=").append(canScrollHorizontally);
    if (canScrollVertically != null) builder.append(", canScrollVertically=").append(canScrollVertically);
    if (itemCount != null) builder.append(", itemCount=").append(itemCount);
    if (smoothScrolling != null) builder.append(", smoothScrolling=").append(smoothScrolling);
    if (supportsPredictiveItemAnimations != null) builder.append(", supportsPredictiveItemAnimations=").append(supportsPredictiveItemAnimations);
    // Each present field was prefixed with ", ", and replace swaps the first such prefix for the
    // class name and brace: itemCount=3 alone gives RecyclerViewModelInfoProto{itemCount=3}. With
    // every field null the builder is empty, replace clamps its end to length 0, and the result is
    // RecyclerViewModelInfoProto{}.
    return builder.replace(0, 2, "RecyclerViewModelInfoProto{").append('}').toString();
  }

  private static final class ProtoAdapter_RecyclerViewModelInfoProto extends ProtoAdapter<RecyclerViewModelInfoProto> {
    ProtoAdapter_RecyclerViewModelInfoProto() {
      // LENGTH_DELIMITED because a nested message of this type is written as a length prefix
      // followed by the bytes that encodedSize counts.
      super(FieldEncoding.LENGTH_DELIMITED, RecyclerViewModelInfoProto.class);
    }

    @Override
    public int encodedSize(RecyclerViewModelInfoProto value) {
      // This must add up exactly what encode writes, because the length prefix computed here comes
      // before those bytes. For example, only hasFixedSize=false and itemCount=3 set gives 2 + 2 =
      // 4 bytes, since a false Boolean is still present and written.
      return (value.layoutManagerClassName != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.layoutManagerClassName) : 0)
          + (value.hasFixedSize != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.hasFixedSize) : 0)
          + (value.canScrollHorizontally != null ? ProtoAdapter.BOOL.encodedSizeWithTag(3, value.canScrollHorizontally) : 0)
          + (value.canScrollVertically != null ? ProtoAdapter.BOOL.encodedSizeWithTag(4, value.canScrollVertically) : 0)
          + (value.itemCount != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.itemCount) : 0)
          + (value.smoothScrolling != null ? ProtoAdapter.BOOL.encodedSizeWithTag(6, value.smoothScrolling) : 0)
          + (value.supportsPredictiveItemAnimations != null ? ProtoAdapter.BOOL.encodedSizeWithTag(7, value.supportsPredictiveItemAnimations) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RecyclerViewModelInfoProto value) throws IOException {
      if (value.layoutManagerClassName != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.layoutManagerClassName);
      if (value.hasFixedSize != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.hasFixedSize);
      if (value.canScrollHorizontally != null) ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.canScrollHorizontally);
      if (value.canScrollVertically != null) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.canScrollVertically);
      if (value.itemCount != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.itemCount);
      if (value.smoothScrolling != null) ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.smoothScrolling);
      if (value.supportsPredictiveItemAnimations != null) ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.supportsPredictiveItemAnimations);
      // Unknown bytes go last, already tagged, exactly as decode captured them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RecyclerViewModelInfoProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket the loop, so nextTag returns -1 at the end of this
      // message rather than at the end of the whole input. A tag that appears twice overwrites the
      // earlier value through its setter.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.layoutManagerClassName(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.hasFixedSize(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.canScrollHorizontally(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.canScrollVertically(ProtoAdapter.BOOL.decode(reader)); break;
          case 5: builder.itemCount(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.smoothScrolling(ProtoAdapter.BOOL.decode(reader)); break;
          case 7: builder.supportsPredictiveItemAnimations(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Tags outside 1 to 7 are read raw by their wire encoding and kept, so re-encoding the
            // result writes them back after the known fields.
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
    public RecyclerViewModelInfoProto redact(RecyclerViewModelInfoProto value) {
      // Redaction here only drops unknown fields; all seven known values are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable and reusable: fields can be set directly or through the chained setters, and each
   * build() call makes a new message from the current values.
   */
  public static final class Builder extends Message.Builder<RecyclerViewModelInfoProto, Builder> {
    public String layoutManagerClassName;

    public Boolean hasFixedSize;

    public Boolean canScrollHorizontally;

    public Boolean canScrollVertically;

    public Integer itemCount;

    public Boolean smoothScrolling;

    public Boolean supportsPredictiveItemAnimations;

    public Builder() {
    }

    public Builder layoutManagerClassName(String layoutManagerClassName) {
      this.layoutManagerClassName = layoutManagerClassName;
      return this;
    }

    public Builder hasFixedSize(Boolean hasFixedSize) {
      this.hasFixedSize = hasFixedSize;
      return this;
    }

    public Builder canScrollHorizontally(Boolean canScrollHorizontally) {
      this.canScrollHorizontally = canScrollHorizontally;
      return this;
    }

    public Builder canScrollVertically(Boolean canScrollVertically) {
      this.canScrollVertically = canScrollVertically;
      return this;
    }

    public Builder itemCount(Integer itemCount) {
      this.itemCount = itemCount;
      return this;
    }

    public Builder smoothScrolling(Boolean smoothScrolling) {
      this.smoothScrolling = smoothScrolling;
      return this;
    }

    public Builder supportsPredictiveItemAnimations(Boolean supportsPredictiveItemAnimations) {
      this.supportsPredictiveItemAnimations = supportsPredictiveItemAnimations;
      return this;
    }

    @Override
    public RecyclerViewModelInfoProto build() {
      // The base builder's accumulated unknown fields come from addUnknownField during decode or
      // addUnknownFields in newBuilder, and they end up in the built message.
      return new RecyclerViewModelInfoProto(layoutManagerClassName, hasFixedSize, canScrollHorizontally, canScrollVertically, itemCount, smoothScrolling, supportsPredictiveItemAnimations, super.buildUnknownFields());
    }
  }
}
