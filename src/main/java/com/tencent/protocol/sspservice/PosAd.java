/*
 * Holds a 64-bit position id and optional nested Tracking and VideoExt messages as an immutable
 * proto3 message, read and written by the Wire library through ADAPTER. PosAdBuilder gathers
 * values, and build() hands them to the four-argument constructor. newBuilder copies a message
 * back into a builder, mapping pos_id and video_ext onto the builder's posId and videoExt.
 * Encoding skips pos_id when it is 0 and either nested message when it is null, so encodedSize
 * must skip exactly the same fields. Unrecognised tags are kept as unknownFields and written back
 * after the known fields.
 */
package com.tencent.protocol.sspservice;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.Syntax;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.Objects;

import okio.ByteString;

/**
 * 广告位的广告
 */
public final class PosAd extends Message<PosAd, PosAd.PosAdBuilder> {
  /**
   * Every constructor passes this adapter to the Message base, so all serialization of PosAd goes
   * through PosAdAdapter.
   */
  public static final ProtoAdapter<PosAd> ADAPTER = new PosAdAdapter();

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.OMIT_IDENTITY,
      jsonName = "posId"
  )
  public final long pos_id;

  /**
   * There is no OMIT_IDENTITY label. For a message field, absence is null, and any non-null value
   * is encoded even if it is empty.
   */
  @WireField(
      tag = 2,
      adapter = "com.tencent.protocol.sspservice.Tracking#ADAPTER",
      jsonName = "tracking"
  )
  public final Tracking tracking;

  @WireField(
      tag = 3,
      adapter = "com.tencent.protocol.sspservice.VideoExt#ADAPTER",
      jsonName = "videoExt"
  )
  public final VideoExt video_ext;

  public PosAd(long pos_id, Tracking tracking, VideoExt video_ext) {
    this(pos_id, tracking, video_ext, ByteString.EMPTY);
  }

  /**
   * There is no null check: both nested messages are optional, and null means absent.
   */
  public PosAd(long pos_id, Tracking tracking, VideoExt video_ext, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pos_id = pos_id;
    this.tracking = tracking;
    this.video_ext = video_ext;
  }

  @Override
  public PosAdBuilder newBuilder() {
    PosAdBuilder builder = new PosAdBuilder();
    // The builder uses camel-case names, so each copy maps pos_id to posId and video_ext to
    // videoExt.
    builder.posId = pos_id;
    builder.tracking = tracking;
    builder.videoExt = video_ext;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PosAd)) return false;
    PosAd o = (PosAd) other;
    // Nested messages are compared with their own equals. Internal.equals treats two nulls as
    // equal, and unknown fields must also match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pos_id, o.pos_id)
        && Internal.equals(tracking, o.tracking)
        && Internal.equals(video_ext, o.video_ext);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + Long.hashCode(pos_id);
      // A null nested message adds 0 at its step of the 37-multiplier chain.
      result = result * 37 + (tracking != null ? tracking.hashCode() : 0);
      result = result * 37 + (video_ext != null ? video_ext.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", pos_id=").append(pos_id);
    // Null nested messages are left out of the text entirely, e.g. a message with only pos_id 5
    // prints as "PosAd{pos_id=5}".
    if (tracking != null) builder.append(", tracking=").append(tracking);
    if (video_ext != null) builder.append(", video_ext=").append(video_ext);
    return builder.replace(0, 2, "PosAd{").append('}').toString();
  }

  private static final class PosAdAdapter extends ProtoAdapter<PosAd> {
    public PosAdAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, PosAd.class, "type.googleapis.com/com.tencent.protocol.sspservice.PosAd", Syntax.PROTO_3, null);
    }

    @Override
    public int encodedSize(PosAd value) {
      int size = 0;
      // INT64 writes pos_id as a varint, so a negative id takes ten bytes. Objects.equals boxes it
      // to Long before comparing with 0L.
      if (!Objects.equals(value.pos_id, 0L)) size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.pos_id);
      if (!Objects.equals(value.tracking, null)) size += Tracking.ADAPTER.encodedSizeWithTag(2, value.tracking);
      if (!Objects.equals(value.video_ext, null)) size += VideoExt.ADAPTER.encodedSizeWithTag(3, value.video_ext);
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, PosAd value) throws IOException {
      if (!Objects.equals(value.pos_id, 0L)) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.pos_id);
      if (!Objects.equals(value.tracking, null)) Tracking.ADAPTER.encodeWithTag(writer, 2, value.tracking);
      if (!Objects.equals(value.video_ext, null)) VideoExt.ADAPTER.encodeWithTag(writer, 3, value.video_ext);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PosAd decode(ProtoReader reader) throws IOException {
      PosAdBuilder builder = new PosAdBuilder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setPosId(ProtoAdapter.INT64.decode(reader)); break;
          // A repeated tag 2 or 3 replaces the earlier value rather than merging with it.
          case 2: builder.setTracking(Tracking.ADAPTER.decode(reader)); break;
          case 3: builder.setVideoExt(VideoExt.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Returns the bytes of every tag handled by the default branch.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PosAd redact(PosAd value) {
      PosAdBuilder builder = value.newBuilder();
      // Runs each nested message through its own adapter's redact before the unknown fields of
      // this level are cleared.
      if (builder.tracking != null) builder.tracking = Tracking.ADAPTER.redact(builder.tracking);
      if (builder.videoExt != null) builder.videoExt = VideoExt.ADAPTER.redact(builder.videoExt);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class PosAdBuilder extends Message.Builder<PosAd, PosAdBuilder> {
    public long posId = 0L;

    public Tracking tracking = null;

    public VideoExt videoExt = null;

    public PosAdBuilder setPosId(long posId) {
      this.posId = posId;
      return this;
    }

    public PosAdBuilder setTracking(Tracking tracking) {
      this.tracking = tracking;
      return this;
    }

    public PosAdBuilder setVideoExt(VideoExt videoExt) {
      this.videoExt = videoExt;
      return this;
    }

    @Override
    public PosAd build() {
      // buildUnknownFields returns the bytes added through addUnknownFields, either by newBuilder
      // or by decode.
      return new PosAd(posId, tracking, videoExt, super.buildUnknownFields());
    }
  }
}
