/*
 * Holds an immutable message describing an image view, with five optional fields: scale type,
 * bitmap width and height, image path and a 64-bit image hash. Values are set on the nested
 * Builder, whose build() creates the message, and newBuilder() copies a message back into a
 * builder. The nested adapter writes each non-null field under tags 1 to 5 and then appends the
 * unknown-field bytes. Decoding keeps any unrecognised tag as an unknown field, so it survives a
 * later re-encode. A null field means the value is absent.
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

public final class ImageViewProto extends Message<ImageViewProto, ImageViewProto.Builder> {
  public static final ProtoAdapter<ImageViewProto> ADAPTER = new ProtoAdapter_ImageViewProto();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_SCALETYPE = 0;

  public static final Integer DEFAULT_BITMAPIMAGEWIDTH = 0;

  public static final Integer DEFAULT_BITMAPIMAGEHEIGHT = 0;

  public static final String DEFAULT_IMAGEPATH = "";

  public static final Long DEFAULT_IMAGEHASH = 0L;

  @WireField(
      tag = 1,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer scaleType;

  @WireField(
      tag = 2,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer bitmapImageWidth;

  @WireField(
      tag = 3,
      adapter = "com.taltavik.wire.ProtoAdapter#INT32"
  )
  public final Integer bitmapImageHeight;

  @WireField(
      tag = 4,
      adapter = "com.taltavik.wire.ProtoAdapter#STRING"
  )
  public final String imagePath;

  @WireField(
      tag = 5,
      adapter = "com.taltavik.wire.ProtoAdapter#INT64"
  )
  public final Long imageHash;

  public ImageViewProto(Integer scaleType, Integer bitmapImageWidth, Integer bitmapImageHeight,
      String imagePath, Long imageHash) {
    // Passing ByteString.EMPTY means a message built through this constructor carries no unknown
    // fields.
    this(scaleType, bitmapImageWidth, bitmapImageHeight, imagePath, imageHash, ByteString.EMPTY);
  }

  public ImageViewProto(Integer scaleType, Integer bitmapImageWidth, Integer bitmapImageHeight,
      String imagePath, Long imageHash, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.scaleType = scaleType;
    this.bitmapImageWidth = bitmapImageWidth;
    this.bitmapImageHeight = bitmapImageHeight;
    this.imagePath = imagePath;
    this.imageHash = imageHash;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.scaleType = scaleType;
    builder.bitmapImageWidth = bitmapImageWidth;
    builder.bitmapImageHeight = bitmapImageHeight;
    builder.imagePath = imagePath;
    builder.imageHash = imageHash;
    // Copying the unknown fields lets a message rebuilt from this builder keep tags it did not
    // recognise.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ImageViewProto)) return false;
    ImageViewProto o = (ImageViewProto) other;
    // Unknown fields count toward equality, so two messages with the same five values but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(scaleType, o.scaleType)
        && Internal.equals(bitmapImageWidth, o.bitmapImageWidth)
        && Internal.equals(bitmapImageHeight, o.bitmapImageHeight)
        && Internal.equals(imagePath, o.imagePath)
        && Internal.equals(imageHash, o.imageHash);
  }

  @Override
  public int hashCode() {
    // The hashCode field caches the result, and 0 means not yet computed, so a hash that really is
    // 0 is recomputed on every call. Each field multiplies the running value by 37, and a null
    // field adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (scaleType != null ? scaleType.hashCode() : 0);
      result = result * 37 + (bitmapImageWidth != null ? bitmapImageWidth.hashCode() : 0);
      result = result * 37 + (bitmapImageHeight != null ? bitmapImageHeight.hashCode() : 0);
      result = result * 37 + (imagePath != null ? imagePath.hashCode() : 0);
      result = result * 37 + (imageHash != null ? imageHash.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (scaleType != null) builder.append(", scaleType=").append(scaleType);
    if (bitmapImageWidth != null) builder.append(", bitmapImageWidth=").append(bitmapImageWidth);
    if (bitmapImageHeight != null) builder.append(", bitmapImageHeight=").append(bitmapImageHeight);
    if (imagePath != null) builder.append(", imagePath=").append(imagePath);
    if (imageHash != null) builder.append(", imageHash=").append(imageHash);
    // Every present field was appended with a leading ", ", and replace(0, 2, ...) swaps the first
    // one for the class name. With only scaleType=3 set, ", scaleType=3" becomes
    // "ImageViewProto{scaleType=3}". With every field null the builder is empty, replace clamps
    // its end to 0, and the result is "ImageViewProto{}".
    return builder.replace(0, 2, "ImageViewProto{").append('}').toString();
  }

  private static final class ProtoAdapter_ImageViewProto extends ProtoAdapter<ImageViewProto> {
    ProtoAdapter_ImageViewProto() {
      // LENGTH_DELIMITED is the wire type used when this message is nested inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, ImageViewProto.class);
    }

    @Override
    public int encodedSize(ImageViewProto value) {
      // This must equal the number of bytes encode writes, so it applies the same null checks.
      // Unknown fields add their raw size because encode copies them verbatim.
      return (value.scaleType != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.scaleType) : 0)
          + (value.bitmapImageWidth != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.bitmapImageWidth) : 0)
          + (value.bitmapImageHeight != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.bitmapImageHeight) : 0)
          + (value.imagePath != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.imagePath) : 0)
          + (value.imageHash != null ? ProtoAdapter.INT64.encodedSizeWithTag(5, value.imageHash) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ImageViewProto value) throws IOException {
      if (value.scaleType != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.scaleType);
      if (value.bitmapImageWidth != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.bitmapImageWidth);
      if (value.bitmapImageHeight != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.bitmapImageHeight);
      if (value.imagePath != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.imagePath);
      if (value.imageHash != null) ProtoAdapter.INT64.encodeWithTag(writer, 5, value.imageHash);
      // Unknown fields go last, written as raw bytes that already include their own tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ImageViewProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage so that reading stops at this
      // message's boundary.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message. If a tag appears twice, the later value
      // overwrites the earlier one through the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.scaleType(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.bitmapImageWidth(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.bitmapImageHeight(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.imagePath(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.imageHash(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // For an unrecognised tag, the value is read using the adapter for its wire encoding
            // and stored so it can be written back unchanged.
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
    public ImageViewProto redact(ImageViewProto value) {
      Builder builder = value.newBuilder();
      // Redaction only drops the unknown fields; all five known values are kept as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * The fields are public and mutable, and each setter returns this so calls can be chained. No
   * field is required, so build() succeeds even when every field is null.
   */
  public static final class Builder extends Message.Builder<ImageViewProto, Builder> {
    public Integer scaleType;

    public Integer bitmapImageWidth;

    public Integer bitmapImageHeight;

    public String imagePath;

    public Long imageHash;

    public Builder() {
    }

    public Builder scaleType(Integer scaleType) {
      this.scaleType = scaleType;
      return this;
    }

    public Builder bitmapImageWidth(Integer bitmapImageWidth) {
      this.bitmapImageWidth = bitmapImageWidth;
      return this;
    }

    public Builder bitmapImageHeight(Integer bitmapImageHeight) {
      this.bitmapImageHeight = bitmapImageHeight;
      return this;
    }

    public Builder imagePath(String imagePath) {
      this.imagePath = imagePath;
      return this;
    }

    public Builder imageHash(Long imageHash) {
      this.imageHash = imageHash;
      return this;
    }

    @Override
    public ImageViewProto build() {
      // buildUnknownFields gathers everything added through addUnknownField or addUnknownFields.
      return new ImageViewProto(scaleType, bitmapImageWidth, bitmapImageHeight, imagePath, imageHash, super.buildUnknownFields());
    }
  }
}
