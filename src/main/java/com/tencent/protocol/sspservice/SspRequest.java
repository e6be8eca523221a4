/*
 * Carries one ad request as an immutable proto3 message made of a request id, optional App and
 * Device sub-messages and a list of Position slots. SspRequestBuilder collects the parts. The
 * private adapter decodes into a builder before building, encodes straight from the message, and
 * nests the App, Device and Position adapters for the sub-messages. The constructor stores the
 * list through Internal.immutableCopyOf, while newBuilder gives the builder its own list through
 * Internal.copyOf. Unrecognised tags are kept as unknown fields and written back.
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
import java.util.List;
import java.util.Objects;

import okio.ByteString;

public final class SspRequest extends Message<SspRequest, SspRequest.SspRequestBuilder> {
  public static final ProtoAdapter<SspRequest> ADAPTER = new SspRequestAdapter();

  /**
   * request_id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.OMIT_IDENTITY,
      jsonName = "requestId"
  )
  public final String request_id;

  /**
   * 应用
   */
  @WireField(
      tag = 2,
      adapter = "com.tencent.protocol.sspservice.App#ADAPTER",
      label = WireField.Label.OMIT_IDENTITY
  )
  public final App app;

  /**
   * 设备
   */
  @WireField(
      tag = 3,
      adapter = "com.tencent.protocol.sspservice.Device#ADAPTER",
      label = WireField.Label.OMIT_IDENTITY
  )
  public final Device device;

  /**
   * 广告位
   */
  @WireField(
      tag = 4,
      adapter = "com.tencent.protocol.sspservice.Position#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Position> position;

  public SspRequest(String request_id, App app, Device device, List<Position> position) {
    // Starts with no unknown fields; decoding uses the five-argument form instead.
    this(request_id, app, device, position, ByteString.EMPTY);
  }

  public SspRequest(String request_id, App app, Device device, List<Position> position, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // request_id has no null form, so a builder whose requestId was set to null fails here at
    // build time. app and device may be null, meaning absent.
    if (request_id == null) {
      throw new IllegalArgumentException("request_id == null");
    }
    this.request_id = request_id;
    this.app = app;
    this.device = device;
    this.position = Internal.immutableCopyOf("position", position);
  }

  @Override
  public SspRequestBuilder newBuilder() {
    SspRequestBuilder builder = new SspRequestBuilder();
    builder.requestId = request_id;
    builder.app = app;
    builder.device = device;
    builder.position = Internal.copyOf(position);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SspRequest)) return false;
    SspRequest o = (SspRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(request_id, o.request_id)
        && Internal.equals(app, o.app)
        && Internal.equals(device, o.device)
        && position.equals(o.position);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // 0 marks the hash as not yet computed; the result is then cached in the inherited hashCode
    // field.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (request_id != null ? request_id.hashCode() : 0);
      result = result * 37 + (app != null ? app.hashCode() : 0);
      result = result * 37 + (device != null ? device.hashCode() : 0);
      result = result * 37 + position.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // request_id is never null after construction, so this line always runs, even for an empty id,
    // and gives the replace below a leading ", " to overwrite.
    if (request_id != null) builder.append(", request_id=").append(Internal.sanitize(request_id));
    if (app != null) builder.append(", app=").append(app);
    if (device != null) builder.append(", device=").append(device);
    if (!position.isEmpty()) builder.append(", position=").append(position);
    return builder.replace(0, 2, "SspRequest{").append('}').toString();
  }

  private static final class SspRequestAdapter extends ProtoAdapter<SspRequest> {
    public SspRequestAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SspRequest.class, "type.googleapis.com/com.tencent.protocol.sspservice.SspRequest", Syntax.PROTO_3, null);
    }

    @Override
    public int encodedSize(SspRequest value) {
      int size = 0;
      // An empty id, like an absent sub-message, is not written; this matches the test in encode,
      // so the size stays exact.
      size += !Objects.equals(value.request_id, "") ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.request_id) : 0;
      size += !Objects.equals(value.app, null) ? App.ADAPTER.encodedSizeWithTag(2, value.app) : 0;
      size += !Objects.equals(value.device, null) ? Device.ADAPTER.encodedSizeWithTag(3, value.device) : 0;
      // Each Position is written as its own length-delimited record under tag 4, and an empty list
      // adds nothing.
      size += Position.ADAPTER.asRepeated().encodedSizeWithTag(4, value.position);
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, SspRequest value) throws IOException {
      if (!Objects.equals(value.request_id, "")) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.request_id);
      if (!Objects.equals(value.app, null)) App.ADAPTER.encodeWithTag(writer, 2, value.app);
      if (!Objects.equals(value.device, null)) Device.ADAPTER.encodeWithTag(writer, 3, value.device);
      Position.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.position);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SspRequest decode(ProtoReader reader) throws IOException {
      SspRequestBuilder builder = new SspRequestBuilder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setRequestId(ProtoAdapter.STRING.decode(reader)); break;
          // A later tag 2 replaces an earlier app through the setter rather than combining with
          // it.
          case 2: builder.setApp(App.ADAPTER.decode(reader)); break;
          case 3: builder.setDevice(Device.ADAPTER.decode(reader)); break;
          // Each occurrence of tag 4 appends one Position, so the slots keep the order they had on
          // the wire.
          case 4: builder.position.add(Position.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SspRequest redact(SspRequest value) {
      SspRequestBuilder builder = value.newBuilder();
      // Sub-messages are redacted through their own adapters, and each Position in the builder's
      // list is replaced by its redacted form before a new message is built.
      if (builder.app != null) builder.app = App.ADAPTER.redact(builder.app);
      if (builder.device != null) builder.device = Device.ADAPTER.redact(builder.device);
      Internal.redactElements(builder.position, Position.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class SspRequestBuilder extends Message.Builder<SspRequest, SspRequestBuilder> {
    /**
     * Defaults to the empty string so that a fresh builder builds without tripping the null check.
     * app and device start null, meaning absent.
     */
    public String requestId = "";

    public App app;

    public Device device;

    /**
     * This list has no setter; callers add to it or replace it directly before build.
     */
    public List<Position> position;

    public SspRequestBuilder() {
      // Created for each builder so that decode can append to it at once.
      position = Internal.newMutableList();
    }

    /**
     * request_id
     */
    public SspRequestBuilder setRequestId(String requestId) {
      this.requestId = requestId;
      return this;
    }

    /**
     * 应用
     */
    public SspRequestBuilder setApp(App app) {
      this.app = app;
      return this;
    }

    @Override
    public SspRequest build() {
      return new SspRequest(requestId, app, device, position, super.buildUnknownFields());
    }

    /**
     * 设备
     */
    public SspRequestBuilder setDevice(Device device) {
      this.device = device;
      return this;
    }
  }
}
