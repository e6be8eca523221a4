/*
 * Holds one immutable device description as a proto3 message and converts it to and from protobuf
 * bytes using the Wire runtime. A Builder starts from proto3 defaults (empty strings, zero,
 * DEVICE_UNKNOWN, null geo), and build() hands it to the constructor, which rejects null for every
 * field except geo. DeviceAdapter, exposed as ADAPTER, writes a field only when it differs from
 * that default. Decode refills a fresh Builder and keeps unrecognised tags and enum numbers as
 * unknown fields, so they are written again on re-encode. equals, hashCode and toString cover
 * every field plus those unknown fields.
 */
package com.tencent.protocol.sspservice;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.Syntax;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.Objects;

import okio.ByteString;

public final class Device extends Message<Device, Device.Builder> {
  /**
   * The one adapter instance for this type; the constructor passes it to the Message base class,
   * and a message that nests a Device encodes it through this field.
   */
  public static final ProtoAdapter<Device> ADAPTER = new DeviceAdapter();

  /**
   * Tag 1 is this field's identity on the wire, so renumbering any tag in this class breaks
   * reading data written with the old number. OMIT_IDENTITY describes the proto3 rule the adapter
   * applies by hand: a value equal to the default, here "", is not written at all.
   */
  @com.squareup.wire.WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY
  )
  public final String ua;

  @com.squareup.wire.WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY
  )
  public final String ip;

  @com.squareup.wire.WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY
  )
  public final String ipv6;

  @com.squareup.wire.WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY
  )
  public final String language;

  /**
   * The only field the constructor lets stay null; null is also its default, so an absent tag 5
   * decodes to null and a null geo is skipped by both encode and encodedSize.
   */
  @com.squareup.wire.WireField(
      tag = 5,
      adapter = "com.tencent.protocol.sspservice.Geo#ADAPTER",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY
  )
  public final Geo geo;

  @com.squareup.wire.WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY
  )
  public final String brand;

  @com.squareup.wire.WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY
  )
  public final String model;

  @com.squareup.wire.WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY
  )
  public final String os;

  @com.squareup.wire.WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY
  )
  public final String osv;

  /**
   * A plain int, so it cannot be null; 0 is both the default and the value left off the wire, so a
   * width of 0 and a missing width read back the same. Negative values are still written, as
   * standard int32 varints of ten bytes.
   */
  @com.squareup.wire.WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY
  )
  public final int width;

  @com.squareup.wire.WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY
  )
  public final int height;

  @com.squareup.wire.WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY
  )
  public final String orientation;

  @com.squareup.wire.WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY
  )
  public final String network;

  @com.squareup.wire.WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY
  )
  public final String carrier;

  /**
   * Enum field whose default DEVICE_UNKNOWN is the value omitted on the wire; a number on the wire
   * that DeviceType does not define is not stored here but among the unknown fields (see decode).
   */
  @com.squareup.wire.WireField(
      tag = 15,
      adapter = "com.tencent.protocol.sspservice.DeviceType#ADAPTER",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY
  )
  public final DeviceType devicetype;

  @com.squareup.wire.WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY
  )
  public final String idfa;

  /**
   * jsonName gives the camel-case key used when this message passes through JSON, while the Java
   * field keeps its underscore name; the other fields with a jsonName work the same way.
   */
  @com.squareup.wire.WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY,
      jsonName = "idfaMd5"
  )
  public final String idfa_md5;

  @com.squareup.wire.WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY
  )
  public final String imei;

  @com.squareup.wire.WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY,
      jsonName = "imeiMd5"
  )
  public final String imei_md5;

  @com.squareup.wire.WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY
  )
  public final String oaid;

  @com.squareup.wire.WireField(
      tag = 21,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY,
      jsonName = "oaidMd5"
  )
  public final String oaid_md5;

  @com.squareup.wire.WireField(
      tag = 22,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY
  )
  public final String caid;

  @com.squareup.wire.WireField(
      tag = 23,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY,
      jsonName = "caidMd5"
  )
  public final String caid_md5;

  @com.squareup.wire.WireField(
      tag = 24,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY,
      jsonName = "androidId"
  )
  public final String android_id;

  @com.squareup.wire.WireField(
      tag = 25,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = com.squareup.wire.WireField.Label.OMIT_IDENTITY,
      jsonName = "androidIdM5"
  )
  public final String android_id_m5;

  /**
   * Called by Builder.build() with the unknown fields the Builder collected. Fields are checked in
   * declaration order, and an IllegalArgumentException names the first null found, so a Builder
   * with several nulls reports only the earliest one, for example ua before ip.
   */
  public Device(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    if (builder.ua == null) {
      throw new IllegalArgumentException("builder.ua == null");
    }
    this.ua = builder.ua;
    if (builder.ip == null) {
      throw new IllegalArgumentException("builder.ip == null");
    }
    this.ip = builder.ip;
    if (builder.ipv6 == null) {
      throw new IllegalArgumentException("builder.ipv6 == null");
    }
    this.ipv6 = builder.ipv6;
    if (builder.language == null) {
      throw new IllegalArgumentException("builder.language == null");
    }
    this.language = builder.language;
    // geo is copied without a check; null stands for an absent nested message, and encode skips
    // it.
    this.geo = builder.geo;
    if (builder.brand == null) {
      throw new IllegalArgumentException("builder.brand == null");
    }
    this.brand = builder.brand;
    if (builder.model == null) {
      throw new IllegalArgumentException("builder.model == null");
    }
    this.model = builder.model;
    if (builder.os == null) {
      throw new IllegalArgumentException("builder.os == null");
    }
    this.os = builder.os;
    if (builder.osv == null) {
      throw new IllegalArgumentException("builder.osv == null");
    }
    this.osv = builder.osv;
    // Ints need no null check, and any value, including 0 and negatives, is accepted as is.
    this.width = builder.width;
    this.height = builder.height;
    if (builder.orientation == null) {
      throw new IllegalArgumentException("builder.orientation == null");
    }
    this.orientation = builder.orientation;
    if (builder.network == null) {
      throw new IllegalArgumentException("builder.network == null");
    }
    this.network = builder.network;
    if (builder.carrier == null) {
      throw new IllegalArgumentException("builder.carrier == null");
    }
    this.carrier = builder.carrier;
    // The Builder starts at DEVICE_UNKNOWN and decode never yields null here, so only an explicit
    // setDevicetype(null) trips this check.
    if (builder.devicetype == null) {
      throw new IllegalArgumentException("builder.devicetype == null");
    }
    this.devicetype = builder.devicetype;
    if (builder.idfa == null) {
      throw new IllegalArgumentException("builder.idfa == null");
    }
    this.idfa = builder.idfa;
    if (builder.idfa_md5 == null) {
      throw new IllegalArgumentException("builder.idfa_md5 == null");
    }
    this.idfa_md5 = builder.idfa_md5;
    if (builder.imei == null) {
      throw new IllegalArgumentException("builder.imei == null");
    }
    this.imei = builder.imei;
    if (builder.imei_md5 == null) {
      throw new IllegalArgumentException("builder.imei_md5 == null");
    }
    this.imei_md5 = builder.imei_md5;
    if (builder.oaid == null) {
      throw new IllegalArgumentException("builder.oaid == null");
    }
    this.oaid = builder.oaid;
    if (builder.oaid_md5 == null) {
      throw new IllegalArgumentException("builder.oaid_md5 == null");
    }
    this.oaid_md5 = builder.oaid_md5;
    if (builder.caid == null) {
      throw new IllegalArgumentException("builder.caid == null");
    }
    this.caid = builder.caid;
    if (builder.caid_md5 == null) {
      throw new IllegalArgumentException("builder.caid_md5 == null");
    }
    this.caid_md5 = builder.caid_md5;
    if (builder.android_id == null) {
      throw new IllegalArgumentException("builder.android_id == null");
    }
    this.android_id = builder.android_id;
    if (builder.android_id_m5 == null) {
      throw new IllegalArgumentException("builder.android_id_m5 == null");
    }
    this.android_id_m5 = builder.android_id_m5;
  }

  @Override
  public boolean equals(Object other) {
    // Identity short-cut first; the instanceof test also rejects null, because instanceof is false
    // for null.
    if (other == this) return true;
    if (!(other instanceof Device)) return false;
    Device o = (Device) other;
    // Unknown fields count toward equality, so two devices with the same known fields but
    // different unrecognised tags from the wire are not equal. Internal.equals tolerates null,
    // which only matters for geo since the constructor forbids the others; width and height are
    // boxed for the call.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ua, o.ua)
        && Internal.equals(ip, o.ip)
        && Internal.equals(ipv6, o.ipv6)
        && Internal.equals(language, o.language)
        && Internal.equals(geo, o.geo)
        && Internal.equals(brand, o.brand)
        && Internal.equals(model, o.model)
        && Internal.equals(os, o.os)
        && Internal.equals(osv, o.osv)
        && Internal.equals(width, o.width)
        && Internal.equals(height, o.height)
        && Internal.equals(orientation, o.orientation)
        && Internal.equals(network, o.network)
        && Internal.equals(carrier, o.carrier)
        && Internal.equals(devicetype, o.devicetype)
        && Internal.equals(idfa, o.idfa)
        && Internal.equals(idfa_md5, o.idfa_md5)
        && Internal.equals(imei, o.imei)
        && Internal.equals(imei_md5, o.imei_md5)
        && Internal.equals(oaid, o.oaid)
        && Internal.equals(oaid_md5, o.oaid_md5)
        && Internal.equals(caid, o.caid)
        && Internal.equals(caid_md5, o.caid_md5)
        && Internal.equals(android_id, o.android_id)
        && Internal.equals(android_id_m5, o.android_id_m5);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from Message, where 0 means not yet computed. The fold
    // runs on the first call and is stored, which stays correct because every field is final. A
    // device whose hash really is 0 recomputes on each call and gets the same result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, wrapping on
      // int overflow; for example a running value of 2 and a field hash of 5 give 2 * 37 + 5 = 79.
      // Reordering these lines changes every hash, though equality is unaffected.
      result = result * 37 + (ua != null ? ua.hashCode() : 0);
      result = result * 37 + (ip != null ? ip.hashCode() : 0);
      result = result * 37 + (ipv6 != null ? ipv6.hashCode() : 0);
      result = result * 37 + (language != null ? language.hashCode() : 0);
      result = result * 37 + (geo != null ? geo.hashCode() : 0);
      result = result * 37 + (brand != null ? brand.hashCode() : 0);
      result = result * 37 + (model != null ? model.hashCode() : 0);
      result = result * 37 + (os != null ? os.hashCode() : 0);
      result = result * 37 + (osv != null ? osv.hashCode() : 0);
      // Integer.hashCode is the value itself, so a width of 300 adds exactly 300 at this step.
      result = result * 37 + Integer.hashCode(width);
      result = result * 37 + Integer.hashCode(height);
      result = result * 37 + (orientation != null ? orientation.hashCode() : 0);
      result = result * 37 + (network != null ? network.hashCode() : 0);
      result = result * 37 + (carrier != null ? carrier.hashCode() : 0);
      result = result * 37 + (devicetype != null ? devicetype.hashCode() : 0);
      result = result * 37 + (idfa != null ? idfa.hashCode() : 0);
      result = result * 37 + (idfa_md5 != null ? idfa_md5.hashCode() : 0);
      result = result * 37 + (imei != null ? imei.hashCode() : 0);
      result = result * 37 + (imei_md5 != null ? imei_md5.hashCode() : 0);
      result = result * 37 + (oaid != null ? oaid.hashCode() : 0);
      result = result * 37 + (oaid_md5 != null ? oaid_md5.hashCode() : 0);
      result = result * 37 + (caid != null ? caid.hashCode() : 0);
      result = result * 37 + (caid_md5 != null ? caid_md5.hashCode() : 0);
      result = result * 37 + (android_id != null ? android_id.hashCode() : 0);
      result = result * 37 + (android_id_m5 != null ? android_id_m5.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every part is appended with a leading ", ", and the first two characters are later swapped
    // for the class name, so the first field needs no special case.
    StringBuilder builder = new StringBuilder();
    // The constructor rejects null for every string, so these null checks always pass on a built
    // Device; empty strings still print, as "name=" with nothing after it.
    if (ua != null) {
      builder.append(", ua=");
      builder.append(Internal.sanitize(ua));
    }
    if (ip != null) {
      builder.append(", ip=");
      builder.append(Internal.sanitize(ip));
    }
    if (ipv6 != null) {
      builder.append(", ipv6=");
      builder.append(Internal.sanitize(ipv6));
    }
    if (language != null) {
      builder.append(", language=");
      builder.append(Internal.sanitize(language));
    }
    // Nested messages and the enum are appended through their own toString rather than through
    // Internal.sanitize.
    if (geo != null) {
      builder.append(", geo=");
      builder.append(geo);
    }
    if (brand != null) {
      builder.append(", brand=");
      builder.append(Internal.sanitize(brand));
    }
    if (model != null) {
      builder.append(", model=");
      builder.append(Internal.sanitize(model));
    }
    if (os != null) {
      builder.append(", os=");
      builder.append(Internal.sanitize(os));
    }
    if (osv != null) {
      builder.append(", osv=");
      builder.append(Internal.sanitize(osv));
    }
    // width and height are printed even at 0, so the text is never empty when the prefix swap
    // below runs.
    builder.append(", width=");
    builder.append(width);
    builder.append(", height=");
    builder.append(height);
    if (orientation != null) {
      builder.append(", orientation=");
      builder.append(Internal.sanitize(orientation));
    }
    if (network != null) {
      builder.append(", network=");
      builder.append(Internal.sanitize(network));
    }
    if (carrier != null) {
      builder.append(", carrier=");
      builder.append(Internal.sanitize(carrier));
    }
    if (devicetype != null) {
      builder.append(", devicetype=");
      builder.append(devicetype);
    }
    if (idfa != null) {
      builder.append(", idfa=");
      builder.append(Internal.sanitize(idfa));
    }
    if (idfa_md5 != null) {
      builder.append(", idfa_md5=");
      builder.append(Internal.sanitize(idfa_md5));
    }
    if (imei != null) {
      builder.append(", imei=");
      builder.append(Internal.sanitize(imei));
    }
    if (imei_md5 != null) {
      builder.append(", imei_md5=");
      builder.append(Internal.sanitize(imei_md5));
    }
    if (oaid != null) {
      builder.append(", oaid=");
      builder.append(Internal.sanitize(oaid));
    }
    if (oaid_md5 != null) {
      builder.append(", oaid_md5=");
      builder.append(Internal.sanitize(oaid_md5));
    }
    if (caid != null) {
      builder.append(", caid=");
      builder.append(Internal.sanitize(caid));
    }
    if (caid_md5 != null) {
      builder.append(", caid_md5=");
      builder.append(Internal.sanitize(caid_md5));
    }
    if (android_id != null) {
      builder.append(", android_id=");
      builder.append(Internal.sanitize(android_id));
    }
    if (android_id_m5 != null) {
      builder.append(", android_id_m5=");
      builder.append(Internal.sanitize(android_id_m5));
    }
    // replace(0, 2, ...) turns the leading ", " into "Device{"; for example ", ua=x, ip=" becomes
    // "Device{ua=x, ip=", and the closing brace is added after it.
    return builder.replace(0, 2, "Device{").append('}').toString();
  }

  @Override
  public Builder newBuilder() {
    // Every default of the new Builder is overwritten, so it starts as an exact mirror of this
    // device; geo is shared by reference, not copied.
    Builder builder = new Builder();
    builder.ua = ua;
    builder.ip = ip;
    builder.ipv6 = ipv6;
    builder.language = language;
    builder.geo = geo;
    builder.brand = brand;
    builder.model = model;
    builder.os = os;
    builder.osv = osv;
    builder.width = width;
    builder.height = height;
    builder.orientation = orientation;
    builder.network = network;
    builder.carrier = carrier;
    builder.devicetype = devicetype;
    builder.idfa = idfa;
    builder.idfa_md5 = idfa_md5;
    builder.imei = imei;
    builder.imei_md5 = imei_md5;
    builder.oaid = oaid;
    builder.oaid_md5 = oaid_md5;
    builder.caid = caid;
    builder.caid_md5 = caid_md5;
    builder.android_id = android_id;
    builder.android_id_m5 = android_id_m5;
    // Carrying the unknown fields over means that building this Builder unchanged yields an equal
    // Device, unrecognised tags included.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * A mutable collector with public fields; values can be assigned directly or through the
   * chaining setters, and nothing is checked until build().
   */
  public static final class Builder extends Message.Builder<Device, Builder> {
    public String ua;

    public String ip;

    public String ipv6;

    public String language;

    public Geo geo;

    public String brand;

    public String model;

    public String os;

    public String osv;

    public int width;

    public int height;

    public String orientation;

    public String network;

    public String carrier;

    public DeviceType devicetype;

    public String idfa;

    public String idfa_md5;

    public String imei;

    public String imei_md5;

    public String oaid;

    public String oaid_md5;

    public String caid;

    public String caid_md5;

    public String android_id;

    public String android_id_m5;

    /**
     * Sets every field to the same default the adapter omits, so building a fresh Builder gives a
     * Device that encodes to zero bytes; geo keeps the null it gets by Java field default.
     */
    public Builder() {
      ua = "";
      ip = "";
      ipv6 = "";
      language = "";
      brand = "";
      model = "";
      os = "";
      osv = "";
      width = 0;
      height = 0;
      orientation = "";
      network = "";
      carrier = "";
      // This must stay the same constant that encode and encodedSize compare against, otherwise
      // every default device would start writing tag 15.
      devicetype = DeviceType.DEVICE_UNKNOWN;
      idfa = "";
      idfa_md5 = "";
      imei = "";
      imei_md5 = "";
      oaid = "";
      oaid_md5 = "";
      caid = "";
      caid_md5 = "";
      android_id = "";
      android_id_m5 = "";
    }

    /**
     * ua
     */
    public Builder setUa(String ua) {
      // Like every setter here, it stores the value without a null check and returns this for
      // chaining; a null string is rejected only later, when build() reaches the constructor.
      this.ua = ua;
      return this;
    }

    public Builder setIp(String ip) {
      this.ip = ip;
      return this;
    }

    public Builder setIpv6(String ipv6) {
      this.ipv6 = ipv6;
      return this;
    }

    public Builder setLanguage(String language) {
      this.language = language;
      return this;
    }

    /**
     * Accepts null, which build() allows, and replaces any earlier Geo instead of merging fields
     * into it.
     */
    public Builder setGeo(Geo geo) {
      this.geo = geo;
      return this;
    }

    public Builder setBrand(String brand) {
      this.brand = brand;
      return this;
    }

    public Builder setModel(String model) {
      this.model = model;
      return this;
    }

    public Builder setOs(String os) {
      this.os = os;
      return this;
    }

    /**
     * os version
     */
    public Builder setOsv(String osv) {
      this.osv = osv;
      return this;
    }

    /**
     * Negative values are not checked and are encoded as ten-byte varints.
     */
    public Builder setWidth(int width) {
      this.width = width;
      return this;
    }

    public Builder setHeight(int height) {
      this.height = height;
      return this;
    }

    public Builder setOrientation(String orientation) {
      this.orientation = orientation;
      return this;
    }

    public Builder setNetwork(String network) {
      this.network = network;
      return this;
    }

    public Builder setCarrier(String carrier) {
      this.carrier = carrier;
      return this;
    }

    /**
     * Passing null here makes build() throw; to clear the field, set DEVICE_UNKNOWN instead.
     */
    public Builder setDevicetype(DeviceType devicetype) {
      this.devicetype = devicetype;
      return this;
    }

    public Builder setIdfa(String idfa) {
      this.idfa = idfa;
      return this;
    }

    /**
     * the md5 of idfa
     */
    public Builder setIdfaMd5(String idfa_md5) {
      this.idfa_md5 = idfa_md5;
      return this;
    }

    public Builder setImei(String imei) {
      this.imei = imei;
      return this;
    }

    /**
     * the md5 of imei
     */
    public Builder setImeiMd5(String imei_md5) {
      this.imei_md5 = imei_md5;
      return this;
    }

    public Builder setOaid(String oaid) {
      this.oaid = oaid;
      return this;
    }

    /**
     * the md5 of oaid
     */
    public Builder setOaidMd5(String oaid_md5) {
      this.oaid_md5 = oaid_md5;
      return this;
    }

    public Builder setCaid(String caid) {
      this.caid = caid;
      return this;
    }

    /**
     * the md5 of caid
     */
    public Builder setCaidMd5(String caid_md5) {
      this.caid_md5 = caid_md5;
      return this;
    }

    public Builder setAndroidId(String android_id) {
      this.android_id = android_id;
      return this;
    }

    /**
     * the md5 of android_id
     */
    public Builder setAndroidIdM5(String android_id_m5) {
      this.android_id_m5 = android_id_m5;
      return this;
    }

    @Override
    public Device build() {
      // buildUnknownFields returns what addUnknownField and addUnknownFields recorded, whether
      // from decode or from newBuilder, so those fields travel with the new instance.
      return new Device(this, super.buildUnknownFields());
    }
  }

  /**
   * encodedSize and encode must skip exactly the same defaults: an enclosing message writes this
   * size as a length prefix before the bytes, and any mismatch between the two corrupts that
   * prefix.
   */
  private static final class DeviceAdapter extends ProtoAdapter<Device> {
    public DeviceAdapter() {
      // LENGTH_DELIMITED is how a Device is framed when nested in another message, the string
      // names the type when it is packed into google.protobuf.Any, and the null identity means no
      // Device value is omitted as a default.
      super(FieldEncoding.LENGTH_DELIMITED, Device.class, "type.googleapis.com/com.tencent.protocol.sspservice.Device", Syntax.PROTO_3, null);
    }

    @Override
    public int encodedSize(Device value) {
      // Adds the tagged size of each non-default field plus the raw unknown bytes. A string costs
      // key, varint length and UTF-8 bytes: ua "abc" at tag 1 is 1 + 1 + 3 = 5 bytes, while the
      // same value at tag 16 or above needs a two-byte key, so 6. Objects.equals(value.width, 0)
      // boxes both sides and compares Integer values.
      return (Objects.equals(value.ua, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(1, value.ua))
          + (Objects.equals(value.ip, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(2, value.ip))
          + (Objects.equals(value.ipv6, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(3, value.ipv6))
          + (Objects.equals(value.language, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(4, value.language))
          + (Objects.equals(value.geo, null) ? 0 : Geo.ADAPTER.encodedSizeWithTag(5, value.geo))
          + (Objects.equals(value.brand, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(6, value.brand))
          + (Objects.equals(value.model, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(7, value.model))
          + (Objects.equals(value.os, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(8, value.os))
          + (Objects.equals(value.osv, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(9, value.osv))
          + (Objects.equals(value.width, 0) ? 0 : ProtoAdapter.INT32.encodedSizeWithTag(10, value.width))
          + (Objects.equals(value.height, 0) ? 0 : ProtoAdapter.INT32.encodedSizeWithTag(11, value.height))
          + (Objects.equals(value.orientation, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(12, value.orientation))
          + (Objects.equals(value.network, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(13, value.network))
          + (Objects.equals(value.carrier, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(14, value.carrier))
          + (Objects.equals(value.devicetype, DeviceType.DEVICE_UNKNOWN) ? 0 : DeviceType.ADAPTER.encodedSizeWithTag(15, value.devicetype))
          + (Objects.equals(value.idfa, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(16, value.idfa))
          + (Objects.equals(value.idfa_md5, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(17, value.idfa_md5))
          + (Objects.equals(value.imei, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(18, value.imei))
          + (Objects.equals(value.imei_md5, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(19, value.imei_md5))
          + (Objects.equals(value.oaid, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(20, value.oaid))
          + (Objects.equals(value.oaid_md5, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(21, value.oaid_md5))
          + (Objects.equals(value.caid, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(22, value.caid))
          + (Objects.equals(value.caid_md5, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(23, value.caid_md5))
          + (Objects.equals(value.android_id, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(24, value.android_id))
          + (Objects.equals(value.android_id_m5, "") ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(25, value.android_id_m5))
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Device value) throws IOException {
      // Writes fields in ascending tag order, each only when it differs from its default, matching
      // encodedSize term by term.
      if (!Objects.equals(value.ua, "")) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ua);
      if (!Objects.equals(value.ip, "")) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ip);
      if (!Objects.equals(value.ipv6, "")) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.ipv6);
      if (!Objects.equals(value.language, "")) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.language);
      // geo is written whenever it is non-null, even if every field inside it is a default; such a
      // Geo still costs two bytes, its key and a zero length.
      if (!Objects.equals(value.geo, null)) Geo.ADAPTER.encodeWithTag(writer, 5, value.geo);
      if (!Objects.equals(value.brand, "")) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.brand);
      if (!Objects.equals(value.model, "")) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.model);
      if (!Objects.equals(value.os, "")) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.os);
      if (!Objects.equals(value.osv, "")) ProtoAdapter.STRING.encodeWithTag(writer, 9, value.osv);
      // For example width 300 is written as key 0x50, which is tag 10 shifted left three bits with
      // varint type 0, followed by the varint bytes 0xAC 0x02, three bytes in all.
      if (!Objects.equals(value.width, 0)) ProtoAdapter.INT32.encodeWithTag(writer, 10, value.width);
      if (!Objects.equals(value.height, 0)) ProtoAdapter.INT32.encodeWithTag(writer, 11, value.height);
      if (!Objects.equals(value.orientation, "")) ProtoAdapter.STRING.encodeWithTag(writer, 12, value.orientation);
      if (!Objects.equals(value.network, "")) ProtoAdapter.STRING.encodeWithTag(writer, 13, value.network);
      if (!Objects.equals(value.carrier, "")) ProtoAdapter.STRING.encodeWithTag(writer, 14, value.carrier);
      // The enum is written as the varint of its number under tag 15; a one-byte key is enough up
      // to tag 15, since 15 << 3 is 120, below 128.
      if (!Objects.equals(value.devicetype, DeviceType.DEVICE_UNKNOWN)) DeviceType.ADAPTER.encodeWithTag(writer, 15, value.devicetype);
      if (!Objects.equals(value.idfa, "")) ProtoAdapter.STRING.encodeWithTag(writer, 16, value.idfa);
      if (!Objects.equals(value.idfa_md5, "")) ProtoAdapter.STRING.encodeWithTag(writer, 17, value.idfa_md5);
      if (!Objects.equals(value.imei, "")) ProtoAdapter.STRING.encodeWithTag(writer, 18, value.imei);
      if (!Objects.equals(value.imei_md5, "")) ProtoAdapter.STRING.encodeWithTag(writer, 19, value.imei_md5);
      if (!Objects.equals(value.oaid, "")) ProtoAdapter.STRING.encodeWithTag(writer, 20, value.oaid);
      if (!Objects.equals(value.oaid_md5, "")) ProtoAdapter.STRING.encodeWithTag(writer, 21, value.oaid_md5);
      if (!Objects.equals(value.caid, "")) ProtoAdapter.STRING.encodeWithTag(writer, 22, value.caid);
      if (!Objects.equals(value.caid_md5, "")) ProtoAdapter.STRING.encodeWithTag(writer, 23, value.caid_md5);
      if (!Objects.equals(value.android_id, "")) ProtoAdapter.STRING.encodeWithTag(writer, 24, value.android_id);
      if (!Objects.equals(value.android_id_m5, "")) ProtoAdapter.STRING.encodeWithTag(writer, 25, value.android_id_m5);
      // Unknown fields are appended last as the raw bytes they were read as, so tags this class
      // does not know survive a decode and encode round trip, although they move behind the known
      // fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Device decode(ProtoReader reader) throws IOException {
      // The fresh Builder supplies the defaults, so any tag absent from the input keeps its proto3
      // default value.
      Builder builder = new Builder();
      // beginMessage returns a token that must be passed back to endMessageAndGetUnknownFields
      // after the loop; it limits reading to this message's bytes.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A tag repeated in the input overwrites the
      // earlier value through its setter, so the last occurrence wins, geo included.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setUa(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.setIp(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setIpv6(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.setLanguage(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.setGeo(Geo.ADAPTER.decode(reader)); break;
          case 6: builder.setBrand(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.setModel(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.setOs(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.setOsv(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.setWidth(ProtoAdapter.INT32.decode(reader)); break;
          case 11: builder.setHeight(ProtoAdapter.INT32.decode(reader)); break;
          case 12: builder.setOrientation(ProtoAdapter.STRING.decode(reader)); break;
          case 13: builder.setNetwork(ProtoAdapter.STRING.decode(reader)); break;
          case 14: builder.setCarrier(ProtoAdapter.STRING.decode(reader)); break;
          case 15: {
            try {
              // DeviceType.ADAPTER.decode throws EnumConstantNotFoundException for a number
              // DeviceType does not define.
              builder.setDevicetype(DeviceType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Instead of failing, the raw number is kept as an unknown VARINT field under tag
              // 15, and devicetype keeps its earlier value, normally DEVICE_UNKNOWN; encode later
              // writes the number back from the unknown fields.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 16: builder.setIdfa(ProtoAdapter.STRING.decode(reader)); break;
          case 17: builder.setIdfaMd5(ProtoAdapter.STRING.decode(reader)); break;
          case 18: builder.setImei(ProtoAdapter.STRING.decode(reader)); break;
          case 19: builder.setImeiMd5(ProtoAdapter.STRING.decode(reader)); break;
          case 20: builder.setOaid(ProtoAdapter.STRING.decode(reader)); break;
          case 21: builder.setOaidMd5(ProtoAdapter.STRING.decode(reader)); break;
          case 22: builder.setCaid(ProtoAdapter.STRING.decode(reader)); break;
          case 23: builder.setCaidMd5(ProtoAdapter.STRING.decode(reader)); break;
          case 24: builder.setAndroidId(ProtoAdapter.STRING.decode(reader)); break;
          case 25: builder.setAndroidIdM5(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skips a tag this class does not handle and records it in the reader, so it comes
            // back with the unknown fields below.
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes the scope opened by beginMessage and adds the fields skipped by readUnknownField to
      // those already added for unrecognised enum numbers.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      // Decoded strings are never null, so the constructor's null checks pass for any input that
      // parsed.
      return builder.build();
    }

    @Override
    public Device redact(Device value) {
      // Starts from a full copy; no field of this message is handled as sensitive here, so
      // strings, ints and the enum keep their values.
      Builder builder = value.newBuilder();
      // Geo is redacted through its own adapter, so whatever it hides is decided there.
      if (builder.geo != null) builder.geo = Geo.ADAPTER.redact(builder.geo);
      // Dropping unknown fields means unrecognised tags and unrecognised devicetype numbers do not
      // appear in the redacted copy.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
