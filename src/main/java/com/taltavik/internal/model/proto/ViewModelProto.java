/*
 * Immutable protobuf message holding string, integer, float, boolean and long fields, one nested
 * layoutParam message and at most one of five nested detail messages, with null marking any field
 * as absent. The private adapter converts instances to and from protobuf bytes. encodedSize and
 * encode walk the non-null fields with their tags, and decode feeds tags into a Builder whose
 * build calls the full constructor. That constructor rejects more than one detail message. Unknown
 * tags read by decode are kept as raw bytes, carried by newBuilder, compared by equals and
 * hashCode, and written back last by encode.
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

public final class ViewModelProto extends Message<ViewModelProto, ViewModelProto.Builder> {
    /**
     * Scalar defaults of zero, false or the empty string. The code shown never applies them: a
     * field absent from the bytes stays null after decode, and encode skips a null field, so
     * readers must treat null as absent rather than expect these values.
     */
    public static final String DEFAULT_IDRESNAME = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_PACKAGENAME = "";
    public static final String DEFAULT_PATHTOFILE = "";
    /**
     * Single shared codec for this type; the constructor hands it to Message, and the WireField
     * annotations below name the nested types' codecs the same way, as Type#ADAPTER.
     */
    public static final ProtoAdapter<ViewModelProto> ADAPTER = new ProtoAdapter_ViewModelProto();
    public static final Integer DEFAULT_ID = 0;
    public static final Boolean DEFAULT_ENABLED = false;
    public static final Integer DEFAULT_VISIBILITY = 0;
    public static final Float DEFAULT_X = 0.0f;
    public static final Float DEFAULT_Y = 0.0f;
    public static final Float DEFAULT_WIDTH = 0.0f;
    public static final Float DEFAULT_HEIGHT = 0.0f;
    public static final Float DEFAULT_ALPHA = 0.0f;
    public static final Integer DEFAULT_SCROLLX = 0;
    public static final Integer DEFAULT_SCROLLY = 0;
    public static final Float DEFAULT_SCALEX = 0.0f;
    public static final Float DEFAULT_SCALEY = 0.0f;
    public static final Float DEFAULT_ROTATION = 0.0f;
    public static final Float DEFAULT_ROTATIONX = 0.0f;
    public static final Float DEFAULT_ROTATIONY = 0.0f;
    public static final Boolean DEFAULT_HASBACKGROUNDCOLOR = false;
    public static final Integer DEFAULT_BACKGROUNDCOLOR = 0;
    public static final Integer DEFAULT_PADDINGRIGHT = 0;
    public static final Integer DEFAULT_PADDINGLEFT = 0;
    public static final Integer DEFAULT_PADDINGTOP = 0;
    public static final Integer DEFAULT_PADDINGBOTTOM = 0;
    public static final Long DEFAULT_IMAGEHASH = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Each annotation ties a field to its protobuf tag and codec. The tag must match the numbers
     * used in encodedSize, encode and decode, or bytes written by one path are misread by another.
     * Tags do not follow declaration order, and 5 and 19 are never assigned, so input carrying
     * those tags ends up in the unknown fields.
     */
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#STRING", tag = 1)
    public final String packageName;
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#STRING", tag = 2)
    public final String name;
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer id;
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#STRING", tag = 4)
    public final String idResName;
    /**
     * Tag 5 is skipped between idResName and this field. A BOOL is a one-byte varint after a
     * one-byte key, so a present value costs 2 bytes whether it is true or false.
     */
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#BOOL", tag = 6)
    public final Boolean enabled;
    /**
     * INT32 values are varints: small non-negative numbers take one byte after the key, but a
     * negative value such as -1 is sign-extended and takes 10 bytes.
     */
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#INT32", tag = 7)
    public final Integer visibility;
    /**
     * FLOAT fields are fixed 4-byte values, so x=1.5f with its one-byte key adds 5 bytes. A value
     * of 0.0f is still written when non-null, because presence is judged by null and not by value.
     */
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#FLOAT", tag = 8)
    public final Float x;
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#FLOAT", tag = 9)
    public final Float y;
    /**
     * width and height keep one-byte keys (tags below 16), so each costs 5 bytes when present.
     */
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#FLOAT", tag = 10)
    public final Float width;
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#FLOAT", tag = 11)
    public final Float height;
    /**
     * Strings are length-delimited: key, length varint, then the UTF-8 bytes. A 3-character ASCII
     * path at tag 12 therefore costs 1 + 1 + 3 = 5 bytes.
     */
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#STRING", tag = 12)
    public final String pathToFile;
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#FLOAT", tag = 13)
    public final Float alpha;
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#INT32", tag = 14)
    public final Integer scrollX;
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#INT32", tag = 15)
    public final Integer scrollY;
    /**
     * From tag 16 on, the key (tag shifted left by 3 plus the wire type) no longer fits in 7 bits,
     * so these fields pay a 2-byte key. For example, scaleX=2.0f at tag 16 costs 2 + 4 = 6 bytes.
     */
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#FLOAT", tag = 16)
    public final Float scaleX;
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#FLOAT", tag = 17)
    public final Float scaleY;
    /**
     * The three rotation fields use tags 32 to 34 yet are declared ahead of tags 30 and 18. encode
     * writes them in this declaration order, and decode accepts any order.
     */
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#FLOAT", tag = 32)
    public final Float rotation;
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#FLOAT", tag = 33)
    public final Float rotationX;
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#FLOAT", tag = 34)
    public final Float rotationY;
    /**
     * hasBackgroundColor (tag 30) and backgroundColor (tag 18) are stored and encoded
     * independently. Nothing here ties one to the other, so either can be present alone.
     */
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#BOOL", tag = 30)
    public final Boolean hasBackgroundColor;
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#INT32", tag = 18)
    public final Integer backgroundColor;
    /**
     * The four padding fields use tags 26 to 29, and each pays the 2-byte key that every tag above
     * 15 needs.
     */
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#INT32", tag = 26)
    public final Integer paddingRight;
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#INT32", tag = 27)
    public final Integer paddingLeft;
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#INT32", tag = 28)
    public final Integer paddingTop;
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#INT32", tag = 29)
    public final Integer paddingBottom;
    /**
     * INT64 varint: a hash with the top bit set is negative as a long and takes the full 10 bytes
     * after its 2-byte key.
     */
    @WireField(adapter = "com.taltavik.wire.ProtoAdapter#INT64", tag = 31)
    public final Long imageHash;
    /**
     * layoutParam sits outside the group checked in the constructor, so it may be present together
     * with any one detail message.
     */
    @WireField(adapter = "com.taltavik.internal.model.proto.LayoutParamProto#ADAPTER", tag = 20)
    public final LayoutParamProto layoutParam;
    /**
     * This field and the next four form a one-of group. The constructor throws if more than one is
     * non-null, and each Builder setter for them nulls the other four.
     */
    @WireField(adapter = "com.taltavik.internal.model.proto.EmptyModelProto#ADAPTER", tag = 21)
    public final EmptyModelProto empty;
    @WireField(adapter = "com.taltavik.internal.model.proto.ViewGroupModelProto#ADAPTER", tag = 22)
    public final ViewGroupModelProto viewGroup;
    @WireField(adapter = "com.taltavik.internal.model.proto.TextViewModelProto#ADAPTER", tag = 23)
    public final TextViewModelProto textView;
    @WireField(adapter = "com.taltavik.internal.model.proto.ImageViewProto#ADAPTER", tag = 24)
    public final ImageViewProto imageViewProto;
    @WireField(adapter = "com.taltavik.internal.model.proto.ProgressBarModelInfoProto#ADAPTER", tag = 25)
    public final ProgressBarModelInfoProto progressBarModelInfoProto;

    /**
     * Constructor for values made in code, with no unknown fields. It delegates to the full
     * constructor, so the one-of check still runs.
     */
    public ViewModelProto(String packageName, String name, Integer id, String idResName, Boolean enabled, Integer visibility, Float x, Float y, Float width, Float height, String pathToFile, Float alpha, Integer scrollX, Integer scrollY, Float scaleX, Float scaleY, Float rotation, Float rotationX, Float rotationY, Boolean hasBackgroundColor, Integer backgroundColor, Integer paddingRight, Integer paddingLeft, Integer paddingTop, Integer paddingBottom, Long imageHash, LayoutParamProto layoutParam, EmptyModelProto empty, ViewGroupModelProto viewGroup, TextViewModelProto textView, ImageViewProto imageViewProto, ProgressBarModelInfoProto progressBarModelInfoProto) {
        this(packageName, name, id, idResName, enabled, visibility, x, y, width, height, pathToFile, alpha, scrollX, scrollY, scaleX, scaleY, rotation, rotationX, rotationY, hasBackgroundColor, backgroundColor, paddingRight, paddingLeft, paddingTop, paddingBottom, imageHash, layoutParam, empty, viewGroup, textView, imageViewProto, progressBarModelInfoProto, ByteString.EMPTY);
    }

    /**
     * Full constructor reached from build, and so from decode and redact. unknownFields holds the
     * raw bytes of tags this class does not declare.
     */
    public ViewModelProto(String packageName, String name, Integer id, String idResName, Boolean enabled, Integer visibility, Float x, Float y, Float width, Float height, String pathToFile, Float alpha, Integer scrollX, Integer scrollY, Float scaleX, Float scaleY, Float rotation, Float rotationX, Float rotationY, Boolean hasBackgroundColor, Integer backgroundColor, Integer paddingRight, Integer paddingLeft, Integer paddingTop, Integer paddingBottom, Long imageHash, LayoutParamProto layoutParam, EmptyModelProto empty, ViewGroupModelProto viewGroup, TextViewModelProto textView, ImageViewProto imageViewProto, ProgressBarModelInfoProto progressBarModelInfoProto, ByteString unknownFields) {
        // Message has to be initialised before any field is assigned; the adapter passed here is
        // the one that serializes this instance.
        super(ADAPTER, unknownFields);
        // Counts the non-null members of the one-of group. With viewGroup and textView both set
        // the count is 2 and the constructor throws; with all five null the count is 0 and the
        // values are accepted. Assigning the Builder's public fields directly skips the setters'
        // clearing, so build can reach this throw.
        if (Internal.countNonNull(empty, viewGroup, textView, imageViewProto, progressBarModelInfoProto) > 1) {
            throw new IllegalArgumentException("at most one of empty, viewGroup, textView, imageViewProto, progressBarModelInfoProto may be non-null");
        }
        this.packageName = packageName;
        this.name = name;
        this.id = id;
        this.idResName = idResName;
        this.enabled = enabled;
        this.visibility = visibility;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.pathToFile = pathToFile;
        this.alpha = alpha;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
        this.rotationX = rotationX;
        this.rotationY = rotationY;
        this.hasBackgroundColor = hasBackgroundColor;
        this.backgroundColor = backgroundColor;
        this.paddingRight = paddingRight;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        this.imageHash = imageHash;
        this.layoutParam = layoutParam;
        this.empty = empty;
        this.viewGroup = viewGroup;
        this.textView = textView;
        this.imageViewProto = imageViewProto;
        this.progressBarModelInfoProto = progressBarModelInfoProto;
    }

    /**
     * Copies every field reference and the unknown bytes into a fresh Builder, so building an
     * unchanged builder yields a message equal to this one. Nested messages are shared by
     * reference, not rebuilt.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.packageName = this.packageName;
        builder.name = this.name;
        builder.id = this.id;
        builder.idResName = this.idResName;
        builder.enabled = this.enabled;
        builder.visibility = this.visibility;
        builder.x = this.x;
        builder.y = this.y;
        builder.width = this.width;
        builder.height = this.height;
        builder.pathToFile = this.pathToFile;
        builder.alpha = this.alpha;
        builder.scrollX = this.scrollX;
        builder.scrollY = this.scrollY;
        builder.scaleX = this.scaleX;
        builder.scaleY = this.scaleY;
        builder.rotation = this.rotation;
        builder.rotationX = this.rotationX;
        builder.rotationY = this.rotationY;
        builder.hasBackgroundColor = this.hasBackgroundColor;
        builder.backgroundColor = this.backgroundColor;
        builder.paddingRight = this.paddingRight;
        builder.paddingLeft = this.paddingLeft;
        builder.paddingTop = this.paddingTop;
        builder.paddingBottom = this.paddingBottom;
        builder.imageHash = this.imageHash;
        builder.layoutParam = this.layoutParam;
        builder.empty = this.empty;
        builder.viewGroup = this.viewGroup;
        builder.textView = this.textView;
        builder.imageViewProto = this.imageViewProto;
        builder.progressBarModelInfoProto = this.progressBarModelInfoProto;
        // Without this, the unknown tags read by decode would be lost on a round trip through the
        // builder.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only when every declared field and the raw unknown bytes match. A
     * message decoded with an unrecognised tag therefore differs from one built in code with the
     * same declared fields.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(other instanceof ViewModelProto)) {
            return false;
        }
        ViewModelProto o = (ViewModelProto) other;
        // unknownFields is compared first. The remaining comparisons run in declaration order and
        // the && chain stops at the first mismatch.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.packageName, o.packageName) && Internal.equals(this.name, o.name) && Internal.equals(this.id, o.id) && Internal.equals(this.idResName, o.idResName) && Internal.equals(this.enabled, o.enabled) && Internal.equals(this.visibility, o.visibility) && Internal.equals(this.x, o.x) && Internal.equals(this.y, o.y) && Internal.equals(this.width, o.width) && Internal.equals(this.height, o.height) && Internal.equals(this.pathToFile, o.pathToFile) && Internal.equals(this.alpha, o.alpha) && Internal.equals(this.scrollX, o.scrollX) && Internal.equals(this.scrollY, o.scrollY) && Internal.equals(this.scaleX, o.scaleX) && Internal.equals(this.scaleY, o.scaleY) && Internal.equals(this.rotation, o.rotation) && Internal.equals(this.rotationX, o.rotationX) && Internal.equals(this.rotationY, o.rotationY) && Internal.equals(this.hasBackgroundColor, o.hasBackgroundColor) && Internal.equals(this.backgroundColor, o.backgroundColor) && Internal.equals(this.paddingRight, o.paddingRight) && Internal.equals(this.paddingLeft, o.paddingLeft) && Internal.equals(this.paddingTop, o.paddingTop) && Internal.equals(this.paddingBottom, o.paddingBottom) && Internal.equals(this.imageHash, o.imageHash) && Internal.equals(this.layoutParam, o.layoutParam) && Internal.equals(this.empty, o.empty) && Internal.equals(this.viewGroup, o.viewGroup) && Internal.equals(this.textView, o.textView) && Internal.equals(this.imageViewProto, o.imageViewProto) && Internal.equals(this.progressBarModelInfoProto, o.progressBarModelInfoProto);
    }

    /**
     * Folds each field's hash into result with multiplier 37, seeded from the unknown bytes' hash;
     * a null field contributes 0. For the first two fields this gives (u*37 + h(packageName))*37 +
     * h(name), continuing the same way across all 32 declared fields, with int overflow simply
     * wrapping.
     */
    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not yet computed. A message
        // whose hash happens to be 0 is therefore recomputed on every call, with the same answer
        // each time.
        int result = this.hashCode;
        if (result == 0) {
            result = (unknownFields().hashCode() * 37) + (this.packageName != null ? this.packageName.hashCode() : 0);
            result = result * 37 + (this.name != null ? this.name.hashCode() : 0);
            result = result * 37 + (this.id != null ? this.id.hashCode() : 0);
            result = result * 37 + (this.idResName != null ? this.idResName.hashCode() : 0);
            result = result * 37 + (this.enabled != null ? this.enabled.hashCode() : 0);
            result = result * 37 + (this.visibility != null ? this.visibility.hashCode() : 0);
            // Float.hashCode works on the bit pattern, so x=0.0f and x=-0.0f hash differently.
            result = result * 37 + (this.x != null ? this.x.hashCode() : 0);
            result = result * 37 + (this.y != null ? this.y.hashCode() : 0);
            result = result * 37 + (this.width != null ? this.width.hashCode() : 0);
            result = result * 37 + (this.height != null ? this.height.hashCode() : 0);
            result = result * 37 + (this.pathToFile != null ? this.pathToFile.hashCode() : 0);
            result = result * 37 + (this.alpha != null ? this.alpha.hashCode() : 0);
            result = result * 37 + (this.scrollX != null ? this.scrollX.hashCode() : 0);
            result = result * 37 + (this.scrollY != null ? this.scrollY.hashCode() : 0);
            result = result * 37 + (this.scaleX != null ? this.scaleX.hashCode() : 0);
            result = result * 37 + (this.scaleY != null ? this.scaleY.hashCode() : 0);
            result = result * 37 + (this.rotation != null ? this.rotation.hashCode() : 0);
            result = result * 37 + (this.rotationX != null ? this.rotationX.hashCode() : 0);
            result = result * 37 + (this.rotationY != null ? this.rotationY.hashCode() : 0);
            result = result * 37 + (this.hasBackgroundColor != null ? this.hasBackgroundColor.hashCode() : 0);
            result = result * 37 + (this.backgroundColor != null ? this.backgroundColor.hashCode() : 0);
            result = result * 37 + (this.paddingRight != null ? this.paddingRight.hashCode() : 0);
            result = result * 37 + (this.paddingLeft != null ? this.paddingLeft.hashCode() : 0);
            result = result * 37 + (this.paddingTop != null ? this.paddingTop.hashCode() : 0);
            result = result * 37 + (this.paddingBottom != null ? this.paddingBottom.hashCode() : 0);
            result = result * 37 + (this.imageHash != null ? this.imageHash.hashCode() : 0);
            result = result * 37 + (this.layoutParam != null ? this.layoutParam.hashCode() : 0);
            result = result * 37 + (this.empty != null ? this.empty.hashCode() : 0);
            result = result * 37 + (this.viewGroup != null ? this.viewGroup.hashCode() : 0);
            result = result * 37 + (this.textView != null ? this.textView.hashCode() : 0);
            result = result * 37 + (this.imageViewProto != null ? this.imageViewProto.hashCode() : 0);
            result = result * 37 + (this.progressBarModelInfoProto != null ? this.progressBarModelInfoProto.hashCode() : 0);
            // Stored only after all fields are folded in. Every field is final, so the cached
            // value cannot go out of date.
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Appends only the non-null fields, each prefixed with ", ", and then overwrites the leading
     * separator with the type name. Values are printed as they are, strings included.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.packageName != null) {
            builder.append(", packageName=");
            builder.append(this.packageName);
        }
        if (this.name != null) {
            builder.append(", name=");
            builder.append(this.name);
        }
        if (this.id != null) {
            builder.append(", id=");
            builder.append(this.id);
        }
        if (this.idResName != null) {
            builder.append(", idResName=");
            builder.append(this.idResName);
        }
        if (this.enabled != null) {
            builder.append(", enabled=");
            builder.append(this.enabled);
        }
        if (this.visibility != null) {
            builder.append(", visibility=");
            builder.append(this.visibility);
        }
        if (this.x != null) {
            builder.append(", x=");
            builder.append(this.x);
        }
        if (this.y != null) {
            builder.append(", y=");
            builder.append(this.y);
        }
        if (this.width != null) {
            builder.append(", width=");
            builder.append(this.width);
        }
        if (this.height != null) {
            builder.append(", height=");
            builder.append(this.height);
        }
        if (this.pathToFile != null) {
            builder.append(", pathToFile=");
            builder.append(this.pathToFile);
        }
        if (this.alpha != null) {
            builder.append(", alpha=");
            builder.append(this.alpha);
        }
        if (this.scrollX != null) {
            builder.append(", scrollX=");
            builder.append(this.scrollX);
        }
        if (this.scrollY != null) {
            builder.append(", scrollY=");
            builder.append(this.scrollY);
        }
        if (this.scaleX != null) {
            builder.append(", scaleX=");
            builder.append(this.scaleX);
        }
        if (this.scaleY != null) {
            builder.append(", scaleY=");
            builder.append(this.scaleY);
        }
        if (this.rotation != null) {
            builder.append(", rotation=");
            builder.append(this.rotation);
        }
        if (this.rotationX != null) {
            builder.append(", rotationX=");
            builder.append(this.rotationX);
        }
        if (this.rotationY != null) {
            builder.append(", rotationY=");
            builder.append(this.rotationY);
        }
        if (this.hasBackgroundColor != null) {
            builder.append(", hasBackgroundColor=");
            builder.append(this.hasBackgroundColor);
        }
        if (this.backgroundColor != null) {
            builder.append(", backgroundColor=");
            builder.append(this.backgroundColor);
        }
        if (this.paddingRight != null) {
            builder.append(", paddingRight=");
            builder.append(this.paddingRight);
        }
        if (this.paddingLeft != null) {
            builder.append(", paddingLeft=");
            builder.append(this.paddingLeft);
        }
        if (this.paddingTop != null) {
            builder.append(", paddingTop=");
            builder.append(this.paddingTop);
        }
        if (this.paddingBottom != null) {
            builder.append(", paddingBottom=");
            builder.append(this.paddingBottom);
        }
        if (this.imageHash != null) {
            builder.append(", imageHash=");
            builder.append(this.imageHash);
        }
        if (this.layoutParam != null) {
            builder.append(", layoutParam=");
            builder.append(this.layoutParam);
        }
        if (this.empty != null) {
            builder.append(", empty=");
            builder.append(this.empty);
        }
        if (this.viewGroup != null) {
            builder.append(", viewGroup=");
            builder.append(this.viewGroup);
        }
        if (this.textView != null) {
            builder.append(", textView=");
            builder.append(this.textView);
        }
        if (this.imageViewProto != null) {
            builder.append(", imageViewProto=");
            builder.append(this.imageViewProto);
        }
        if (this.progressBarModelInfoProto != null) {
            builder.append(", progressBarModelInfoProto=");
            builder.append(this.progressBarModelInfoProto);
        }
        // replace(0, 2, ...) swaps the first ", " for "ViewModelProto{", so id=5 alone gives
        // "ViewModelProto{id=5}". With every field null the builder is empty; replace clamps the
        // end to length 0, and the result is "ViewModelProto{}".
        return builder.replace(0, 2, "ViewModelProto{").append('}').toString();
    }

    /**
     * Codec for this message. LENGTH_DELIMITED is its wire type when nested in another message,
     * where it appears as key, length and body.
     */
    private static final class ProtoAdapter_ViewModelProto extends ProtoAdapter<ViewModelProto> {
        ProtoAdapter_ViewModelProto() {
            super(FieldEncoding.LENGTH_DELIMITED, ViewModelProto.class);
        }

        /**
         * Must sum exactly what encode writes, field for field, with the same tags and codecs,
         * because this size becomes the length prefix when the message is nested. Example: with
         * only x=1.5f and scaleX=2.0f set and no unknown fields, the size is 5 + 6 = 11 bytes.
         */
        public int encodedSize(ViewModelProto value) {
            // Each term is 0 for a null field, matching encode, which writes nothing for null.
            // unknownFields().size() adds the raw byte count of the unknown fields unchanged.
            return (value.packageName != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.packageName) : 0)
                    + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.name) : 0)
                    + (value.id != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.id) : 0)
                    + (value.idResName != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.idResName) : 0)
                    + (value.enabled != null ? ProtoAdapter.BOOL.encodedSizeWithTag(6, value.enabled) : 0)
                    + (value.visibility != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.visibility) : 0)
                    + (value.x != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(8, value.x) : 0)
                    + (value.y != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(9, value.y) : 0)
                    + (value.width != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(10, value.width) : 0)
                    + (value.height != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(11, value.height) : 0)
                    + (value.pathToFile != null ? ProtoAdapter.STRING.encodedSizeWithTag(12, value.pathToFile) : 0)
                    + (value.alpha != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(13, value.alpha) : 0)
                    + (value.scrollX != null ? ProtoAdapter.INT32.encodedSizeWithTag(14, value.scrollX) : 0)
                    + (value.scrollY != null ? ProtoAdapter.INT32.encodedSizeWithTag(15, value.scrollY) : 0)
                    + (value.scaleX != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(16, value.scaleX) : 0)
                    + (value.scaleY != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(17, value.scaleY) : 0)
                    + (value.rotation != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(32, value.rotation) : 0)
                    + (value.rotationX != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(33, value.rotationX) : 0)
                    + (value.rotationY != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(34, value.rotationY) : 0)
                    + (value.hasBackgroundColor != null ? ProtoAdapter.BOOL.encodedSizeWithTag(30, value.hasBackgroundColor) : 0)
                    + (value.backgroundColor != null ? ProtoAdapter.INT32.encodedSizeWithTag(18, value.backgroundColor) : 0)
                    + (value.paddingRight != null ? ProtoAdapter.INT32.encodedSizeWithTag(26, value.paddingRight) : 0)
                    + (value.paddingLeft != null ? ProtoAdapter.INT32.encodedSizeWithTag(27, value.paddingLeft) : 0)
                    + (value.paddingTop != null ? ProtoAdapter.INT32.encodedSizeWithTag(28, value.paddingTop) : 0)
                    + (value.paddingBottom != null ? ProtoAdapter.INT32.encodedSizeWithTag(29, value.paddingBottom) : 0)
                    + (value.imageHash != null ? ProtoAdapter.INT64.encodedSizeWithTag(31, value.imageHash) : 0)
                    + (value.layoutParam != null ? LayoutParamProto.ADAPTER.encodedSizeWithTag(20, value.layoutParam) : 0)
                    + (value.empty != null ? EmptyModelProto.ADAPTER.encodedSizeWithTag(21, value.empty) : 0)
                    + (value.viewGroup != null ? ViewGroupModelProto.ADAPTER.encodedSizeWithTag(22, value.viewGroup) : 0)
                    + (value.textView != null ? TextViewModelProto.ADAPTER.encodedSizeWithTag(23, value.textView) : 0)
                    + (value.imageViewProto != null ? ImageViewProto.ADAPTER.encodedSizeWithTag(24, value.imageViewProto) : 0)
                    + (value.progressBarModelInfoProto != null ? ProgressBarModelInfoProto.ADAPTER.encodedSizeWithTag(25, value.progressBarModelInfoProto) : 0)
                    + value.unknownFields().size();
        }

        /**
         * Writes each non-null field with its tag in declaration order, not tag order, so rotation
         * (32) precedes hasBackgroundColor (30) and backgroundColor (18) on the wire. Protobuf
         * readers, decode below included, accept fields in any order.
         */
        public void encode(ProtoWriter writer, ViewModelProto value) throws IOException {
            // Only null suppresses a write, so a value equal to its default, such as 0 or "", is
            // still emitted and stays present after a round trip.
            if (value.packageName != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.packageName);
            }
            if (value.name != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
            }
            if (value.id != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.id);
            }
            if (value.idResName != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.idResName);
            }
            if (value.enabled != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.enabled);
            }
            if (value.visibility != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 7, value.visibility);
            }
            if (value.x != null) {
                ProtoAdapter.FLOAT.encodeWithTag(writer, 8, value.x);
            }
            if (value.y != null) {
                ProtoAdapter.FLOAT.encodeWithTag(writer, 9, value.y);
            }
            if (value.width != null) {
                ProtoAdapter.FLOAT.encodeWithTag(writer, 10, value.width);
            }
            if (value.height != null) {
                ProtoAdapter.FLOAT.encodeWithTag(writer, 11, value.height);
            }
            if (value.pathToFile != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 12, value.pathToFile);
            }
            if (value.alpha != null) {
                ProtoAdapter.FLOAT.encodeWithTag(writer, 13, value.alpha);
            }
            if (value.scrollX != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 14, value.scrollX);
            }
            if (value.scrollY != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 15, value.scrollY);
            }
            if (value.scaleX != null) {
                ProtoAdapter.FLOAT.encodeWithTag(writer, 16, value.scaleX);
            }
            if (value.scaleY != null) {
                ProtoAdapter.FLOAT.encodeWithTag(writer, 17, value.scaleY);
            }
            if (value.rotation != null) {
                ProtoAdapter.FLOAT.encodeWithTag(writer, 32, value.rotation);
            }
            if (value.rotationX != null) {
                ProtoAdapter.FLOAT.encodeWithTag(writer, 33, value.rotationX);
            }
            if (value.rotationY != null) {
                ProtoAdapter.FLOAT.encodeWithTag(writer, 34, value.rotationY);
            }
            if (value.hasBackgroundColor != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 30, value.hasBackgroundColor);
            }
            if (value.backgroundColor != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 18, value.backgroundColor);
            }
            if (value.paddingRight != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 26, value.paddingRight);
            }
            if (value.paddingLeft != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 27, value.paddingLeft);
            }
            if (value.paddingTop != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 28, value.paddingTop);
            }
            if (value.paddingBottom != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 29, value.paddingBottom);
            }
            if (value.imageHash != null) {
                ProtoAdapter.INT64.encodeWithTag(writer, 31, value.imageHash);
            }
            if (value.layoutParam != null) {
                LayoutParamProto.ADAPTER.encodeWithTag(writer, 20, value.layoutParam);
            }
            if (value.empty != null) {
                EmptyModelProto.ADAPTER.encodeWithTag(writer, 21, value.empty);
            }
            if (value.viewGroup != null) {
                ViewGroupModelProto.ADAPTER.encodeWithTag(writer, 22, value.viewGroup);
            }
            if (value.textView != null) {
                TextViewModelProto.ADAPTER.encodeWithTag(writer, 23, value.textView);
            }
            if (value.imageViewProto != null) {
                ImageViewProto.ADAPTER.encodeWithTag(writer, 24, value.imageViewProto);
            }
            if (value.progressBarModelInfoProto != null) {
                ProgressBarModelInfoProto.ADAPTER.encodeWithTag(writer, 25, value.progressBarModelInfoProto);
            }
            // Unknown fields go out last as their original raw bytes. A decode followed by an
            // encode keeps them but moves them after all declared fields.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tag by tag into a Builder until the reader reports the end of this message, then
         * builds. A tag seen twice keeps the last value because each setter overwrites, so nested
         * messages are replaced, not merged. When two different one-of members appear, the later
         * setter clears the earlier one, so decoded input never trips the constructor's one-of
         * exception.
         */
        public ViewModelProto decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that has to be handed back to endMessage when the loop
            // finishes; it bounds this message's bytes within the stream.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 at the end of this message's bytes and the field number
                // otherwise.
                int tag = reader.nextTag();
                if (tag != -1) {
                    // Tags 1 to 18 are handled here and the rest in the nested switch under
                    // default. The split does not change behaviour, but a case added to this outer
                    // switch makes a matching inner case unreachable.
                    switch (tag) {
                        case 1:
                            builder.packageName(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.name(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.id(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 4:
                            builder.idResName(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 6:
                            builder.enabled(ProtoAdapter.BOOL.decode(reader));
                            break;
                        case 7:
                            builder.visibility(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 8:
                            builder.x(ProtoAdapter.FLOAT.decode(reader));
                            break;
                        case 9:
                            builder.y(ProtoAdapter.FLOAT.decode(reader));
                            break;
                        case 10:
                            builder.width(ProtoAdapter.FLOAT.decode(reader));
                            break;
                        case 11:
                            builder.height(ProtoAdapter.FLOAT.decode(reader));
                            break;
                        case 12:
                            builder.pathToFile(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 13:
                            builder.alpha(ProtoAdapter.FLOAT.decode(reader));
                            break;
                        case 14:
                            builder.scrollX(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 15:
                            builder.scrollY(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 16:
                            builder.scaleX(ProtoAdapter.FLOAT.decode(reader));
                            break;
                        case 17:
                            builder.scaleY(ProtoAdapter.FLOAT.decode(reader));
                            break;
                        case 18:
                            builder.backgroundColor(ProtoAdapter.INT32.decode(reader));
                            break;
                        default:
                            switch (tag) {
                                case 20:
                                    builder.layoutParam(LayoutParamProto.ADAPTER.decode(reader));
                                    break;
                                case 21:
                                    builder.empty(EmptyModelProto.ADAPTER.decode(reader));
                                    break;
                                case 22:
                                    builder.viewGroup(ViewGroupModelProto.ADAPTER.decode(reader));
                                    break;
                                case 23:
                                    builder.textView(TextViewModelProto.ADAPTER.decode(reader));
                                    break;
                                case 24:
                                    builder.imageViewProto(ImageViewProto.ADAPTER.decode(reader));
                                    break;
                                case 25:
                                    builder.progressBarModelInfoProto(ProgressBarModelInfoProto.ADAPTER.decode(reader));
                                    break;
                                case 26:
                                    builder.paddingRight(ProtoAdapter.INT32.decode(reader));
                                    break;
                                case 27:
                                    builder.paddingLeft(ProtoAdapter.INT32.decode(reader));
                                    break;
                                case 28:
                                    builder.paddingTop(ProtoAdapter.INT32.decode(reader));
                                    break;
                                case 29:
                                    builder.paddingBottom(ProtoAdapter.INT32.decode(reader));
                                    break;
                                case 30:
                                    builder.hasBackgroundColor(ProtoAdapter.BOOL.decode(reader));
                                    break;
                                case 31:
                                    builder.imageHash(ProtoAdapter.INT64.decode(reader));
                                    break;
                                case 32:
                                    builder.rotation(ProtoAdapter.FLOAT.decode(reader));
                                    break;
                                case 33:
                                    builder.rotationX(ProtoAdapter.FLOAT.decode(reader));
                                    break;
                                case 34:
                                    builder.rotationY(ProtoAdapter.FLOAT.decode(reader));
                                    break;
                                // Tags 5, 19, anything above 34 and any other undeclared number
                                // land here. peekFieldEncoding reports the wire type from the key
                                // so that rawProtoAdapter consumes exactly one value of that type.
                                // The value is kept with its tag and later written back by encode.
                                default:
                                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                                    break;
                            }
                    }
                } else {
                    // Closes this message's bounds before building, and build then applies the
                    // constructor's one-of check to the decoded fields.
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        /**
         * Returns a copy in which every nested message has gone through its own redact and all
         * unknown fields are dropped; declared scalar and string fields are kept unchanged. The
         * fields are assigned directly rather than through the one-of setters, which would null
         * the other members; since at most one member is non-null, the group stays as it was.
         */
        public ViewModelProto redact(ViewModelProto value) {
            Builder builder = value.newBuilder();
            if (builder.layoutParam != null) {
                builder.layoutParam = LayoutParamProto.ADAPTER.redact(builder.layoutParam);
            }
            if (builder.empty != null) {
                builder.empty = EmptyModelProto.ADAPTER.redact(builder.empty);
            }
            if (builder.viewGroup != null) {
                builder.viewGroup = ViewGroupModelProto.ADAPTER.redact(builder.viewGroup);
            }
            if (builder.textView != null) {
                builder.textView = TextViewModelProto.ADAPTER.redact(builder.textView);
            }
            if (builder.imageViewProto != null) {
                builder.imageViewProto = ImageViewProto.ADAPTER.redact(builder.imageViewProto);
            }
            if (builder.progressBarModelInfoProto != null) {
                builder.progressBarModelInfoProto = ProgressBarModelInfoProto.ADAPTER.redact(builder.progressBarModelInfoProto);
            }
            // Unknown bytes cannot be inspected for anything to redact, so they are removed
            // entirely.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable collector for new messages. Each public field starts null, meaning absent, and build
     * passes them all to a new immutable ViewModelProto. The fields here are alphabetical, unlike
     * the message's declaration order.
     */
    public static final class Builder extends Message.Builder<ViewModelProto, Builder> {
        public Float alpha;
        public Integer backgroundColor;
        public EmptyModelProto empty;
        public Boolean enabled;
        public Boolean hasBackgroundColor;
        public Float height;
        public Integer id;
        public String idResName;
        public Long imageHash;
        public ImageViewProto imageViewProto;
        public LayoutParamProto layoutParam;
        public String name;
        public String packageName;
        public Integer paddingBottom;
        public Integer paddingLeft;
        public Integer paddingRight;
        public Integer paddingTop;
        public String pathToFile;
        public ProgressBarModelInfoProto progressBarModelInfoProto;
        public Float rotation;
        public Float rotationX;
        public Float rotationY;
        public Float scaleX;
        public Float scaleY;
        public Integer scrollX;
        public Integer scrollY;
        public TextViewModelProto textView;
        public ViewGroupModelProto viewGroup;
        public Integer visibility;
        public Float width;
        public Float x;
        public Float y;

        /**
         * The scalar setters from here to imageHash only store the value and return this for
         * chaining; passing null marks the field absent again.
         */
        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder id(Integer id) {
            this.id = id;
            return this;
        }

        public Builder idResName(String idResName) {
            this.idResName = idResName;
            return this;
        }

        public Builder enabled(Boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder visibility(Integer visibility) {
            this.visibility = visibility;
            return this;
        }

        public Builder x(Float x) {
            this.x = x;
            return this;
        }

        public Builder y(Float y) {
            this.y = y;
            return this;
        }

        public Builder width(Float width) {
            this.width = width;
            return this;
        }

        public Builder height(Float height) {
            this.height = height;
            return this;
        }

        public Builder pathToFile(String pathToFile) {
            this.pathToFile = pathToFile;
            return this;
        }

        public Builder alpha(Float alpha) {
            this.alpha = alpha;
            return this;
        }

        public Builder scrollX(Integer scrollX) {
            this.scrollX = scrollX;
            return this;
        }

        public Builder scrollY(Integer scrollY) {
            this.scrollY = scrollY;
            return this;
        }

        public Builder scaleX(Float scaleX) {
            this.scaleX = scaleX;
            return this;
        }

        public Builder scaleY(Float scaleY) {
            this.scaleY = scaleY;
            return this;
        }

        public Builder rotation(Float rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder rotationX(Float rotationX) {
            this.rotationX = rotationX;
            return this;
        }

        public Builder rotationY(Float rotationY) {
            this.rotationY = rotationY;
            return this;
        }

        public Builder hasBackgroundColor(Boolean hasBackgroundColor) {
            this.hasBackgroundColor = hasBackgroundColor;
            return this;
        }

        public Builder backgroundColor(Integer backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder paddingRight(Integer paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public Builder paddingLeft(Integer paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public Builder paddingTop(Integer paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public Builder paddingBottom(Integer paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public Builder imageHash(Long imageHash) {
            this.imageHash = imageHash;
            return this;
        }

        /**
         * layoutParam is outside the one-of group, so setting it leaves the detail messages
         * untouched.
         */
        public Builder layoutParam(LayoutParamProto layoutParam) {
            this.layoutParam = layoutParam;
            return this;
        }

        /**
         * Each one-of setter stores its value and nulls the other four members, so the last call
         * wins: viewGroup(v) followed by textView(t) builds with only textView. Passing null to
         * any of them clears the whole group.
         */
        public Builder empty(EmptyModelProto empty) {
            this.empty = empty;
            this.viewGroup = null;
            this.textView = null;
            this.imageViewProto = null;
            this.progressBarModelInfoProto = null;
            return this;
        }

        public Builder viewGroup(ViewGroupModelProto viewGroup) {
            this.viewGroup = viewGroup;
            this.empty = null;
            this.textView = null;
            this.imageViewProto = null;
            this.progressBarModelInfoProto = null;
            return this;
        }

        public Builder textView(TextViewModelProto textView) {
            this.textView = textView;
            this.empty = null;
            this.viewGroup = null;
            this.imageViewProto = null;
            this.progressBarModelInfoProto = null;
            return this;
        }

        public Builder imageViewProto(ImageViewProto imageViewProto) {
            this.imageViewProto = imageViewProto;
            this.empty = null;
            this.viewGroup = null;
            this.textView = null;
            this.progressBarModelInfoProto = null;
            return this;
        }

        public Builder progressBarModelInfoProto(ProgressBarModelInfoProto progressBarModelInfoProto) {
            this.progressBarModelInfoProto = progressBarModelInfoProto;
            this.empty = null;
            this.viewGroup = null;
            this.textView = null;
            this.imageViewProto = null;
            return this;
        }

        /**
         * Passes every field and the accumulated unknown bytes to the full constructor. build can
         * throw IllegalArgumentException only when the one-of members were assigned through the
         * public fields rather than through their setters.
         */
        public ViewModelProto build() {
            return new ViewModelProto(this.packageName, this.name, this.id, this.idResName, this.enabled, this.visibility, this.x, this.y, this.width, this.height, this.pathToFile, this.alpha, this.scrollX, this.scrollY, this.scaleX, this.scaleY, this.rotation, this.rotationX, this.rotationY, this.hasBackgroundColor, this.backgroundColor, this.paddingRight, this.paddingLeft, this.paddingTop, this.paddingBottom, this.imageHash, this.layoutParam, this.empty, this.viewGroup, this.textView, this.imageViewProto, this.progressBarModelInfoProto, super.buildUnknownFields());
        }
    }
}
