/*
 * Holds one requested ad slot as an immutable proto3 message of three numeric fields, with
 * PositionBuilder for assembly and a private adapter for the binary form. Decoding fills a
 * PositionBuilder tag by tag and then builds the message, while encoding reads the final fields
 * straight off the message. encodedSize and encode apply the same skip-on-zero tests, so the
 * computed length matches the bytes written. Bytes under unrecognised tags are kept as unknown
 * fields and written back after the known ones.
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
 * 广告位
 */
public final class Position extends Message<Position, Position.PositionBuilder> {
  public static final ProtoAdapter<Position> ADAPTER = new PositionAdapter();

  /**
   * 广告位
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.OMIT_IDENTITY,
      jsonName = "posId"
  )
  public final long pos_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.OMIT_IDENTITY,
      jsonName = "adCount"
  )
  public final int ad_count;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.OMIT_IDENTITY,
      jsonName = "adRewardTrigger"
  )
  public final int ad_reward_trigger;

  public Position(long pos_id, int ad_count, int ad_reward_trigger) {
    // Starts with no unknown fields; the five-argument form carries bytes kept from decoding.
    this(pos_id, ad_count, ad_reward_trigger, ByteString.EMPTY);
  }

  public Position(long pos_id, int ad_count, int ad_reward_trigger, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pos_id = pos_id;
    this.ad_count = ad_count;
    this.ad_reward_trigger = ad_reward_trigger;
  }

  @Override
  public PositionBuilder newBuilder() {
    PositionBuilder builder = new PositionBuilder();
    builder.posId = pos_id;
    builder.adCount = ad_count;
    builder.adRewardTrigger = ad_reward_trigger;
    // Carries over unknown fields so that a message rebuilt from this builder re-encodes the same
    // bytes.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Position)) return false;
    Position o = (Position) other;
    // Two positions with equal fields but different retained unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pos_id, o.pos_id)
        && Internal.equals(ad_count, o.ad_count)
        && Internal.equals(ad_reward_trigger, o.ad_reward_trigger);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // A hashCode of 0 means not yet computed, so a message whose hash truly works out to 0 is
    // recomputed on every call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + Long.hashCode(pos_id);
      // With unknown-field hash h and fields 1, 2, 3 the result is ((h*37+1)*37+2)*37+3, which is
      // h*50653+1446.
      result = result * 37 + Integer.hashCode(ad_count);
      result = result * 37 + Integer.hashCode(ad_reward_trigger);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", pos_id=").append(pos_id);
    builder.append(", ad_count=").append(ad_count);
    builder.append(", ad_reward_trigger=").append(ad_reward_trigger);
    // Each field is written with a leading ", ", and the first two characters are then swapped for
    // "Position{". For example 7, 1, 0 prints Position{pos_id=7, ad_count=1, ad_reward_trigger=0}.
    return builder.replace(0, 2, "Position{").append('}').toString();
  }

  private static final class PositionAdapter extends ProtoAdapter<Position> {
    public PositionAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, Position.class, "type.googleapis.com/com.tencent.protocol.sspservice.Position", Syntax.PROTO_3, null);
    }

    @Override
    public int encodedSize(Position value) {
      int size = 0;
      // Zero values are left out as the proto3 default, so an all-zero Position with no unknown
      // fields measures 0 bytes.
      if (!Objects.equals(value.pos_id, 0L)) size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.pos_id);
      if (!Objects.equals(value.ad_count, 0)) size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.ad_count);
      if (!Objects.equals(value.ad_reward_trigger, 0)) size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.ad_reward_trigger);
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, Position value) throws IOException {
      if (!Objects.equals(value.pos_id, 0L)) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.pos_id);
      if (!Objects.equals(value.ad_count, 0)) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.ad_count);
      if (!Objects.equals(value.ad_reward_trigger, 0)) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.ad_reward_trigger);
      // Unknown fields go last, after the known tags, and are already counted in encodedSize.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Position decode(ProtoReader reader) throws IOException {
      PositionBuilder builder = new PositionBuilder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop. A repeated tag
      // overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setPosId(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.setAdCount(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.setAdRewardTrigger(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // The reader keeps the skipped field and it is attached after the loop, so it survives
            // a decode-encode round trip.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Position redact(Position value) {
      PositionBuilder builder = value.newBuilder();
      // No field here is marked for redaction, so redacting only drops the unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class PositionBuilder extends Message.Builder<Position, PositionBuilder> {
    /**
     * Defaults of 0 match the proto3 defaults, so a field absent from the input decodes as 0.
     */
    public long posId = 0L;

    public int adCount = 0;

    public int adRewardTrigger = 0;

    /**
     * 广告位
     */
    public PositionBuilder setPosId(long posId) {
      this.posId = posId;
      return this;
    }

    public PositionBuilder setAdRewardTrigger(int adRewardTrigger) {
      this.adRewardTrigger = adRewardTrigger;
      return this;
    }

    public PositionBuilder setAdCount(int adCount) {
      this.adCount = adCount;
      return this;
    }

    @Override
    public Position build() {
      return new Position(posId, adCount, adRewardTrigger, super.buildUnknownFields());
    }
  }
}
