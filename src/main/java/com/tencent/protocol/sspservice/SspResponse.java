/*
 * Carries the answer to an ad request as an immutable proto3 message: a status code, an error
 * message, the request id and a list of PosAd entries. SspResponseBuilder gathers the values. The
 * private adapter decodes by filling a builder tag by tag and encodes straight from the message's
 * fields, handing each PosAd to PosAd.ADAPTER. Values of 0 and the empty string are left out of
 * the bytes and come back from the builder's initial values on decode. Unrecognised tags survive
 * as unknown fields.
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

public final class SspResponse extends Message<SspResponse, SspResponse.SspResponseBuilder> {
  public static final ProtoAdapter<SspResponse> ADAPTER = new SspResponseAdapter();

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.OMIT_IDENTITY
  )
  public final int code;

  /**
   * 错误信息
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.OMIT_IDENTITY,
      jsonName = "errMsg"
  )
  public final String err_msg;

  /**
   * 请求id
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.OMIT_IDENTITY,
      jsonName = "requestId"
  )
  public final String request_id;

  /**
   * 广告位
   */
  @WireField(
      tag = 4,
      adapter = "com.tencent.protocol.sspservice.PosAd#ADAPTER",
      label = WireField.Label.REPEATED,
      jsonName = "posAd"
  )
  public final List<PosAd> pos_ad;

  public SspResponse(int code, String err_msg, String request_id, List<PosAd> pos_ad) {
    this(code, err_msg, request_id, pos_ad, ByteString.EMPTY);
  }

  public SspResponse(int code, String err_msg, String request_id, List<PosAd> pos_ad, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.code = code;
    // Both strings must be non-null. The builder's empty-string defaults satisfy this, so only an
    // explicit set to null fails, with IllegalArgumentException at build.
    if (err_msg == null) {
      throw new IllegalArgumentException("err_msg == null");
    }
    this.err_msg = err_msg;
    if (request_id == null) {
      throw new IllegalArgumentException("request_id == null");
    }
    this.request_id = request_id;
    this.pos_ad = Internal.immutableCopyOf("pos_ad", pos_ad);
  }

  @Override
  public SspResponseBuilder newBuilder() {
    SspResponseBuilder builder = new SspResponseBuilder();
    builder.code = code;
    builder.errMsg = err_msg;
    builder.requestId = request_id;
    builder.posAd = Internal.copyOf(pos_ad);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SspResponse)) return false;
    SspResponse o = (SspResponse) other;
    // Checks unknown fields first and then each field; pos_ad must match element by element in the
    // same order.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(code, o.code)
        && Internal.equals(err_msg, o.err_msg)
        && Internal.equals(request_id, o.request_id)
        && pos_ad.equals(o.pos_ad);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Computed once and cached in the inherited hashCode field; a true result of 0 is recomputed
    // on each call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + Integer.hashCode(code);
      result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
      result = result * 37 + (request_id != null ? request_id.hashCode() : 0);
      result = result * 37 + pos_ad.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // code is always printed, even when 0, and its leading ", " is what the replace below turns
    // into "SspResponse{".
    builder.append(", code=").append(code);
    if (err_msg != null) builder.append(", err_msg=").append(Internal.sanitize(err_msg));
    if (request_id != null) builder.append(", request_id=").append(Internal.sanitize(request_id));
    if (!pos_ad.isEmpty()) builder.append(", pos_ad=").append(pos_ad);
    return builder.replace(0, 2, "SspResponse{").append('}').toString();
  }

  private static final class SspResponseAdapter extends ProtoAdapter<SspResponse> {
    public SspResponseAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SspResponse.class, "type.googleapis.com/com.tencent.protocol.sspservice.SspResponse", Syntax.PROTO_3, null);
    }

    @Override
    public int encodedSize(SspResponse value) {
      int size = 0;
      // Each scalar is sized only when it differs from its proto3 default, as in encode, so
      // SspResponse(0, "", "", empty list) with no unknown fields measures 0 bytes.
      if (!Objects.equals(value.code, 0)) size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.code);
      if (!Objects.equals(value.err_msg, "")) size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg);
      if (!Objects.equals(value.request_id, "")) size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.request_id);
      // Each PosAd counts as its own tagged, length-delimited record, and an empty list
      // contributes 0.
      size += PosAd.ADAPTER.asRepeated().encodedSizeWithTag(4, value.pos_ad);
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, SspResponse value) throws IOException {
      if (!Objects.equals(value.code, 0)) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.code);
      if (!Objects.equals(value.err_msg, "")) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
      if (!Objects.equals(value.request_id, "")) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.request_id);
      PosAd.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.pos_ad);
      // Unknown fields are appended after the known tags and are already counted by encodedSize.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SspResponse decode(ProtoReader reader) throws IOException {
      SspResponseBuilder builder = new SspResponseBuilder();
      long token = reader.beginMessage();
      // Loops until nextTag reports -1 at the message end. A repeated scalar tag keeps the last
      // value, and each tag 4 appends one PosAd in wire order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setCode(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.setErrMsg(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setRequestId(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.posAd.add(PosAd.ADAPTER.decode(reader)); break;
          default: {
            // The reader collects the skipped bytes, and they are attached below through
            // endMessageAndGetUnknownFields, keyed by the token from beginMessage.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SspResponse redact(SspResponse value) {
      SspResponseBuilder builder = value.newBuilder();
      // Only the PosAd entries and unknown fields are affected; code, err_msg and request_id pass
      // through unchanged.
      Internal.redactElements(builder.posAd, PosAd.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class SspResponseBuilder extends Message.Builder<SspResponse, SspResponseBuilder> {
    public int code = 0;

    /**
     * Empty-string defaults keep build clear of the constructor's null checks when a string field
     * was never set or never appeared in the input.
     */
    public String errMsg = "";

    public String requestId = "";

    /**
     * This list has no setter; PosAd entries are added to it directly, as decode does.
     */
    public List<PosAd> posAd;

    public SspResponseBuilder() {
      posAd = Internal.newMutableList();
    }

    public SspResponseBuilder setCode(int code) {
      this.code = code;
      return this;
    }

    /**
     * 请求id
     */
    public SspResponseBuilder setRequestId(String requestId) {
      this.requestId = requestId;
      return this;
    }

    /**
     * 错误信息
     */
    public SspResponseBuilder setErrMsg(String errMsg) {
      this.errMsg = errMsg;
      return this;
    }

    @Override
    public SspResponse build() {
      return new SspResponse(code, errMsg, requestId, posAd, super.buildUnknownFields());
    }
  }
}
