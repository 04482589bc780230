/*
 * Holds the list-view settings (divider flags and height, header and footer view counts, item
 * focus, maximum scroll amount) as an immutable protobuf message with optional fields. It also
 * holds at most one of two nested messages, `empty` or `expandableListViewModelInfoProto`.
 * Instances are built through `Builder` or the constructors, which reject having both nested
 * messages set. The private adapter turns instances into wire bytes and back. `encodedSize` and
 * `encode` walk the fields in the same tag order. `decode` fills a `Builder` and keeps
 * unrecognised tags as unknown fields, so a decode–encode round trip writes them back out after
 * the known fields.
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

public final class ListViewModelInfoProto extends Message<ListViewModelInfoProto, ListViewModelInfoProto.Builder> {
  /**
   * Single shared adapter for this message type; every instance passes it to the superclass
   * constructor, and nested fields in other messages refer to it by the string
   * `ListViewModelInfoProto#ADAPTER`.
   */
  public static final ProtoAdapter<ListViewModelInfoProto> ADAPTER = new ProtoAdapter_ListViewModelInfoProto();

  private static final long serialVersionUID = 0L;

  /**
   * Declared defaults for the optional fields; `decode` leaves an absent field null rather than
   * filling in these values, so null and the default are distinct states.
   */
  public static final Boolean DEFAULT_AREHEADERDIVIDERSENABLED = false;

  public static final Boolean DEFAULT_AREFOOTERDIVIDERSENABLED = false;

  public static final Integer DEFAULT_DIVIDERHEIGHT = 0;

  public static final Integer DEFAULT_FOOTERVIEWSCOUNT = 0;

  public static final Integer DEFAULT_HEADERVIEWSCOUNT = 0;

  public static final Boolean DEFAULT_ITEMSCANFOCUS = false;

  public static final Integer DEFAULT_MAXSCROLLAMOUNT = 0;

  /**
   * Each field is nullable, and null means not present: a null field adds nothing to
   * `encodedSize`, `encode`, `hashCode` or `toString`. The tag number in each annotation is what
   * goes on the wire, so changing it breaks compatibility with already encoded data.
   */
  @WireField(
      tag = 1,
      adapter = "com.taltavik.wire.ProtoAdapter#BOOL"
  )
  public final Boolean areHeaderDividersEnabled;

  @WireField(
      tag = 2,
      adapter = "com.taltavik.wire.ProtoAdapter#BOOL"
  )
  public final Boolean areFooterDividersEnabled;

  @WireField(
      tag = 3,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer dividerHeight;

  @WireField(
      tag = 4,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer footerViewsCount;

  @WireField(
      tag = 5,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer headerViewsCount;

  @WireField(
      tag = 6,
      adapter = "com.taltavik.wire.ProtoAdapter#BOOL"
  )
  public final Boolean itemsCanFocus;

  @WireField(
      tag = 7,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer maxScrollAmount;

  /**
   * Tags 8 and 9 form a one-of pair: the constructor throws if both are non-null, and each builder
   * setter clears the other one.
   */
  @WireField(
      tag = 8,
      adapter = "com.taltavik.internal.model.proto.EmptyModelProto#ADAPTER"
  )
  public final EmptyModelProto empty;

  @WireField(
      tag = 9,
      adapter = "com.taltavik.internal.model.proto.ExpandableListViewModelInfoProto#ADAPTER"
  )
  public final ExpandableListViewModelInfoProto expandableListViewModelInfoProto;

  public ListViewModelInfoProto(Boolean areHeaderDividersEnabled, Boolean areFooterDividersEnabled,
      Integer dividerHeight, Integer footerViewsCount, Integer headerViewsCount,
      Boolean itemsCanFocus, Integer maxScrollAmount, EmptyModelProto empty,
      ExpandableListViewModelInfoProto expandableListViewModelInfoProto) {
    // Delegates with `ByteString.EMPTY`, so a message made this way carries no unknown fields.
    this(areHeaderDividersEnabled, areFooterDividersEnabled, dividerHeight, footerViewsCount, headerViewsCount, itemsCanFocus, maxScrollAmount, empty, expandableListViewModelInfoProto, ByteString.EMPTY);
  }

  public ListViewModelInfoProto(Boolean areHeaderDividersEnabled, Boolean areFooterDividersEnabled,
      Integer dividerHeight, Integer footerViewsCount, Integer headerViewsCount,
      Boolean itemsCanFocus, Integer maxScrollAmount, EmptyModelProto empty,
      ExpandableListViewModelInfoProto expandableListViewModelInfoProto, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Enforces the one-of rule at construction, so no instance can exist with both nested messages
    // set. For example, passing non-null `empty` and non-null `expandableListViewModelInfoProto`
    // gives a count of 2 and throws, while passing both as null is allowed.
    if (Internal.countNonNull(empty, expandableListViewModelInfoProto) > 1) {
      throw new IllegalArgumentException(
          "at most one of empty, expandableListViewModelInfoProto may be non-null");
    }
    this.areHeaderDividersEnabled = areHeaderDividersEnabled;
    this.areFooterDividersEnabled = areFooterDividersEnabled;
    this.dividerHeight = dividerHeight;
    this.footerViewsCount = footerViewsCount;
    this.headerViewsCount = headerViewsCount;
    this.itemsCanFocus = itemsCanFocus;
    this.maxScrollAmount = maxScrollAmount;
    this.empty = empty;
    this.expandableListViewModelInfoProto = expandableListViewModelInfoProto;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field, including unknown fields, so `newBuilder().build()` gives a message
    // equal to this one.
    Builder builder = new Builder();
    builder.areHeaderDividersEnabled = areHeaderDividersEnabled;
    builder.areFooterDividersEnabled = areFooterDividersEnabled;
    builder.dividerHeight = dividerHeight;
    builder.footerViewsCount = footerViewsCount;
    builder.headerViewsCount = headerViewsCount;
    builder.itemsCanFocus = itemsCanFocus;
    builder.maxScrollAmount = maxScrollAmount;
    builder.empty = empty;
    builder.expandableListViewModelInfoProto = expandableListViewModelInfoProto;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ListViewModelInfoProto)) return false;
    ListViewModelInfoProto o = (ListViewModelInfoProto) other;
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different preserved unknown tags are not equal. `Internal.equals` treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(areHeaderDividersEnabled, o.areHeaderDividersEnabled)
        && Internal.equals(areFooterDividersEnabled, o.areFooterDividersEnabled)
        && Internal.equals(dividerHeight, o.dividerHeight)
        && Internal.equals(footerViewsCount, o.footerViewsCount)
        && Internal.equals(headerViewsCount, o.headerViewsCount)
        && Internal.equals(itemsCanFocus, o.itemsCanFocus)
        && Internal.equals(maxScrollAmount, o.maxScrollAmount)
        && Internal.equals(empty, o.empty)
        && Internal.equals(expandableListViewModelInfoProto, o.expandableListViewModelInfoProto);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited `hashCode` field, where 0 means not yet computed. A message
    // whose computed hash really is 0 therefore recomputes it on every call, which is harmless
    // because the fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the field's hash, or 0 for a null
      // field. Field order therefore matters, and it follows the tag order.
      result = result * 37 + (areHeaderDividersEnabled != null ? areHeaderDividersEnabled.hashCode() : 0);
      result = result * 37 + (areFooterDividersEnabled != null ? areFooterDividersEnabled.hashCode() : 0);
      result = result * 37 + (dividerHeight != null ? dividerHeight.hashCode() : 0);
      result = result * 37 + (footerViewsCount != null ? footerViewsCount.hashCode() : 0);
      result = result * 37 + (headerViewsCount != null ? headerViewsCount.hashCode() : 0);
      result = result * 37 + (itemsCanFocus != null ? itemsCanFocus.hashCode() : 0);
      result = result * 37 + (maxScrollAmount != null ? maxScrollAmount.hashCode() : 0);
      result = result * 37 + (empty != null ? empty.hashCode() : 0);
      result = result * 37 + (expandableListViewModelInfoProto != null ? expandableListViewModelInfoProto.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is written with a leading ", " so the separators need no special casing
    // for the first field.
    if (areHeaderDividersEnabled != null) builder.append(", areHeaderDividersEnabled=").append(areHeaderDividersEnabled);
    if (areFooterDividersEnabled != null) builder.append(", areFooterDividersEnabled=").append(areFooterDividersEnabled);
    if (dividerHeight != null) builder.append(", dividerHeight=").append(dividerHeight);
    if (footerViewsCount != null) builder.append(", footerViewsCount=").append(footerViewsCount);
    if (headerViewsCount != null) builder.append(", headerViewsCount=").append(headerViewsCount);
    if (itemsCanFocus != null) builder.append(", itemsCanFocus=").append(itemsCanFocus);
    if (maxScrollAmount != null) builder.append(", maxScrollAmount=").append(maxScrollAmount);
    if (empty != null) builder.append(", empty=").append(empty);
    if (expandableListViewModelInfoProto != null) builder.append(", expandableListViewModelInfoProto=").append(expandableListViewModelInfoProto);
    // Replaces the first leading ", " with the type name and brace. For example, only
    // `dividerHeight=4` gives ", dividerHeight=4", which becomes
    // "ListViewModelInfoProto{dividerHeight=4}". With no fields set the buffer is empty, the
    // replace range is clamped to length 0, and the result is "ListViewModelInfoProto{}".
    return builder.replace(0, 2, "ListViewModelInfoProto{").append('}').toString();
  }

  private static final class ProtoAdapter_ListViewModelInfoProto extends ProtoAdapter<ListViewModelInfoProto> {
    ProtoAdapter_ListViewModelInfoProto() {
      // Messages of this type are embedded as length-delimited values, which is why the writer
      // needs `encodedSize` before the bytes.
      super(FieldEncoding.LENGTH_DELIMITED, ListViewModelInfoProto.class);
    }

    @Override
    public int encodedSize(ListViewModelInfoProto value) {
      // Must agree byte for byte with `encode`: each present field counts its tag plus its value,
      // and the raw unknown-field bytes are added at the end. A field added to one method and not
      // the other corrupts the length prefix.
      return (value.areHeaderDividersEnabled != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.areHeaderDividersEnabled) : 0)
          + (value.areFooterDividersEnabled != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.areFooterDividersEnabled) : 0)
          + (value.dividerHeight != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.dividerHeight) : 0)
          + (value.footerViewsCount != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.footerViewsCount) : 0)
          + (value.headerViewsCount != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.headerViewsCount) : 0)
          + (value.itemsCanFocus != null ? ProtoAdapter.BOOL.encodedSizeWithTag(6, value.itemsCanFocus) : 0)
          + (value.maxScrollAmount != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.maxScrollAmount) : 0)
          + (value.empty != null ? EmptyModelProto.ADAPTER.encodedSizeWithTag(8, value.empty) : 0)
          + (value.expandableListViewModelInfoProto != null ? ExpandableListViewModelInfoProto.ADAPTER.encodedSizeWithTag(9, value.expandableListViewModelInfoProto) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ListViewModelInfoProto value) throws IOException {
      if (value.areHeaderDividersEnabled != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.areHeaderDividersEnabled);
      if (value.areFooterDividersEnabled != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.areFooterDividersEnabled);
      if (value.dividerHeight != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.dividerHeight);
      if (value.footerViewsCount != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.footerViewsCount);
      if (value.headerViewsCount != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.headerViewsCount);
      if (value.itemsCanFocus != null) ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.itemsCanFocus);
      if (value.maxScrollAmount != null) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.maxScrollAmount);
      if (value.empty != null) EmptyModelProto.ADAPTER.encodeWithTag(writer, 8, value.empty);
      if (value.expandableListViewModelInfoProto != null) ExpandableListViewModelInfoProto.ADAPTER.encodeWithTag(writer, 9, value.expandableListViewModelInfoProto);
      // Unknown fields are written last as raw bytes, already carrying their own tags from when
      // they were decoded.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ListViewModelInfoProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from `beginMessage` marks this message's bounds and must be handed back to
      // `endMessage`, so nested decodes read only their own bytes.
      long token = reader.beginMessage();
      // `nextTag` returns -1 once the message's bytes are used up, which ends the loop. Repeated
      // tags simply overwrite the earlier value through the builder setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.areHeaderDividersEnabled(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.areFooterDividersEnabled(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.dividerHeight(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.footerViewsCount(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.headerViewsCount(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.itemsCanFocus(ProtoAdapter.BOOL.decode(reader)); break;
          case 7: builder.maxScrollAmount(ProtoAdapter.INT32.decode(reader)); break;
          // If the input holds both tag 8 and tag 9, the setters clear each other, so the later
          // tag wins and `build()` does not throw.
          case 8: builder.empty(EmptyModelProto.ADAPTER.decode(reader)); break;
          case 9: builder.expandableListViewModelInfoProto(ExpandableListViewModelInfoProto.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are read with the raw adapter for their wire type and kept. They
            // are then re-encoded unchanged by `encode`.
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
    public ListViewModelInfoProto redact(ListViewModelInfoProto value) {
      // Redaction recurses into whichever nested one-of message is set and keeps the scalar fields
      // as they are. It returns a new instance and leaves `value` untouched.
      Builder builder = value.newBuilder();
      if (builder.empty != null) builder.empty = EmptyModelProto.ADAPTER.redact(builder.empty);
      if (builder.expandableListViewModelInfoProto != null) builder.expandableListViewModelInfoProto = ExpandableListViewModelInfoProto.ADAPTER.redact(builder.expandableListViewModelInfoProto);
      // Unknown fields are dropped because their content cannot be inspected for redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ListViewModelInfoProto, Builder> {
    /**
     * Fields are public and may be assigned directly. Doing so skips the one-of clearing in the
     * setters, and `build()` then throws if both nested messages end up non-null.
     */
    public Boolean areHeaderDividersEnabled;

    public Boolean areFooterDividersEnabled;

    public Integer dividerHeight;

    public Integer footerViewsCount;

    public Integer headerViewsCount;

    public Boolean itemsCanFocus;

    public Integer maxScrollAmount;

    public EmptyModelProto empty;

    public ExpandableListViewModelInfoProto expandableListViewModelInfoProto;

    public Builder() {
    }

    public Builder areHeaderDividersEnabled(Boolean areHeaderDividersEnabled) {
      this.areHeaderDividersEnabled = areHeaderDividersEnabled;
      return this;
    }

    public Builder areFooterDividersEnabled(Boolean areFooterDividersEnabled) {
      this.areFooterDividersEnabled = areFooterDividersEnabled;
      return this;
    }

    public Builder dividerHeight(Integer dividerHeight) {
      this.dividerHeight = dividerHeight;
      return this;
    }

    public Builder footerViewsCount(Integer footerViewsCount) {
      this.footerViewsCount = footerViewsCount;
      return this;
    }

    public Builder headerViewsCount(Integer headerViewsCount) {
      this.headerViewsCount = headerViewsCount;
      return this;
    }

    public Builder itemsCanFocus(Boolean itemsCanFocus) {
      this.itemsCanFocus = itemsCanFocus;
      return this;
    }

    public Builder maxScrollAmount(Integer maxScrollAmount) {
      this.maxScrollAmount = maxScrollAmount;
      return this;
    }

    /**
     * Setting `empty` clears `expandableListViewModelInfoProto`, which keeps the one-of rule.
     * Passing null here clears both.
     */
    public Builder empty(EmptyModelProto empty) {
      this.empty = empty;
      this.expandableListViewModelInfoProto = null;
      return this;
    }

    public Builder expandableListViewModelInfoProto(
        ExpandableListViewModelInfoProto expandableListViewModelInfoProto) {
      this.expandableListViewModelInfoProto = expandableListViewModelInfoProto;
      this.empty = null;
      return this;
    }

    @Override
    public ListViewModelInfoProto build() {
      // Passes the unknown fields collected by `addUnknownField` or `addUnknownFields`, so
      // preserved tags survive a decode–build or copy–build cycle.
      return new ListViewModelInfoProto(areHeaderDividersEnabled, areFooterDividersEnabled, dividerHeight, footerViewsCount, headerViewsCount, itemsCanFocus, maxScrollAmount, empty, expandableListViewModelInfoProto, super.buildUnknownFields());
    }
  }
}
