/*
 * Holds a snapshot of list-style view state as an immutable protobuf message: six optional numeric
 * fields plus a group of four nested messages, of which at most one may be set. Instances come
 * from the constructors or the Builder, and ADAPTER moves them to and from the wire format. decode
 * fills a Builder tag by tag, then build() runs the constructor's group check. encodedSize and
 * encode walk the same fields under the same tags, so the predicted size matches the bytes
 * written, and unknown tags are kept as raw bytes and written back after the known fields.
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

public final class AdapterViewModelProto extends Message<AdapterViewModelProto, AdapterViewModelProto.Builder> {
  /**
   * Single shared codec passed to the superclass constructor, so every instance carries it;
   * WireField annotations name such codecs as Class#ADAPTER.
   */
  public static final ProtoAdapter<AdapterViewModelProto> ADAPTER = new ProtoAdapter_AdapterViewModelProto();

  private static final long serialVersionUID = 0L;

  /**
   * Zero default for an absent itemCount; the constructor and decoder here do not substitute it,
   * so an absent field stays null.
   */
  public static final Integer DEFAULT_ITEMCOUNT = 0;

  public static final Integer DEFAULT_SELECTEDITEMPOSITION = 0;

  public static final Long DEFAULT_SELECTEDITEMID = 0L;

  public static final Integer DEFAULT_FIRSTVISIBLEPOSITION = 0;

  public static final Integer DEFAULT_LASTVISIBLEPOSITION = 0;

  public static final Integer DEFAULT_ADAPTERVIEWTYPECOUNT = 0;

  /**
   * Every field is a boxed, nullable value where null means absent; absent fields are not sized,
   * written or printed.
   */
  @WireField(
      tag = 1,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer itemCount;

  @WireField(
      tag = 2,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer selectedItemPosition;

  @WireField(
      tag = 3,
      adapter = "com.taltavik.wire.ProtoAdapter#INT64"
  )
  public final Long selectedItemId;

  @WireField(
      tag = 4,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer firstVisiblePosition;

  @WireField(
      tag = 5,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer lastVisiblePosition;

  @WireField(
      tag = 6,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer adapterViewTypeCount;

  /**
   * Tags 7 to 10 form one exclusive group: the constructor rejects more than one non-null member,
   * and each Builder setter for the group clears the other three.
   */
  @WireField(
      tag = 7,
      adapter = "com.taltavik.internal.model.proto.EmptyModelProto#ADAPTER"
  )
  public final EmptyModelProto empty;

  @WireField(
      tag = 8,
      adapter = "com.taltavik.internal.model.proto.AbsListViewProto#ADAPTER"
  )
  public final AbsListViewProto absListViewProto;

  @WireField(
      tag = 9,
      adapter = "com.taltavik.internal.model.proto.AdapterViewAnimationModelInfoProto#ADAPTER"
  )
  public final AdapterViewAnimationModelInfoProto adapterViewAnimationModelInfoProto;

  @WireField(
      tag = 10,
      adapter = "com.taltavik.internal.model.proto.SpinnerModelInfoProto#ADAPTER"
  )
  public final SpinnerModelInfoProto spinnerModelInfoProto;

  public AdapterViewModelProto(Integer itemCount, Integer selectedItemPosition, Long selectedItemId,
      Integer firstVisiblePosition, Integer lastVisiblePosition,
      Integer adapterViewTypeCount, EmptyModelProto empty, AbsListViewProto absListViewProto,
      AdapterViewAnimationModelInfoProto adapterViewAnimationModelInfoProto,
      SpinnerModelInfoProto spinnerModelInfoProto) {
    // Delegates with no preserved unknown bytes.
    this(itemCount, selectedItemPosition, selectedItemId, firstVisiblePosition, lastVisiblePosition, adapterViewTypeCount, empty, absListViewProto, adapterViewAnimationModelInfoProto, spinnerModelInfoProto, ByteString.EMPTY);
  }

  public AdapterViewModelProto(Integer itemCount, Integer selectedItemPosition, Long selectedItemId,
      Integer firstVisiblePosition, Integer lastVisiblePosition,
      Integer adapterViewTypeCount, EmptyModelProto empty, AbsListViewProto absListViewProto,
      AdapterViewAnimationModelInfoProto adapterViewAnimationModelInfoProto,
      SpinnerModelInfoProto spinnerModelInfoProto, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Example: passing both empty and spinnerModelInfoProto gives a count of 2, so
    // IllegalArgumentException is thrown before any field is assigned; all four null is allowed.
    if (Internal.countNonNull(empty, absListViewProto, adapterViewAnimationModelInfoProto, spinnerModelInfoProto) > 1) {
      throw new IllegalArgumentException("at most one of empty, absListViewProto, adapterViewAnimationModelInfoProto, spinnerModelInfoProto may be non-null");
    }
    this.itemCount = itemCount;
    this.selectedItemPosition = selectedItemPosition;
    this.selectedItemId = selectedItemId;
    this.firstVisiblePosition = firstVisiblePosition;
    this.lastVisiblePosition = lastVisiblePosition;
    this.adapterViewTypeCount = adapterViewTypeCount;
    this.empty = empty;
    this.absListViewProto = absListViewProto;
    this.adapterViewAnimationModelInfoProto = adapterViewAnimationModelInfoProto;
    this.spinnerModelInfoProto = spinnerModelInfoProto;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown bytes, so build() on an unchanged copy gives an equal
    // message and the group still holds at most one member.
    Builder builder = new Builder();
    builder.itemCount = itemCount;
    builder.selectedItemPosition = selectedItemPosition;
    builder.selectedItemId = selectedItemId;
    builder.firstVisiblePosition = firstVisiblePosition;
    builder.lastVisiblePosition = lastVisiblePosition;
    builder.adapterViewTypeCount = adapterViewTypeCount;
    builder.empty = empty;
    builder.absListViewProto = absListViewProto;
    builder.adapterViewAnimationModelInfoProto = adapterViewAnimationModelInfoProto;
    builder.spinnerModelInfoProto = spinnerModelInfoProto;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AdapterViewModelProto)) return false;
    AdapterViewModelProto o = (AdapterViewModelProto) other;
    // Unknown bytes take part, so two messages with the same known fields but different preserved
    // unknown data are unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(itemCount, o.itemCount)
        && Internal.equals(selectedItemPosition, o.selectedItemPosition)
        && Internal.equals(selectedItemId, o.selectedItemId)
        && Internal.equals(firstVisiblePosition, o.firstVisiblePosition)
        && Internal.equals(lastVisiblePosition, o.lastVisiblePosition)
        && Internal.equals(adapterViewTypeCount, o.adapterViewTypeCount)
        && Internal.equals(empty, o.empty)
        && Internal.equals(absListViewProto, o.absListViewProto)
        && Internal.equals(adapterViewAnimationModelInfoProto, o.adapterViewAnimationModelInfoProto)
        && Internal.equals(spinnerModelInfoProto, o.spinnerModelInfoProto);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache inherited from Message where 0 means not yet computed; a result that
    // happens to be 0 is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash in declaration order, with null
      // counting as 0; reordering changes every hash but not equality.
      result = result * 37 + (itemCount != null ? itemCount.hashCode() : 0);
      result = result * 37 + (selectedItemPosition != null ? selectedItemPosition.hashCode() : 0);
      result = result * 37 + (selectedItemId != null ? selectedItemId.hashCode() : 0);
      result = result * 37 + (firstVisiblePosition != null ? firstVisiblePosition.hashCode() : 0);
      result = result * 37 + (lastVisiblePosition != null ? lastVisiblePosition.hashCode() : 0);
      result = result * 37 + (adapterViewTypeCount != null ? adapterViewTypeCount.hashCode() : 0);
      result = result * 37 + (empty != null ? empty.hashCode() : 0);
      result = result * 37 + (absListViewProto != null ? absListViewProto.hashCode() : 0);
      result = result * 37 + (adapterViewAnimationModelInfoProto != null ? adapterViewAnimationModelInfoProto.hashCode() : 0);
      result = result * 37 + (spinnerModelInfoProto != null ? spinnerModelInfoProto.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (itemCount != null) builder.append(", itemCount=").append(itemCount);
    if (selectedItemPosition != null) builder.append(", selectedItemPosition=").append(selectedItemPosition);
    if (selectedItemId != null) builder.append(", selectedItemId=").append(selectedItemId);
    if (firstVisiblePosition != null) builder.append(", firstVisiblePosition=").append(firstVisiblePosition);
    if (lastVisiblePosition != null) builder.append(", lastVisiblePosition=").append(lastVisiblePosition);
    if (adapterViewTypeCount != null) builder.append(", adapterViewTypeCount=").append(adapterViewTypeCount);
    if (empty != null) builder.append(", empty=").append(empty);
    if (absListViewProto != null) builder.append(", absListViewProto=").append(absListViewProto);
    if (adapterViewAnimationModelInfoProto != null) builder.append(", adapterViewAnimationModelInfoProto=").append(adapterViewAnimationModelInfoProto);
    if (spinnerModelInfoProto != null) builder.append(", spinnerModelInfoProto=").append(spinnerModelInfoProto);
    // Each present field adds a leading ", " and the first two characters are swapped for the
    // class name and brace; with only itemCount=3 this gives "AdapterViewModelProto{itemCount=3}",
    // and with every field null it gives "AdapterViewModelProto{}".
    return builder.replace(0, 2, "AdapterViewModelProto{").append('}').toString();
  }

  /**
   * Mutable holder with public fields; nothing is validated until build() calls the constructor.
   */
  public static final class Builder extends Message.Builder<AdapterViewModelProto, Builder> {
    public Integer itemCount;

    public Integer selectedItemPosition;

    public Long selectedItemId;

    public Integer firstVisiblePosition;

    public Integer lastVisiblePosition;

    public Integer adapterViewTypeCount;

    public EmptyModelProto empty;

    public AbsListViewProto absListViewProto;

    public AdapterViewAnimationModelInfoProto adapterViewAnimationModelInfoProto;

    public SpinnerModelInfoProto spinnerModelInfoProto;

    public Builder() {
    }

    public Builder itemCount(Integer itemCount) {
      this.itemCount = itemCount;
      return this;
    }

    public Builder selectedItemPosition(Integer selectedItemPosition) {
      this.selectedItemPosition = selectedItemPosition;
      return this;
    }

    public Builder selectedItemId(Long selectedItemId) {
      this.selectedItemId = selectedItemId;
      return this;
    }

    public Builder firstVisiblePosition(Integer firstVisiblePosition) {
      this.firstVisiblePosition = firstVisiblePosition;
      return this;
    }

    public Builder lastVisiblePosition(Integer lastVisiblePosition) {
      this.lastVisiblePosition = lastVisiblePosition;
      return this;
    }

    public Builder adapterViewTypeCount(Integer adapterViewTypeCount) {
      this.adapterViewTypeCount = adapterViewTypeCount;
      return this;
    }

    /**
     * Calling this with null also clears the other three, so any group setter given null leaves
     * the whole group empty.
     */
    public Builder empty(EmptyModelProto empty) {
      this.empty = empty;
      this.absListViewProto = null;
      this.adapterViewAnimationModelInfoProto = null;
      this.spinnerModelInfoProto = null;
      return this;
    }

    public Builder absListViewProto(AbsListViewProto absListViewProto) {
      this.absListViewProto = absListViewProto;
      this.empty = null;
      this.adapterViewAnimationModelInfoProto = null;
      this.spinnerModelInfoProto = null;
      return this;
    }

    public Builder adapterViewAnimationModelInfoProto(
        AdapterViewAnimationModelInfoProto adapterViewAnimationModelInfoProto) {
      this.adapterViewAnimationModelInfoProto = adapterViewAnimationModelInfoProto;
      this.empty = null;
      this.absListViewProto = null;
      this.spinnerModelInfoProto = null;
      return this;
    }

    public Builder spinnerModelInfoProto(SpinnerModelInfoProto spinnerModelInfoProto) {
      this.spinnerModelInfoProto = spinnerModelInfoProto;
      this.empty = null;
      this.absListViewProto = null;
      this.adapterViewAnimationModelInfoProto = null;
      return this;
    }

    @Override
    public AdapterViewModelProto build() {
      // The group setters keep at most one member set, but assigning the public group fields
      // directly can set two, and then this call throws.
      return new AdapterViewModelProto(itemCount, selectedItemPosition, selectedItemId, firstVisiblePosition, lastVisiblePosition, adapterViewTypeCount, empty, absListViewProto, adapterViewAnimationModelInfoProto, spinnerModelInfoProto, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AdapterViewModelProto extends ProtoAdapter<AdapterViewModelProto> {
    ProtoAdapter_AdapterViewModelProto() {
      // Length-delimited encoding means that, when embedded in another message, this one is
      // written as a byte length followed by its fields.
      super(FieldEncoding.LENGTH_DELIMITED, AdapterViewModelProto.class);
    }

    @Override
    public int encodedSize(AdapterViewModelProto value) {
      // Sums key plus value size for each present field and then the raw unknown byte count;
      // example: itemCount=5 alone costs one key byte plus one varint byte, 2 in total, while a
      // negative INT32 value costs 10 value bytes.
      return (value.itemCount != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.itemCount) : 0)
          + (value.selectedItemPosition != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.selectedItemPosition) : 0)
          + (value.selectedItemId != null ? ProtoAdapter.INT64.encodedSizeWithTag(3, value.selectedItemId) : 0)
          + (value.firstVisiblePosition != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.firstVisiblePosition) : 0)
          + (value.lastVisiblePosition != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.lastVisiblePosition) : 0)
          + (value.adapterViewTypeCount != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.adapterViewTypeCount) : 0)
          + (value.empty != null ? EmptyModelProto.ADAPTER.encodedSizeWithTag(7, value.empty) : 0)
          + (value.absListViewProto != null ? AbsListViewProto.ADAPTER.encodedSizeWithTag(8, value.absListViewProto) : 0)
          + (value.adapterViewAnimationModelInfoProto != null ? AdapterViewAnimationModelInfoProto.ADAPTER.encodedSizeWithTag(9, value.adapterViewAnimationModelInfoProto) : 0)
          + (value.spinnerModelInfoProto != null ? SpinnerModelInfoProto.ADAPTER.encodedSizeWithTag(10, value.spinnerModelInfoProto) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AdapterViewModelProto value) throws IOException {
      // Fields are written in tag order, each only when non-null, matching encodedSize term for
      // term.
      if (value.itemCount != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.itemCount);
      if (value.selectedItemPosition != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.selectedItemPosition);
      if (value.selectedItemId != null) ProtoAdapter.INT64.encodeWithTag(writer, 3, value.selectedItemId);
      if (value.firstVisiblePosition != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.firstVisiblePosition);
      if (value.lastVisiblePosition != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.lastVisiblePosition);
      if (value.adapterViewTypeCount != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.adapterViewTypeCount);
      if (value.empty != null) EmptyModelProto.ADAPTER.encodeWithTag(writer, 7, value.empty);
      if (value.absListViewProto != null) AbsListViewProto.ADAPTER.encodeWithTag(writer, 8, value.absListViewProto);
      if (value.adapterViewAnimationModelInfoProto != null) AdapterViewAnimationModelInfoProto.ADAPTER.encodeWithTag(writer, 9, value.adapterViewAnimationModelInfoProto);
      if (value.spinnerModelInfoProto != null) SpinnerModelInfoProto.ADAPTER.encodeWithTag(writer, 10, value.spinnerModelInfoProto);
      // Unknown fields already contain their own tags and are appended unchanged after the known
      // ones.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AdapterViewModelProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks this message's bounds and must be handed back to endMessage once the tag
      // loop finishes.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.itemCount(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.selectedItemPosition(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.selectedItemId(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.firstVisiblePosition(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.lastVisiblePosition(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.adapterViewTypeCount(ProtoAdapter.INT32.decode(reader)); break;
          // A repeated tag overwrites the earlier value, and a later group tag clears an earlier
          // one: tag 7 followed by tag 10 leaves only spinnerModelInfoProto set.
          case 7: builder.empty(EmptyModelProto.ADAPTER.decode(reader)); break;
          case 8: builder.absListViewProto(AbsListViewProto.ADAPTER.decode(reader)); break;
          case 9: builder.adapterViewAnimationModelInfoProto(AdapterViewAnimationModelInfoProto.ADAPTER.decode(reader)); break;
          case 10: builder.spinnerModelInfoProto(SpinnerModelInfoProto.ADAPTER.decode(reader)); break;
          default: {
            // Unknown tags are read with the encoding found on the wire and kept so that
            // re-encoding does not lose them.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // The Builder was filled only through setters, so the group holds at most one member and the
      // constructor check passes.
      return builder.build();
    }

    @Override
    public AdapterViewModelProto redact(AdapterViewModelProto value) {
      // Nested group members are redacted by their own adapters, the numeric fields are copied
      // unchanged, and the unknown bytes are dropped.
      Builder builder = value.newBuilder();
      if (builder.empty != null) builder.empty = EmptyModelProto.ADAPTER.redact(builder.empty);
      if (builder.absListViewProto != null) builder.absListViewProto = AbsListViewProto.ADAPTER.redact(builder.absListViewProto);
      if (builder.adapterViewAnimationModelInfoProto != null) builder.adapterViewAnimationModelInfoProto = AdapterViewAnimationModelInfoProto.ADAPTER.redact(builder.adapterViewAnimationModelInfoProto);
      if (builder.spinnerModelInfoProto != null) builder.spinnerModelInfoProto = SpinnerModelInfoProto.ADAPTER.redact(builder.spinnerModelInfoProto);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
