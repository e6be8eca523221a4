/*
 * Holds a latitude, a longitude and a location type as an immutable proto3 message that the Wire
 * library reads and writes through the shared ADAPTER. GeoBuilder collects field values, and
 * build() hands them to the four-argument constructor, which rejects a null type. newBuilder
 * copies a message back into a builder. On encode, the adapter leaves out any field equal to its
 * proto3 default (0.0 or LOCATION_UNKNOWN), so encodedSize and encode must skip exactly the same
 * fields. Tags the decoder does not know are kept as unknownFields and written back after the
 * known fields.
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
 * 地理位置
 */
public final class Geo extends Message<Geo, Geo.GeoBuilder> {
  /**
   * Every constructor passes this adapter to the Message base, so serialization of any Geo goes
   * through this one GeoAdapter.
   */
  public static final ProtoAdapter<Geo> ADAPTER = new GeoAdapter();

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
      label = WireField.Label.OMIT_IDENTITY,
      jsonName = "lat"
  )
  public final double lat;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
      label = WireField.Label.OMIT_IDENTITY,
      jsonName = "lon"
  )
  public final double lon;

  /**
   * A built message never holds null here, because the constructor throws on null. The default
   * LOCATION_UNKNOWN is not written to the wire.
   */
  @WireField(
      tag = 3,
      adapter = "com.tencent.protocol.sspservice.LocationType#ADAPTER",
      label = WireField.Label.OMIT_IDENTITY,
      jsonName = "type"
  )
  public final LocationType type;

  public Geo(double lat, double lon, LocationType type) {
    this(lat, lon, type, ByteString.EMPTY);
  }

  public Geo(double lat, double lon, LocationType type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.lat = lat;
    this.lon = lon;
    // The builder starts with LOCATION_UNKNOWN, so only an explicit setType(null) or a direct
    // constructor call with null reaches this throw.
    if (type == null) {
      throw new IllegalArgumentException("type == null");
    }
    this.type = type;
  }

  @Override
  public GeoBuilder newBuilder() {
    GeoBuilder builder = new GeoBuilder();
    builder.lat = lat;
    builder.lon = lon;
    builder.type = type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Geo)) return false;
    Geo o = (Geo) other;
    // Unknown fields take part in equality, so two messages with the same lat, lon and type but
    // different unparsed bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(lat, o.lat)
        && Internal.equals(lon, o.lon)
        && Internal.equals(type, o.type);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed. A
    // message whose hash really is 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + Double.hashCode(lat);
      result = result * 37 + Double.hashCode(lon);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", lat=").append(lat);
    builder.append(", lon=").append(lon);
    builder.append(", type=").append(type);
    return builder.replace(0, 2, "Geo{").append('}').toString();
  }

  private static final class GeoAdapter extends ProtoAdapter<Geo> {
    public GeoAdapter() {
      // LENGTH_DELIMITED because a nested message is written as length-prefixed bytes. The type
      // URL names this message for Any packing.
      super(FieldEncoding.LENGTH_DELIMITED, Geo.class, "type.googleapis.com/com.tencent.protocol.sspservice.Geo", Syntax.PROTO_3, null);
    }

    @Override
    public int encodedSize(Geo value) {
      int size = 0;
      // Objects.equals boxes both values to Double, and Double.equals compares bits. So -0.0 does
      // not match 0.0 and is encoded, while 0.0 is skipped.
      if (!Objects.equals(value.lat, 0.0)) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.lat);
      if (!Objects.equals(value.lon, 0.0)) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.lon);
      if (!Objects.equals(value.type, LocationType.LOCATION_UNKNOWN)) size += LocationType.ADAPTER.encodedSizeWithTag(3, value.type);
      // Unknown fields count as their raw byte length, matching the writeBytes call in encode.
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, Geo value) throws IOException {
      if (!Objects.equals(value.lat, 0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.lat);
      if (!Objects.equals(value.lon, 0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.lon);
      if (!Objects.equals(value.type, LocationType.LOCATION_UNKNOWN)) LocationType.ADAPTER.encodeWithTag(writer, 3, value.type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Geo decode(ProtoReader reader) throws IOException {
      GeoBuilder builder = new GeoBuilder();
      // The token must be handed back to endMessageAndGetUnknownFields to close this message's
      // bounds.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setLat(ProtoAdapter.DOUBLE.decode(reader)); break;
          case 2: builder.setLon(ProtoAdapter.DOUBLE.decode(reader)); break;
          case 3: {
            try {
              builder.setType(LocationType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number missing from LocationType is kept as a varint unknown field, so
              // re-encoding preserves it while type stays at its default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Collects the fields stored by readUnknownField and by the catch block above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Geo redact(Geo value) {
      // No known field is redacted; the only change is dropping the unknown fields.
      GeoBuilder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class GeoBuilder extends Message.Builder<Geo, GeoBuilder> {
    public double lat = 0.0;

    public double lon = 0.0;

    /**
     * These defaults match the values encode skips, so a field absent on the wire decodes to the
     * same value.
     */
    public LocationType type = LocationType.LOCATION_UNKNOWN;

    public GeoBuilder setLat(double lat) {
      this.lat = lat;
      return this;
    }

    public GeoBuilder setLon(double lon) {
      this.lon = lon;
      return this;
    }

    public GeoBuilder setType(LocationType type) {
      this.type = type;
      return this;
    }

    @Override
    public Geo build() {
      return new Geo(lat, lon, type, super.buildUnknownFields());
    }
  }
}
