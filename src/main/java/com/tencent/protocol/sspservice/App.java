/*
 * Protocol Buffers (proto3) message with three string fields, encoded and decoded by the Square
 * Wire library through AppAdapter and built with AppBuilder. The fields are immutable and never
 * null: the constructor rejects null, and the builder defaults each field to "", so a decoded
 * message that lacks a field holds "". Encoding skips fields equal to "", which is the proto3
 * default. Tags the adapter does not know are kept as unknown fields and written back out.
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
 * 应用信息
 */
public final class App extends Message<App, App.AppBuilder> {
  /**
   * Shared codec instance, handed to every App through the constructor's super call.
   */
  public static final ProtoAdapter<App> ADAPTER = new AppAdapter();

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.OMIT_IDENTITY,
      jsonName = "appId"
  )
  public final String app_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.OMIT_IDENTITY,
      jsonName = "packageName"
  )
  public final String package_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.OMIT_IDENTITY,
      jsonName = "appVersion"
  )
  public final String app_version;

  public App(String app_id, String package_name, String app_version) {
    // A message built directly carries no unknown fields.
    this(app_id, package_name, app_version, ByteString.EMPTY);
  }

  public App(String app_id, String package_name, String app_version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Null is rejected, and absence is expressed as "", which encode then omits.
    if (app_id == null) {
      throw new IllegalArgumentException("app_id == null");
    }
    this.app_id = app_id;
    if (package_name == null) {
      throw new IllegalArgumentException("package_name == null");
    }
    this.package_name = package_name;
    if (app_version == null) {
      throw new IllegalArgumentException("app_version == null");
    }
    this.app_version = app_version;
  }

  @Override
  public AppBuilder newBuilder() {
    AppBuilder builder = new AppBuilder();
    builder.appId = app_id;
    builder.packageName = package_name;
    builder.appVersion = app_version;
    // Unknown fields are carried into the builder so that a rebuilt message encodes them again.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof App)) return false;
    App o = (App) other;
    // Unknown fields count toward equality, so two messages with the same three strings but
    // different preserved bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(app_id, o.app_id)
        && Internal.equals(package_name, o.package_name)
        && Internal.equals(app_version, o.app_version);
  }

  @Override
  public int hashCode() {
    // hashCode here is the cached field inherited from Message, where 0 means not yet computed; a
    // hash that really is 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 before adding the next field's hash, so field order affects the
      // result.
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      result = result * 37 + (package_name != null ? package_name.hashCode() : 0);
      result = result * 37 + (app_version != null ? app_version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each field is appended with a leading ", ", and the replace then turns the first two
    // characters into "App{". Example: "a", "p" and "1" give App{app_id=a, package_name=p,
    // app_version=1}.
    builder.append(", app_id=").append(Internal.sanitize(app_id));
    builder.append(", package_name=").append(Internal.sanitize(package_name));
    builder.append(", app_version=").append(Internal.sanitize(app_version));
    return builder.replace(0, 2, "App{").append('}').toString();
  }

  private static final class AppAdapter extends ProtoAdapter<App> {
    public AppAdapter() {
      // Length-delimited because a nested App is written as a byte block; the type URL names this
      // message when it is packed into google.protobuf.Any.
      super(FieldEncoding.LENGTH_DELIMITED, App.class, "type.googleapis.com/com.tencent.protocol.sspservice.App", Syntax.PROTO_3, null);
    }

    @Override
    public int encodedSize(App value) {
      int size = 0;
      // encodedSize must apply the same skip rule as encode, or the length prefix of a nested App
      // would not match its bytes. Example: app_id "ab" costs 1 tag byte, 1 length byte and 2 data
      // bytes, so 4 bytes in all.
      if (!Objects.equals(value.app_id, "")) size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.app_id);
      if (!Objects.equals(value.package_name, "")) size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.package_name);
      if (!Objects.equals(value.app_version, "")) size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.app_version);
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, App value) throws IOException {
      if (!Objects.equals(value.app_id, "")) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.app_id);
      if (!Objects.equals(value.package_name, "")) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.package_name);
      if (!Objects.equals(value.app_version, "")) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.app_version);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public App decode(ProtoReader reader) throws IOException {
      AppBuilder builder = new AppBuilder();
      // The token from beginMessage is passed to endMessageAndGetUnknownFields, which ties the two
      // calls together so the reader knows where this message ends.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last occurrence wins.
          case 1: builder.setAppId(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.setPackageName(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setAppVersion(ProtoAdapter.STRING.decode(reader)); break;
          // An unrecognized tag is read and kept rather than dropped, and
          // endMessageAndGetUnknownFields returns it below.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public App redact(App value) {
      AppBuilder builder = value.newBuilder();
      // Redaction removes only the unknown fields; none of the three strings is marked for
      // redaction, so all three are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class AppBuilder extends Message.Builder<App, AppBuilder> {
    /**
     * The "" default matches the proto3 default, so build succeeds for a field that was never set,
     * while setting null makes build throw.
     */
    public String appId = "";

    public String packageName = "";

    public String appVersion = "";

    public AppBuilder setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public AppBuilder setPackageName(String packageName) {
      this.packageName = packageName;
      return this;
    }

    public AppBuilder setAppVersion(String appVersion) {
      this.appVersion = appVersion;
      return this;
    }

    @Override
    public App build() {
      // buildUnknownFields gathers what addUnknownFields collected in decode or newBuilder.
      return new App(appId, packageName, appVersion, super.buildUnknownFields());
    }
  }
}
