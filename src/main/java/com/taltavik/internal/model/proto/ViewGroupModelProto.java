/*
 * Holds a view-group snapshot as an immutable protocol-buffer message: an optional child count
 * (tag 2), a repeated list of child view messages (tag 3), and at most one of five type-specific
 * detail messages (tags 4 to 8) that behave as a oneof. The nested adapter turns instances into
 * bytes and back. encode and encodedSize walk the same fields in tag order, while decode feeds
 * each tag into a Builder whose setters keep the oneof exclusive, and build() passes everything to
 * the checking constructor. Tags the class does not recognise are kept as unknown fields, written
 * back after the known ones, and take part in equality and hashing.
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

public final class ViewGroupModelProto extends Message<ViewGroupModelProto, ViewGroupModelProto.Builder> {
  /**
   * Shared adapter through which all encoding, decoding and redaction go; the constructor hands it
   * to the superclass so every instance is tied to this codec.
   */
  public static final ProtoAdapter<ViewGroupModelProto> ADAPTER = new ProtoAdapter_ViewGroupModelProto();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_COUNTCHILDREN = 0;

  /**
   * Optional child count on tag 2; null means the field was absent, and it is then left out of the
   * encoding, the size and toString.
   */
  @WireField(
      tag = 2,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer countChildren;

  /**
   * Children in the order their tag-3 entries were read or supplied; toString, equals and hashCode
   * use this list without a null check.
   */
  @WireField(
      tag = 3,
      adapter = "com.taltavik.internal.model.proto.ViewModelProto#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ViewModelProto> children;

  /**
   * Tags 4 to 8 form a oneof: the constructor allows at most one of these five fields to be
   * non-null, and each Builder setter for them clears the other four.
   */
  @WireField(
      tag = 4,
      adapter = "com.taltavik.internal.model.proto.EmptyModelProto#ADAPTER"
  )
  public final EmptyModelProto empty;

  @WireField(
      tag = 5,
      adapter = "com.taltavik.internal.model.proto.AdapterViewModelProto#ADAPTER"
  )
  public final AdapterViewModelProto adapterView;

  @WireField(
      tag = 6,
      adapter = "com.taltavik.internal.model.proto.GridLayoutModelInfoProto#ADAPTER"
  )
  public final GridLayoutModelInfoProto gridLayoutModelInfoProto;

  @WireField(
      tag = 7,
      adapter = "com.taltavik.internal.model.proto.RadioGroupModelInfoProto#ADAPTER"
  )
  public final RadioGroupModelInfoProto radioGroupModelInfoProto;

  @WireField(
      tag = 8,
      adapter = "com.taltavik.internal.model.proto.RecyclerViewModelInfoProto#ADAPTER"
  )
  public final RecyclerViewModelInfoProto recyclerViewModelInfoProto;

  public ViewGroupModelProto(Integer countChildren, List<ViewModelProto> children,
      EmptyModelProto empty, AdapterViewModelProto adapterView,
      GridLayoutModelInfoProto gridLayoutModelInfoProto,
      RadioGroupModelInfoProto radioGroupModelInfoProto,
      RecyclerViewModelInfoProto recyclerViewModelInfoProto) {
    // Delegates with ByteString.EMPTY, giving a message that carries no unknown fields.
    this(countChildren, children, empty, adapterView, gridLayoutModelInfoProto, radioGroupModelInfoProto, recyclerViewModelInfoProto, ByteString.EMPTY);
  }

  public ViewGroupModelProto(Integer countChildren, List<ViewModelProto> children,
      EmptyModelProto empty, AdapterViewModelProto adapterView,
      GridLayoutModelInfoProto gridLayoutModelInfoProto,
      RadioGroupModelInfoProto radioGroupModelInfoProto,
      RecyclerViewModelInfoProto recyclerViewModelInfoProto, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Rejects two or more set branches, so passing both empty and adapterView throws
    // IllegalArgumentException, while leaving all five null is allowed.
    if (Internal.countNonNull(empty, adapterView, gridLayoutModelInfoProto, radioGroupModelInfoProto, recyclerViewModelInfoProto) > 1) {
      throw new IllegalArgumentException("at most one of empty, adapterView, gridLayoutModelInfoProto, radioGroupModelInfoProto, recyclerViewModelInfoProto may be non-null");
    }
    this.countChildren = countChildren;
    this.children = Internal.immutableCopyOf("children", children);
    this.empty = empty;
    this.adapterView = adapterView;
    this.gridLayoutModelInfoProto = gridLayoutModelInfoProto;
    this.radioGroupModelInfoProto = radioGroupModelInfoProto;
    this.recyclerViewModelInfoProto = recyclerViewModelInfoProto;
  }

  /**
   * Moves every field, children included, and the unknown bytes into a new Builder, so calling
   * build() on it straight away yields a message equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.countChildren = countChildren;
    builder.children = Internal.copyOf("children", children);
    builder.empty = empty;
    builder.adapterView = adapterView;
    builder.gridLayoutModelInfoProto = gridLayoutModelInfoProto;
    builder.radioGroupModelInfoProto = radioGroupModelInfoProto;
    builder.recyclerViewModelInfoProto = recyclerViewModelInfoProto;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ViewGroupModelProto)) return false;
    ViewGroupModelProto o = (ViewGroupModelProto) other;
    // Unknown fields take part, so two messages with identical known fields but different
    // unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(countChildren, o.countChildren)
        && children.equals(o.children)
        && Internal.equals(empty, o.empty)
        && Internal.equals(adapterView, o.adapterView)
        && Internal.equals(gridLayoutModelInfoProto, o.gridLayoutModelInfoProto)
        && Internal.equals(radioGroupModelInfoProto, o.radioGroupModelInfoProto)
        && Internal.equals(recyclerViewModelInfoProto, o.recyclerViewModelInfoProto);
  }

  @Override
  public int hashCode() {
    // hashCode is an inherited cache where 0 means not yet computed; a message whose hash really
    // comes out as 0 is recomputed on each call, which gives the same answer because every field
    // is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, using 0 for a
      // null field, in the same field order that equals checks.
      result = result * 37 + (countChildren != null ? countChildren.hashCode() : 0);
      result = result * 37 + children.hashCode();
      result = result * 37 + (empty != null ? empty.hashCode() : 0);
      result = result * 37 + (adapterView != null ? adapterView.hashCode() : 0);
      result = result * 37 + (gridLayoutModelInfoProto != null ? gridLayoutModelInfoProto.hashCode() : 0);
      result = result * 37 + (radioGroupModelInfoProto != null ? radioGroupModelInfoProto.hashCode() : 0);
      result = result * 37 + (recyclerViewModelInfoProto != null ? recyclerViewModelInfoProto.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds a ", name=value" piece, and absent fields add nothing.
    if (countChildren != null) builder.append(", countChildren=").append(countChildren);
    if (!children.isEmpty()) builder.append(", children=").append(children);
    if (empty != null) builder.append(", empty=").append(empty);
    if (adapterView != null) builder.append(", adapterView=").append(adapterView);
    if (gridLayoutModelInfoProto != null) builder.append(", gridLayoutModelInfoProto=").append(gridLayoutModelInfoProto);
    if (radioGroupModelInfoProto != null) builder.append(", radioGroupModelInfoProto=").append(radioGroupModelInfoProto);
    if (recyclerViewModelInfoProto != null) builder.append(", recyclerViewModelInfoProto=").append(recyclerViewModelInfoProto);
    // replace(0, 2, ...) overwrites the leading ", " of the first piece, so ", countChildren=3"
    // becomes "ViewGroupModelProto{countChildren=3}"; with no pieces the StringBuilder is empty,
    // the end index is clamped, and the result is "ViewGroupModelProto{}".
    return builder.replace(0, 2, "ViewGroupModelProto{").append('}').toString();
  }

  private static final class ProtoAdapter_ViewGroupModelProto extends ProtoAdapter<ViewGroupModelProto> {
    ProtoAdapter_ViewGroupModelProto() {
      // LENGTH_DELIMITED is the wire type used when this message is embedded as a field of another
      // message.
      super(FieldEncoding.LENGTH_DELIMITED, ViewGroupModelProto.class);
    }

    @Override
    public int encodedSize(ViewGroupModelProto value) {
      // Must add up exactly what encode writes, under the same null checks, plus the raw length of
      // the kept unknown bytes; any field added to encode needs a matching term here.
      return (value.countChildren != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.countChildren) : 0)
          + ViewModelProto.ADAPTER.asRepeated().encodedSizeWithTag(3, value.children)
          + (value.empty != null ? EmptyModelProto.ADAPTER.encodedSizeWithTag(4, value.empty) : 0)
          + (value.adapterView != null ? AdapterViewModelProto.ADAPTER.encodedSizeWithTag(5, value.adapterView) : 0)
          + (value.gridLayoutModelInfoProto != null ? GridLayoutModelInfoProto.ADAPTER.encodedSizeWithTag(6, value.gridLayoutModelInfoProto) : 0)
          + (value.radioGroupModelInfoProto != null ? RadioGroupModelInfoProto.ADAPTER.encodedSizeWithTag(7, value.radioGroupModelInfoProto) : 0)
          + (value.recyclerViewModelInfoProto != null ? RecyclerViewModelInfoProto.ADAPTER.encodedSizeWithTag(8, value.recyclerViewModelInfoProto) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ViewGroupModelProto value) throws IOException {
      if (value.countChildren != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.countChildren);
      // The repeated adapter writes each child under tag 3 in list order.
      ViewModelProto.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.children);
      if (value.empty != null) EmptyModelProto.ADAPTER.encodeWithTag(writer, 4, value.empty);
      if (value.adapterView != null) AdapterViewModelProto.ADAPTER.encodeWithTag(writer, 5, value.adapterView);
      if (value.gridLayoutModelInfoProto != null) GridLayoutModelInfoProto.ADAPTER.encodeWithTag(writer, 6, value.gridLayoutModelInfoProto);
      if (value.radioGroupModelInfoProto != null) RadioGroupModelInfoProto.ADAPTER.encodeWithTag(writer, 7, value.radioGroupModelInfoProto);
      if (value.recyclerViewModelInfoProto != null) RecyclerViewModelInfoProto.ADAPTER.encodeWithTag(writer, 8, value.recyclerViewModelInfoProto);
      // Unknown fields are appended last, after the known tags, so a decoded message re-encodes
      // with its unrecognised data kept.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ViewGroupModelProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up, and endMessage(token) then
      // closes the nesting that beginMessage opened.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated scalar simply overwrites the earlier value, so the last tag 2 in the stream
          // wins.
          case 2: builder.countChildren(ProtoAdapter.INT32.decode(reader)); break;
          // Each tag-3 entry appends one child, which depends on the Builder starting with a
          // mutable list.
          case 3: builder.children.add(ViewModelProto.ADAPTER.decode(reader)); break;
          // Oneof tags go through the setters, which null the other branches; if the input holds
          // tag 4 and then tag 5, only adapterView survives and build() does not trip the
          // constructor check.
          case 4: builder.empty(EmptyModelProto.ADAPTER.decode(reader)); break;
          case 5: builder.adapterView(AdapterViewModelProto.ADAPTER.decode(reader)); break;
          case 6: builder.gridLayoutModelInfoProto(GridLayoutModelInfoProto.ADAPTER.decode(reader)); break;
          case 7: builder.radioGroupModelInfoProto(RadioGroupModelInfoProto.ADAPTER.decode(reader)); break;
          case 8: builder.recyclerViewModelInfoProto(RecyclerViewModelInfoProto.ADAPTER.decode(reader)); break;
          default: {
            // Any other tag is read with the raw adapter for its wire type and stored with that
            // tag and type, so it can be written back unchanged.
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
    public ViewGroupModelProto redact(ViewGroupModelProto value) {
      // Starts from a builder copy, redacts every child and whichever oneof branch is set, then
      // drops all unknown fields.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.children, ViewModelProto.ADAPTER);
      // Fields are assigned directly and only the branch that is already non-null is replaced, so
      // the oneof stays exclusive without going through the setters.
      if (builder.empty != null) builder.empty = EmptyModelProto.ADAPTER.redact(builder.empty);
      if (builder.adapterView != null) builder.adapterView = AdapterViewModelProto.ADAPTER.redact(builder.adapterView);
      if (builder.gridLayoutModelInfoProto != null) builder.gridLayoutModelInfoProto = GridLayoutModelInfoProto.ADAPTER.redact(builder.gridLayoutModelInfoProto);
      if (builder.radioGroupModelInfoProto != null) builder.radioGroupModelInfoProto = RadioGroupModelInfoProto.ADAPTER.redact(builder.radioGroupModelInfoProto);
      if (builder.recyclerViewModelInfoProto != null) builder.recyclerViewModelInfoProto = RecyclerViewModelInfoProto.ADAPTER.redact(builder.recyclerViewModelInfoProto);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ViewGroupModelProto, Builder> {
    /**
     * These fields are public and mutable; the at-most-one rule is enforced only when build()
     * calls the constructor, so setting two branch fields directly makes build() throw.
     */
    public Integer countChildren;

    public List<ViewModelProto> children;

    public EmptyModelProto empty;

    public AdapterViewModelProto adapterView;

    public GridLayoutModelInfoProto gridLayoutModelInfoProto;

    public RadioGroupModelInfoProto radioGroupModelInfoProto;

    public RecyclerViewModelInfoProto recyclerViewModelInfoProto;

    public Builder() {
      // Starts with a mutable list so decode can append children one by one.
      children = Internal.newMutableList();
    }

    public Builder countChildren(Integer countChildren) {
      this.countChildren = countChildren;
      return this;
    }

    public Builder children(List<ViewModelProto> children) {
      // Elements are checked for null, then the caller's list object itself is stored and used at
      // the next build().
      Internal.checkElementsNotNull(children);
      this.children = children;
      return this;
    }

    /**
     * Setting one branch clears the other four, so the last oneof setter called decides the
     * branch, and passing null clears all five.
     */
    public Builder empty(EmptyModelProto empty) {
      this.empty = empty;
      this.adapterView = null;
      this.gridLayoutModelInfoProto = null;
      this.radioGroupModelInfoProto = null;
      this.recyclerViewModelInfoProto = null;
      return this;
    }

    public Builder adapterView(AdapterViewModelProto adapterView) {
      this.adapterView = adapterView;
      this.empty = null;
      this.gridLayoutModelInfoProto = null;
      this.radioGroupModelInfoProto = null;
      this.recyclerViewModelInfoProto = null;
      return this;
    }

    public Builder gridLayoutModelInfoProto(GridLayoutModelInfoProto gridLayoutModelInfoProto) {
      this.gridLayoutModelInfoProto = gridLayoutModelInfoProto;
      this.empty = null;
      this.adapterView = null;
      this.radioGroupModelInfoProto = null;
      this.recyclerViewModelInfoProto = null;
      return this;
    }

    public Builder radioGroupModelInfoProto(RadioGroupModelInfoProto radioGroupModelInfoProto) {
      this.radioGroupModelInfoProto = radioGroupModelInfoProto;
      this.empty = null;
      this.adapterView = null;
      this.gridLayoutModelInfoProto = null;
      this.recyclerViewModelInfoProto = null;
      return this;
    }

    public Builder recyclerViewModelInfoProto(RecyclerViewModelInfoProto recyclerViewModelInfoProto) {
      this.recyclerViewModelInfoProto = recyclerViewModelInfoProto;
      this.empty = null;
      this.adapterView = null;
      this.gridLayoutModelInfoProto = null;
      this.radioGroupModelInfoProto = null;
      return this;
    }

    @Override
    public ViewGroupModelProto build() {
      // Hands the collected unknown bytes to the constructor, which throws
      // IllegalArgumentException if more than one branch field was set directly.
      return new ViewGroupModelProto(countChildren, children, empty, adapterView, gridLayoutModelInfoProto, radioGroupModelInfoProto, recyclerViewModelInfoProto, super.buildUnknownFields());
    }
  }
}
