/*
 * Holds an immutable protobuf message of twenty fields on tags 1 to 20: nullable booleans, int32s
 * and a string, one repeated boolean list, and three nested messages of which at most one may be
 * set. Instances come from the Builder or from the nested adapter, whose decode reads each tag
 * into a fresh Builder and then calls build, so every path ends in the checking constructor.
 * Encoding runs the other way: encodedSize and encode walk the same null checks in ascending tag
 * order and then append the retained unknown-field bytes, so a decoded message with unrecognized
 * tags writes them back out. equals, hashCode and toString treat null fields alike, while the list
 * is handled on its own because the class calls methods on it without a null check.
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

public final class AbsListViewProto extends Message<AbsListViewProto, AbsListViewProto.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * One shared adapter instance; every constructor passes it to the superclass, and the nested
   * group fields use the ADAPTER fields of their own types in the same way.
   */
  public static final ProtoAdapter<AbsListViewProto> ADAPTER = new ProtoAdapter_AbsListViewProto();

  public static final Boolean DEFAULT_CANSCROLLLISTDOWN = false;

  public static final Boolean DEFAULT_CANSCROLLLISTUP = false;

  public static final Integer DEFAULT_CACHECOLORHINT = 0;

  public static final Integer DEFAULT_CHECKEDITEMCOUNT = 0;

  public static final Integer DEFAULT_LISTPADDINGTOP = 0;

  public static final Integer DEFAULT_LISTPADDINGLEFT = 0;

  public static final Integer DEFAULT_LISTPADDINGBOTTOM = 0;

  public static final Integer DEFAULT_LISTPADDINGRIGHT = 0;

  public static final Integer DEFAULT_SOLIDCOLOR = 0;

  public static final String DEFAULT_CHOICEMODE = "";

  public static final Boolean DEFAULT_HASTEXTFILTER = false;

  public static final Boolean DEFAULT_FASTSCROLLALWAYSVISIBLE = false;

  public static final Boolean DEFAULT_SCROLLINGCACHEENABLED = false;

  public static final Boolean DEFAULT_SMOOTHSCROLLBARENABLED = false;

  public static final Boolean DEFAULT_STACKFROMBOTTOM = false;

  public static final Boolean DEFAULT_TEXTFILTERENABLED = false;

  /**
   * Each scalar field below is nullable and null means the tag is absent: encode, encodedSize,
   * equals, hashCode and toString all test for null before using the value.
   */
  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#BOOL",
      tag = 1
  )
  public final Boolean canScrollListDown;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#BOOL",
      tag = 2
  )
  public final Boolean canScrollListUp;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#INT32",
      tag = 3
  )
  public final Integer cacheColorHint;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#INT32",
      tag = 4
  )
  public final Integer checkedItemCount;

  /**
   * Decode appends one element for each tag-5 value it reads, so the order of values in the input
   * becomes the order of the list.
   */
  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#BOOL",
      tag = 5,
      label = WireField.Label.REPEATED
  )
  public final List<Boolean> checkedItemPositions;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#STRING",
      tag = 6
  )
  public final String choiceMode;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#INT32",
      tag = 7
  )
  public final Integer listPaddingTop;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#INT32",
      tag = 8
  )
  public final Integer listPaddingLeft;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#INT32",
      tag = 9
  )
  public final Integer listPaddingBottom;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#INT32",
      tag = 10
  )
  public final Integer listPaddingRight;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#INT32",
      tag = 11
  )
  public final Integer solidColor;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#BOOL",
      tag = 12
  )
  public final Boolean hasTextFilter;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#BOOL",
      tag = 13
  )
  public final Boolean fastScrollAlwaysVisible;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#BOOL",
      tag = 14
  )
  public final Boolean scrollingCacheEnabled;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#BOOL",
      tag = 15
  )
  public final Boolean smoothScrollbarEnabled;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#BOOL",
      tag = 16
  )
  public final Boolean stackFromBottom;

  @WireField(
      adapter = "com.taltavik.wire.ProtoAdapter#BOOL",
      tag = 17
  )
  public final Boolean textFilterEnabled;

  /**
   * Tags 18, 19 and 20 form an exclusive group: the main constructor rejects more than one
   * non-null value, and each Builder setter for the group clears the other two.
   */
  @WireField(
      adapter = "com.taltavik.internal.model.proto.EmptyModelProto#ADAPTER",
      tag = 18
  )
  public final EmptyModelProto empty;

  @WireField(
      adapter = "com.taltavik.internal.model.proto.GridViewModelInfoProto#ADAPTER",
      tag = 19
  )
  public final GridViewModelInfoProto gridViewModelInfoProto;

  @WireField(
      adapter = "com.taltavik.internal.model.proto.ListViewModelInfoProto#ADAPTER",
      tag = 20
  )
  public final ListViewModelInfoProto listViewModelInfoProto;

  /**
   * For callers with no unknown fields; it delegates with ByteString.EMPTY, so the main
   * constructor's group check applies unchanged.
   */
  public AbsListViewProto(Boolean canScrollListDown, Boolean canScrollListUp,
      Integer cacheColorHint, Integer checkedItemCount, List<Boolean> checkedItemPositions,
      String choiceMode, Integer listPaddingTop, Integer listPaddingLeft,
      Integer listPaddingBottom, Integer listPaddingRight, Integer solidColor, Boolean hasTextFilter,
      Boolean fastScrollAlwaysVisible, Boolean scrollingCacheEnabled,
      Boolean smoothScrollbarEnabled, Boolean stackFromBottom, Boolean textFilterEnabled,
      EmptyModelProto empty, GridViewModelInfoProto gridViewModelInfoProto,
      ListViewModelInfoProto listViewModelInfoProto) {
    this(canScrollListDown, canScrollListUp, cacheColorHint, checkedItemCount, checkedItemPositions, choiceMode, listPaddingTop, listPaddingLeft, listPaddingBottom, listPaddingRight, solidColor, hasTextFilter, fastScrollAlwaysVisible, scrollingCacheEnabled, smoothScrollbarEnabled, stackFromBottom, textFilterEnabled, empty, gridViewModelInfoProto, listViewModelInfoProto, ByteString.EMPTY);
  }

  /**
   * Every other path reaches this constructor, Builder.build and decode included; the group is
   * validated before any field is assigned.
   */
  public AbsListViewProto(Boolean canScrollListDown, Boolean canScrollListUp,
      Integer cacheColorHint, Integer checkedItemCount, List<Boolean> checkedItemPositions,
      String choiceMode, Integer listPaddingTop, Integer listPaddingLeft,
      Integer listPaddingBottom, Integer listPaddingRight, Integer solidColor, Boolean hasTextFilter,
      Boolean fastScrollAlwaysVisible, Boolean scrollingCacheEnabled,
      Boolean smoothScrollbarEnabled, Boolean stackFromBottom, Boolean textFilterEnabled,
      EmptyModelProto empty, GridViewModelInfoProto gridViewModelInfoProto,
      ListViewModelInfoProto listViewModelInfoProto, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Example: empty and gridViewModelInfoProto both non-null with listViewModelInfoProto null
    // gives a count of 2, which is over 1 and throws; exactly one non-null, or none, passes.
    if (Internal.countNonNull(empty, gridViewModelInfoProto, listViewModelInfoProto) > 1) {
      throw new IllegalArgumentException("at most one of empty, gridViewModelInfoProto, listViewModelInfoProto may be non-null");
    }
    this.canScrollListDown = canScrollListDown;
    this.canScrollListUp = canScrollListUp;
    this.cacheColorHint = cacheColorHint;
    this.checkedItemCount = checkedItemCount;
    // Only the list field goes through a helper, which is given the field name; the rest of the
    // class calls equals, hashCode and isEmpty on the result with no null check, so it relies on
    // this producing a list.
    this.checkedItemPositions = Internal.immutableCopyOf("checkedItemPositions", checkedItemPositions);
    this.choiceMode = choiceMode;
    this.listPaddingTop = listPaddingTop;
    this.listPaddingLeft = listPaddingLeft;
    this.listPaddingBottom = listPaddingBottom;
    this.listPaddingRight = listPaddingRight;
    this.solidColor = solidColor;
    this.hasTextFilter = hasTextFilter;
    this.fastScrollAlwaysVisible = fastScrollAlwaysVisible;
    this.scrollingCacheEnabled = scrollingCacheEnabled;
    this.smoothScrollbarEnabled = smoothScrollbarEnabled;
    this.stackFromBottom = stackFromBottom;
    this.textFilterEnabled = textFilterEnabled;
    this.empty = empty;
    this.gridViewModelInfoProto = gridViewModelInfoProto;
    this.listViewModelInfoProto = listViewModelInfoProto;
  }

  @Override
  public Builder newBuilder() {
    // Copies each field back into a fresh Builder so a caller can change a few values and build a
    // new message; this message itself is left as it is.
    Builder builder = new Builder();
    builder.canScrollListDown = canScrollListDown;
    builder.canScrollListUp = canScrollListUp;
    builder.cacheColorHint = cacheColorHint;
    builder.checkedItemCount = checkedItemCount;
    // Unlike the scalar fields, the list is not assigned directly but passed through
    // Internal.copyOf first.
    builder.checkedItemPositions = Internal.copyOf("checkedItemPositions", checkedItemPositions);
    builder.choiceMode = choiceMode;
    builder.listPaddingTop = listPaddingTop;
    builder.listPaddingLeft = listPaddingLeft;
    builder.listPaddingBottom = listPaddingBottom;
    builder.listPaddingRight = listPaddingRight;
    builder.solidColor = solidColor;
    builder.hasTextFilter = hasTextFilter;
    builder.fastScrollAlwaysVisible = fastScrollAlwaysVisible;
    builder.scrollingCacheEnabled = scrollingCacheEnabled;
    builder.smoothScrollbarEnabled = smoothScrollbarEnabled;
    builder.stackFromBottom = stackFromBottom;
    builder.textFilterEnabled = textFilterEnabled;
    // The three group fields are assigned directly rather than through their setters, which would
    // null the others; since this message already passed the constructor check, at most one of
    // them is non-null here.
    builder.empty = empty;
    builder.gridViewModelInfoProto = gridViewModelInfoProto;
    builder.listViewModelInfoProto = listViewModelInfoProto;
    // Carries the unknown fields over so that build, which reads them through buildUnknownFields,
    // keeps bytes from tags this class does not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Identity shortcut first; the instanceof test also returns false for null.
    if (other == this) return true;
    if (!(other instanceof AbsListViewProto)) return false;
    AbsListViewProto o = (AbsListViewProto) other;
    // Unknown fields are compared first, so two messages with the same known values but different
    // retained unknown bytes are not equal; Internal.equals covers the nullable fields while the
    // list uses its own equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(canScrollListDown, o.canScrollListDown)
        && Internal.equals(canScrollListUp, o.canScrollListUp)
        && Internal.equals(cacheColorHint, o.cacheColorHint)
        && Internal.equals(checkedItemCount, o.checkedItemCount)
        && checkedItemPositions.equals(o.checkedItemPositions)
        && Internal.equals(choiceMode, o.choiceMode)
        && Internal.equals(listPaddingTop, o.listPaddingTop)
        && Internal.equals(listPaddingLeft, o.listPaddingLeft)
        && Internal.equals(listPaddingBottom, o.listPaddingBottom)
        && Internal.equals(listPaddingRight, o.listPaddingRight)
        && Internal.equals(solidColor, o.solidColor)
        && Internal.equals(hasTextFilter, o.hasTextFilter)
        && Internal.equals(fastScrollAlwaysVisible, o.fastScrollAlwaysVisible)
        && Internal.equals(scrollingCacheEnabled, o.scrollingCacheEnabled)
        && Internal.equals(smoothScrollbarEnabled, o.smoothScrollbarEnabled)
        && Internal.equals(stackFromBottom, o.stackFromBottom)
        && Internal.equals(textFilterEnabled, o.textFilterEnabled)
        && Internal.equals(empty, o.empty)
        && Internal.equals(gridViewModelInfoProto, o.gridViewModelInfoProto)
        && Internal.equals(listViewModelInfoProto, o.listViewModelInfoProto);
  }

  @Override
  public int hashCode() {
    // hashCode is a field inherited from Message used as a cache, with 0 meaning not yet computed;
    // a message whose real hash is 0 recomputes it on every call, and since every field is final
    // the answer is the same each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the field's hash, null counting as 0, with int
      // overflow wrapping silently. Example: a running result of 5 with canScrollListDown TRUE,
      // whose Boolean hash is 1231, gives 5 * 37 + 1231 = 1416.
      result = result * 37 + (canScrollListDown != null ? canScrollListDown.hashCode() : 0);
      result = result * 37 + (canScrollListUp != null ? canScrollListUp.hashCode() : 0);
      result = result * 37 + (cacheColorHint != null ? cacheColorHint.hashCode() : 0);
      result = result * 37 + (checkedItemCount != null ? checkedItemCount.hashCode() : 0);
      result = result * 37 + checkedItemPositions.hashCode();
      result = result * 37 + (choiceMode != null ? choiceMode.hashCode() : 0);
      result = result * 37 + (listPaddingTop != null ? listPaddingTop.hashCode() : 0);
      result = result * 37 + (listPaddingLeft != null ? listPaddingLeft.hashCode() : 0);
      result = result * 37 + (listPaddingBottom != null ? listPaddingBottom.hashCode() : 0);
      result = result * 37 + (listPaddingRight != null ? listPaddingRight.hashCode() : 0);
      result = result * 37 + (solidColor != null ? solidColor.hashCode() : 0);
      result = result * 37 + (hasTextFilter != null ? hasTextFilter.hashCode() : 0);
      result = result * 37 + (fastScrollAlwaysVisible != null ? fastScrollAlwaysVisible.hashCode() : 0);
      result = result * 37 + (scrollingCacheEnabled != null ? scrollingCacheEnabled.hashCode() : 0);
      result = result * 37 + (smoothScrollbarEnabled != null ? smoothScrollbarEnabled.hashCode() : 0);
      result = result * 37 + (stackFromBottom != null ? stackFromBottom.hashCode() : 0);
      result = result * 37 + (textFilterEnabled != null ? textFilterEnabled.hashCode() : 0);
      result = result * 37 + (empty != null ? empty.hashCode() : 0);
      result = result * 37 + (gridViewModelInfoProto != null ? gridViewModelInfoProto.hashCode() : 0);
      result = result * 37 + (listViewModelInfoProto != null ? listViewModelInfoProto.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every present field is appended with a leading ", ", and the first two characters are
    // replaced at the end with the class name and opening brace.
    StringBuilder builder = new StringBuilder();
    if (canScrollListDown != null) builder.append(", canScrollListDown=").append(canScrollListDown);
    if (canScrollListUp != null) builder.append(", canScrollListUp=").append(canScrollListUp);
    if (cacheColorHint != null) builder.append(", cacheColorHint=").append(cacheColorHint);
    if (checkedItemCount != null) builder.append(", checkedItemCount=").append(checkedItemCount);
    if (!checkedItemPositions.isEmpty()) builder.append(", checkedItemPositions=").append(checkedItemPositions);
    if (choiceMode != null) builder.append(", choiceMode=").append(choiceMode);
    if (listPaddingTop != null) builder.append(", listPaddingTop=").append(listPaddingTop);
    if (listPaddingLeft != null) builder.append(", listPaddingLeft=").append(listPaddingLeft);
    if (listPaddingBottom != null) builder.append(", listPaddingBottom=").append(listPaddingBottom);
    if (listPaddingRight != null) builder.append(", listPaddingRight=").append(listPaddingRight);
    if (solidColor != null) builder.append(", solidColor=").append(solidColor);
    if (hasTextFilter != null) builder.append(", hasTextFilter=").append(hasTextFilter);
    if (fastScrollAlwaysVisible != null) builder.append(", fastScrollAlwaysVisible=").append(fastScrollAlwaysVisible);
    if (scrollingCacheEnabled != null) builder.append(", scrollingCacheEnabled=").append(scrollingCacheEnabled);
    if (smoothScrollbarEnabled != null) builder.append(", smoothScrollbarEnabled=").append(smoothScrollbarEnabled);
    if (stackFromBottom != null) builder.append(", stackFromBottom=").append(stackFromBottom);
    if (textFilterEnabled != null) builder.append(", textFilterEnabled=").append(textFilterEnabled);
    if (empty != null) builder.append(", empty=").append(empty);
    if (gridViewModelInfoProto != null) builder.append(", gridViewModelInfoProto=").append(gridViewModelInfoProto);
    if (listViewModelInfoProto != null) builder.append(", listViewModelInfoProto=").append(listViewModelInfoProto);
    // Example: with only choiceMode = "x" the builder holds ", choiceMode=x", which becomes
    // AbsListViewProto{choiceMode=x}; with nothing set the builder is empty, StringBuilder.replace
    // clamps its end index to the length, and the result is AbsListViewProto{}.
    return builder.replace(0, 2, "AbsListViewProto{").append('}').toString();
  }

  /**
   * Declared LENGTH_DELIMITED because a message nested in another message is written as a
   * length-prefixed run of bytes.
   */
  private static final class ProtoAdapter_AbsListViewProto extends ProtoAdapter<AbsListViewProto> {
    ProtoAdapter_AbsListViewProto() {
      super(FieldEncoding.LENGTH_DELIMITED, AbsListViewProto.class);
    }

    @Override
    public int encodedSize(AbsListViewProto value) {
      // Must count exactly the bytes encode writes, so both methods use the same null checks and
      // the same fields; if one method gains or loses a field, the length prefix written for a
      // nested copy of this message no longer matches its body.
      int size = 0;
      size += value.canScrollListDown != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.canScrollListDown) : 0;
      size += value.canScrollListUp != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.canScrollListUp) : 0;
      size += value.cacheColorHint != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.cacheColorHint) : 0;
      size += value.checkedItemCount != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.checkedItemCount) : 0;
      // The repeated field has no null check; the repeated adapter receives the list whatever its
      // length.
      size += ProtoAdapter.BOOL.asRepeated().encodedSizeWithTag(5, value.checkedItemPositions);
      size += value.choiceMode != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.choiceMode) : 0;
      size += value.listPaddingTop != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.listPaddingTop) : 0;
      size += value.listPaddingLeft != null ? ProtoAdapter.INT32.encodedSizeWithTag(8, value.listPaddingLeft) : 0;
      size += value.listPaddingBottom != null ? ProtoAdapter.INT32.encodedSizeWithTag(9, value.listPaddingBottom) : 0;
      size += value.listPaddingRight != null ? ProtoAdapter.INT32.encodedSizeWithTag(10, value.listPaddingRight) : 0;
      size += value.solidColor != null ? ProtoAdapter.INT32.encodedSizeWithTag(11, value.solidColor) : 0;
      size += value.hasTextFilter != null ? ProtoAdapter.BOOL.encodedSizeWithTag(12, value.hasTextFilter) : 0;
      size += value.fastScrollAlwaysVisible != null ? ProtoAdapter.BOOL.encodedSizeWithTag(13, value.fastScrollAlwaysVisible) : 0;
      size += value.scrollingCacheEnabled != null ? ProtoAdapter.BOOL.encodedSizeWithTag(14, value.scrollingCacheEnabled) : 0;
      size += value.smoothScrollbarEnabled != null ? ProtoAdapter.BOOL.encodedSizeWithTag(15, value.smoothScrollbarEnabled) : 0;
      size += value.stackFromBottom != null ? ProtoAdapter.BOOL.encodedSizeWithTag(16, value.stackFromBottom) : 0;
      size += value.textFilterEnabled != null ? ProtoAdapter.BOOL.encodedSizeWithTag(17, value.textFilterEnabled) : 0;
      size += value.empty != null ? EmptyModelProto.ADAPTER.encodedSizeWithTag(18, value.empty) : 0;
      size += value.gridViewModelInfoProto != null ? GridViewModelInfoProto.ADAPTER.encodedSizeWithTag(19, value.gridViewModelInfoProto) : 0;
      size += value.listViewModelInfoProto != null ? ListViewModelInfoProto.ADAPTER.encodedSizeWithTag(20, value.listViewModelInfoProto) : 0;
      // Retained unknown bytes are counted as-is, matching the writeBytes call at the end of
      // encode.
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, AbsListViewProto value) throws IOException {
      // Known fields are written in ascending tag order and unknown bytes last, so re-encoded
      // unknown fields follow the known ones wherever they appeared in the decoded input.
      if (value.canScrollListDown != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.canScrollListDown);
      if (value.canScrollListUp != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.canScrollListUp);
      if (value.cacheColorHint != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.cacheColorHint);
      if (value.checkedItemCount != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.checkedItemCount);
      ProtoAdapter.BOOL.asRepeated().encodeWithTag(writer, 5, value.checkedItemPositions);
      if (value.choiceMode != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.choiceMode);
      if (value.listPaddingTop != null) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.listPaddingTop);
      if (value.listPaddingLeft != null) ProtoAdapter.INT32.encodeWithTag(writer, 8, value.listPaddingLeft);
      if (value.listPaddingBottom != null) ProtoAdapter.INT32.encodeWithTag(writer, 9, value.listPaddingBottom);
      if (value.listPaddingRight != null) ProtoAdapter.INT32.encodeWithTag(writer, 10, value.listPaddingRight);
      if (value.solidColor != null) ProtoAdapter.INT32.encodeWithTag(writer, 11, value.solidColor);
      if (value.hasTextFilter != null) ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.hasTextFilter);
      if (value.fastScrollAlwaysVisible != null) ProtoAdapter.BOOL.encodeWithTag(writer, 13, value.fastScrollAlwaysVisible);
      if (value.scrollingCacheEnabled != null) ProtoAdapter.BOOL.encodeWithTag(writer, 14, value.scrollingCacheEnabled);
      if (value.smoothScrollbarEnabled != null) ProtoAdapter.BOOL.encodeWithTag(writer, 15, value.smoothScrollbarEnabled);
      if (value.stackFromBottom != null) ProtoAdapter.BOOL.encodeWithTag(writer, 16, value.stackFromBottom);
      if (value.textFilterEnabled != null) ProtoAdapter.BOOL.encodeWithTag(writer, 17, value.textFilterEnabled);
      if (value.empty != null) EmptyModelProto.ADAPTER.encodeWithTag(writer, 18, value.empty);
      if (value.gridViewModelInfoProto != null) GridViewModelInfoProto.ADAPTER.encodeWithTag(writer, 19, value.gridViewModelInfoProto);
      if (value.listViewModelInfoProto != null) ListViewModelInfoProto.ADAPTER.encodeWithTag(writer, 20, value.listViewModelInfoProto);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AbsListViewProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed back to endMessage after the loop; nextTag
      // returns -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A scalar tag seen twice keeps its last value, since each setter overwrites the
          // previous one.
          case 1: builder.canScrollListDown(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.canScrollListUp(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.cacheColorHint(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.checkedItemCount(ProtoAdapter.INT32.decode(reader)); break;
          // Calls add on the public list instead of the setter, so elements accumulate across
          // tag-5 entries; this depends on the list that the Builder constructor creates.
          case 5: builder.checkedItemPositions.add(ProtoAdapter.BOOL.decode(reader)); break;
          case 6: builder.choiceMode(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.listPaddingTop(ProtoAdapter.INT32.decode(reader)); break;
          case 8: builder.listPaddingLeft(ProtoAdapter.INT32.decode(reader)); break;
          case 9: builder.listPaddingBottom(ProtoAdapter.INT32.decode(reader)); break;
          case 10: builder.listPaddingRight(ProtoAdapter.INT32.decode(reader)); break;
          case 11: builder.solidColor(ProtoAdapter.INT32.decode(reader)); break;
          case 12: builder.hasTextFilter(ProtoAdapter.BOOL.decode(reader)); break;
          case 13: builder.fastScrollAlwaysVisible(ProtoAdapter.BOOL.decode(reader)); break;
          case 14: builder.scrollingCacheEnabled(ProtoAdapter.BOOL.decode(reader)); break;
          case 15: builder.smoothScrollbarEnabled(ProtoAdapter.BOOL.decode(reader)); break;
          case 16: builder.stackFromBottom(ProtoAdapter.BOOL.decode(reader)); break;
          case 17: builder.textFilterEnabled(ProtoAdapter.BOOL.decode(reader)); break;
          // Tags 18 to 20 go through the group setters, which clear the other two, so input
          // holding both tag 18 and tag 19 keeps only the one read later and never reaches the
          // constructor's exception.
          case 18: builder.empty(EmptyModelProto.ADAPTER.decode(reader)); break;
          case 19: builder.gridViewModelInfoProto(GridViewModelInfoProto.ADAPTER.decode(reader)); break;
          case 20: builder.listViewModelInfoProto(ListViewModelInfoProto.ADAPTER.decode(reader)); break;
          default: {
            // Any other tag is read by the raw adapter for its wire encoding and stored with its
            // tag and encoding, so encode can write it back through unknownFields.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Goes through build, and so through the main constructor and its group check, like every
      // other way of making an instance.
      return builder.build();
    }

    @Override
    public AbsListViewProto redact(AbsListViewProto value) {
      // Works on a Builder made from the value, so the message passed in is not modified.
      Builder builder = value.newBuilder();
      if (builder.empty != null) builder.empty = EmptyModelProto.ADAPTER.redact(builder.empty);
      if (builder.gridViewModelInfoProto != null) builder.gridViewModelInfoProto = GridViewModelInfoProto.ADAPTER.redact(builder.gridViewModelInfoProto);
      if (builder.listViewModelInfoProto != null) builder.listViewModelInfoProto = ListViewModelInfoProto.ADAPTER.redact(builder.listViewModelInfoProto);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * The fields are public and can be set directly; setting the group fields that way skips the
   * clearing their setters do, and build then throws IllegalArgumentException if more than one of
   * them is non-null.
   */
  public static final class Builder extends Message.Builder<AbsListViewProto, Builder> {
    public Boolean canScrollListDown;

    public Boolean canScrollListUp;

    public Integer cacheColorHint;

    public Integer checkedItemCount;

    public List<Boolean> checkedItemPositions;

    public String choiceMode;

    public Integer listPaddingTop;

    public Integer listPaddingLeft;

    public Integer listPaddingBottom;

    public Integer listPaddingRight;

    public Integer solidColor;

    public Boolean hasTextFilter;

    public Boolean fastScrollAlwaysVisible;

    public Boolean scrollingCacheEnabled;

    public Boolean smoothScrollbarEnabled;

    public Boolean stackFromBottom;

    public Boolean textFilterEnabled;

    public EmptyModelProto empty;

    public GridViewModelInfoProto gridViewModelInfoProto;

    public ListViewModelInfoProto listViewModelInfoProto;

    /**
     * Starts the list non-null so decode can call add on it without any setter having been called.
     */
    public Builder() {
      checkedItemPositions = Internal.newMutableList();
    }

    public Builder canScrollListDown(Boolean canScrollListDown) {
      this.canScrollListDown = canScrollListDown;
      return this;
    }

    public Builder canScrollListUp(Boolean canScrollListUp) {
      this.canScrollListUp = canScrollListUp;
      return this;
    }

    public Builder cacheColorHint(Integer cacheColorHint) {
      this.cacheColorHint = cacheColorHint;
      return this;
    }

    public Builder checkedItemCount(Integer checkedItemCount) {
      this.checkedItemCount = checkedItemCount;
      return this;
    }

    /**
     * Hands the list to Internal.checkElementsNotNull, then stores the caller's reference itself,
     * so changes the caller makes to that list before build are seen by build.
     */
    public Builder checkedItemPositions(List<Boolean> checkedItemPositions) {
      Internal.checkElementsNotNull(checkedItemPositions);
      this.checkedItemPositions = checkedItemPositions;
      return this;
    }

    public Builder choiceMode(String choiceMode) {
      this.choiceMode = choiceMode;
      return this;
    }

    public Builder listPaddingTop(Integer listPaddingTop) {
      this.listPaddingTop = listPaddingTop;
      return this;
    }

    public Builder listPaddingLeft(Integer listPaddingLeft) {
      this.listPaddingLeft = listPaddingLeft;
      return this;
    }

    public Builder listPaddingBottom(Integer listPaddingBottom) {
      this.listPaddingBottom = listPaddingBottom;
      return this;
    }

    public Builder listPaddingRight(Integer listPaddingRight) {
      this.listPaddingRight = listPaddingRight;
      return this;
    }

    public Builder solidColor(Integer solidColor) {
      this.solidColor = solidColor;
      return this;
    }

    public Builder hasTextFilter(Boolean hasTextFilter) {
      this.hasTextFilter = hasTextFilter;
      return this;
    }

    public Builder fastScrollAlwaysVisible(Boolean fastScrollAlwaysVisible) {
      this.fastScrollAlwaysVisible = fastScrollAlwaysVisible;
      return this;
    }

    public Builder scrollingCacheEnabled(Boolean scrollingCacheEnabled) {
      this.scrollingCacheEnabled = scrollingCacheEnabled;
      return this;
    }

    public Builder smoothScrollbarEnabled(Boolean smoothScrollbarEnabled) {
      this.smoothScrollbarEnabled = smoothScrollbarEnabled;
      return this;
    }

    public Builder stackFromBottom(Boolean stackFromBottom) {
      this.stackFromBottom = stackFromBottom;
      return this;
    }

    public Builder textFilterEnabled(Boolean textFilterEnabled) {
      this.textFilterEnabled = textFilterEnabled;
      return this;
    }

    /**
     * Example: gridViewModelInfoProto(g) followed by empty(e) leaves only e set, and empty(null)
     * leaves all three group fields null.
     */
    public Builder empty(EmptyModelProto empty) {
      this.empty = empty;
      this.gridViewModelInfoProto = null;
      this.listViewModelInfoProto = null;
      return this;
    }

    public Builder gridViewModelInfoProto(GridViewModelInfoProto gridViewModelInfoProto) {
      this.gridViewModelInfoProto = gridViewModelInfoProto;
      this.empty = null;
      this.listViewModelInfoProto = null;
      return this;
    }

    public Builder listViewModelInfoProto(ListViewModelInfoProto listViewModelInfoProto) {
      this.listViewModelInfoProto = listViewModelInfoProto;
      this.empty = null;
      this.gridViewModelInfoProto = null;
      return this;
    }

    @Override
    public AbsListViewProto build() {
      // buildUnknownFields supplies the bytes gathered through addUnknownField in decode and
      // addUnknownFields in newBuilder.
      return new AbsListViewProto(canScrollListDown, canScrollListUp, cacheColorHint, checkedItemCount, checkedItemPositions, choiceMode, listPaddingTop, listPaddingLeft, listPaddingBottom, listPaddingRight, solidColor, hasTextFilter, fastScrollAlwaysVisible, scrollingCacheEnabled, smoothScrollbarEnabled, stackFromBottom, textFilterEnabled, empty, gridViewModelInfoProto, listViewModelInfoProto, super.buildUnknownFields());
    }
  }
}
