/*
 * Wraps an ordered list of view messages as one protocol-buffer message whose only known field is
 * the repeated tag 1. The nested adapter encodes each entry under that tag followed by any kept
 * unknown bytes, and decode appends one entry per tag-1 occurrence to a Builder before build()
 * creates the immutable message.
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

public final class ViewListProto extends Message<ViewListProto, ViewListProto.Builder> {
  public static final ProtoAdapter<ViewListProto> ADAPTER = new ProtoAdapter_ViewListProto();

  private static final long serialVersionUID = 0L;

  /**
   * Order matters: entries keep the order they were read or given, and equals and hashCode compare
   * the list as a whole.
   */
  @WireField(
      tag = 1,
      adapter = "com.taltavik.internal.model.proto.ViewModelProto#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ViewModelProto> viewList;

  public ViewListProto(List<ViewModelProto> viewList) {
    this(viewList, ByteString.EMPTY);
  }

  public ViewListProto(List<ViewModelProto> viewList, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.viewList = Internal.immutableCopyOf("viewList", viewList);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.viewList = Internal.copyOf("viewList", viewList);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ViewListProto)) return false;
    ViewListProto o = (ViewListProto) other;
    // Unknown fields count too, so lists with the same views but different unrecognised bytes are
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && viewList.equals(o.viewList);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited field, with 0 meaning not yet computed; the result is the unknown
    // fields' hash times 37 plus the list's hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + viewList.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!viewList.isEmpty()) builder.append(", viewList=").append(viewList);
    // An empty list leaves the StringBuilder empty and gives "ViewListProto{}"; otherwise the
    // leading ", " is replaced by the class name and brace.
    return builder.replace(0, 2, "ViewListProto{").append('}').toString();
  }

  private static final class ProtoAdapter_ViewListProto extends ProtoAdapter<ViewListProto> {
    ProtoAdapter_ViewListProto() {
      super(FieldEncoding.LENGTH_DELIMITED, ViewListProto.class);
    }

    @Override
    public int encodedSize(ViewListProto value) {
      // Kept in step with encode: the tagged entries plus the raw unknown bytes.
      return ViewModelProto.ADAPTER.asRepeated().encodedSizeWithTag(1, value.viewList)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ViewListProto value) throws IOException {
      ViewModelProto.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.viewList);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ViewListProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 field appends, so three entries in the stream give a list of three in
          // stream order; other tags are kept as unknown fields for re-encoding.
          case 1: builder.viewList.add(ViewModelProto.ADAPTER.decode(reader)); break;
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
    public ViewListProto redact(ViewListProto value) {
      // Redacts every entry through the element adapter and strips the unknown fields.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.viewList, ViewModelProto.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ViewListProto, Builder> {
    public List<ViewModelProto> viewList;

    public Builder() {
      // Mutable from the start so decode can append to it directly.
      viewList = Internal.newMutableList();
    }

    public Builder viewList(List<ViewModelProto> viewList) {
      // Elements are checked for null, then the caller's list object is stored and used by
      // build().
      Internal.checkElementsNotNull(viewList);
      this.viewList = viewList;
      return this;
    }

    @Override
    public ViewListProto build() {
      return new ViewListProto(viewList, super.buildUnknownFields());
    }
  }
}
