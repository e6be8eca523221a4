/*
 * Defines a protobuf message that holds six lists of tracking URL strings (tags 1 to 6) and
 * converts it to and from the proto3 wire format with the Wire library. Values are made by a
 * TrackingBuilder or by the nested adapter's decode. decode fills a fresh builder's lists tag by
 * tag and then calls build, which passes the lists and any unrecognised field bytes to the full
 * constructor. The adapter's encodedSize and encode walk the same six tags in the same order and
 * then append the unknown bytes, so the two must be changed together.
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

import okio.ByteString;

/**
 * There are no scalar fields, so "no value" for a field means an empty list; the builder starts
 * every list empty.
 */
public final class Tracking extends Message<Tracking, Tracking.TrackingBuilder> {
  /**
   * The constructors pass ADAPTER to Message, so every instance serialises through
   * TrackingAdapter.
   */
  public static final ProtoAdapter<Tracking> ADAPTER = new TrackingAdapter();

  /**
   * Repeated string field with tag 1; jsonName gives the camelCase key, and the other five fields
   * follow the same pattern with tags 2 to 6.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      jsonName = "impTrackUrls"
  )
  public final List<String> imp_track_urls;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      jsonName = "clickTrackUrls"
  )
  public final List<String> click_track_urls;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      jsonName = "downloadTrackUrls"
  )
  public final List<String> download_track_urls;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      jsonName = "installTrackUrls"
  )
  public final List<String> install_track_urls;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      jsonName = "closeTrackUrls"
  )
  public final List<String> close_track_urls;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      jsonName = "playTrackUrls"
  )
  public final List<String> play_track_urls;

  public Tracking(List<String> imp_track_urls, List<String> click_track_urls,
      List<String> download_track_urls, List<String> install_track_urls,
      List<String> close_track_urls, List<String> play_track_urls) {
    // Supplies ByteString.EMPTY as the unknown fields, so a value made this way carries no
    // unrecognised bytes.
    this(imp_track_urls, click_track_urls, download_track_urls, install_track_urls, close_track_urls, play_track_urls, ByteString.EMPTY);
  }

  public Tracking(List<String> imp_track_urls, List<String> click_track_urls,
      List<String> download_track_urls, List<String> install_track_urls,
      List<String> close_track_urls, List<String> play_track_urls, ByteString unknownFields) {
    // The adapter and unknown bytes go to Message before the lists are stored, as the Java rule
    // that super() comes first requires.
    super(ADAPTER, unknownFields);
    this.imp_track_urls = Internal.immutableCopyOf("imp_track_urls", imp_track_urls);
    this.click_track_urls = Internal.immutableCopyOf("click_track_urls", click_track_urls);
    this.download_track_urls = Internal.immutableCopyOf("download_track_urls", download_track_urls);
    this.install_track_urls = Internal.immutableCopyOf("install_track_urls", install_track_urls);
    this.close_track_urls = Internal.immutableCopyOf("close_track_urls", close_track_urls);
    this.play_track_urls = Internal.immutableCopyOf("play_track_urls", play_track_urls);
  }

  @Override
  public TrackingBuilder newBuilder() {
    // The unknown fields are carried over as well, so an unchanged builder builds a message that
    // equals this one; redact relies on clearing them afterwards.
    TrackingBuilder builder = new TrackingBuilder();
    builder.impTrackUrls = Internal.copyOf(imp_track_urls);
    builder.clickTrackUrls = Internal.copyOf(click_track_urls);
    builder.downloadTrackUrls = Internal.copyOf(download_track_urls);
    builder.installTrackUrls = Internal.copyOf(install_track_urls);
    builder.closeTrackUrls = Internal.copyOf(close_track_urls);
    builder.playTrackUrls = Internal.copyOf(play_track_urls);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Tracking)) return false;
    Tracking o = (Tracking) other;
    // Unknown bytes are compared first, so two messages with identical lists but different
    // unrecognised data are not equal.
    return unknownFields().equals(o.unknownFields())
        && imp_track_urls.equals(o.imp_track_urls)
        && click_track_urls.equals(o.click_track_urls)
        && download_track_urls.equals(o.download_track_urls)
        && install_track_urls.equals(o.install_track_urls)
        && close_track_urls.equals(o.close_track_urls)
        && play_track_urls.equals(o.play_track_urls);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result; 0 means not yet computed, so a hash that
    // really works out to 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next list's hash, e.g. unknown hash 1 and list
      // hash 2 gives 1 * 37 + 2 = 39 before the next list is mixed in.
      result = result * 37 + imp_track_urls.hashCode();
      result = result * 37 + click_track_urls.hashCode();
      result = result * 37 + download_track_urls.hashCode();
      result = result * 37 + install_track_urls.hashCode();
      result = result * 37 + close_track_urls.hashCode();
      result = result * 37 + play_track_urls.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!imp_track_urls.isEmpty()) builder.append(", imp_track_urls=").append(Internal.sanitize(imp_track_urls));
    if (!click_track_urls.isEmpty()) builder.append(", click_track_urls=").append(Internal.sanitize(click_track_urls));
    if (!download_track_urls.isEmpty()) builder.append(", download_track_urls=").append(Internal.sanitize(download_track_urls));
    if (!install_track_urls.isEmpty()) builder.append(", install_track_urls=").append(Internal.sanitize(install_track_urls));
    if (!close_track_urls.isEmpty()) builder.append(", close_track_urls=").append(Internal.sanitize(close_track_urls));
    if (!play_track_urls.isEmpty()) builder.append(", play_track_urls=").append(Internal.sanitize(play_track_urls));
    // Each present field adds a leading ", " that replace(0, 2, ...) swaps for "Tracking{"; with
    // only imp_track_urls set the text becomes "Tracking{imp_track_urls=...}", and with all lists
    // empty the end index is clamped to 0, giving "Tracking{}".
    return builder.replace(0, 2, "Tracking{").append('}').toString();
  }

  private static final class TrackingAdapter extends ProtoAdapter<Tracking> {
    public TrackingAdapter() {
      // Declares length-delimited encoding, the type URL and proto3 syntax for this message.
      super(FieldEncoding.LENGTH_DELIMITED, Tracking.class, "type.googleapis.com/com.tencent.protocol.sspservice.Tracking", Syntax.PROTO_3, null);
    }

    @Override
    public int encodedSize(Tracking value) {
      // Sums the tagged size of each repeated field plus the raw unknown bytes; this must match
      // exactly what encode writes.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.imp_track_urls)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.click_track_urls)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.download_track_urls)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.install_track_urls)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, value.close_track_urls)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(6, value.play_track_urls)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Tracking value) throws IOException {
      // Fields are written in tag order 1 to 6 and the unknown bytes last, the same set that
      // encodedSize counts.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.imp_track_urls);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.click_track_urls);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.download_track_urls);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.install_track_urls);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.close_track_urls);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, value.play_track_urls);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Tracking decode(ProtoReader reader) throws IOException {
      TrackingBuilder builder = new TrackingBuilder();
      // The token from beginMessage must be handed back to endMessageAndGetUnknownFields to close
      // this message and collect its unknown fields.
      long token = reader.beginMessage();
      // nextTag returns -1 when the message ends; each occurrence of a tag carries one string, so
      // repeated entries accumulate in wire order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // add works because the builder constructor gives every list a mutable empty list.
          case 1: builder.impTrackUrls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.clickTrackUrls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.downloadTrackUrls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.installTrackUrls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.closeTrackUrls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.playTrackUrls.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are read through the reader so they are kept as unknown fields
            // rather than dropped.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Tracking redact(Tracking value) {
      // Only the unknown fields are cleared; none of the six lists is altered.
      TrackingBuilder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * The lists are public and mutable so callers and decode can fill them directly before build.
   */
  public static final class TrackingBuilder extends Message.Builder<Tracking, TrackingBuilder> {
    public List<String> impTrackUrls;

    public List<String> clickTrackUrls;

    public List<String> downloadTrackUrls;

    public List<String> installTrackUrls;

    public List<String> closeTrackUrls;

    public List<String> playTrackUrls;

    public TrackingBuilder() {
      impTrackUrls = Internal.newMutableList();
      clickTrackUrls = Internal.newMutableList();
      downloadTrackUrls = Internal.newMutableList();
      installTrackUrls = Internal.newMutableList();
      closeTrackUrls = Internal.newMutableList();
      playTrackUrls = Internal.newMutableList();
    }

    @Override
    public Tracking build() {
      // buildUnknownFields hands over whatever bytes addUnknownFields collected, so decoded
      // unknown data survives the rebuild.
      return new Tracking(impTrackUrls, clickTrackUrls, downloadTrackUrls, installTrackUrls, closeTrackUrls, playTrackUrls, super.buildUnknownFields());
    }
  }
}
