/*
 * Defines a protobuf message that holds nine lists of video tracking URL strings (tags 1 to 9) and
 * converts it to and from the proto3 wire format with the Wire library. Values are made by a
 * VideoExtBuilder or by the nested adapter's decode. decode reads tags until the message ends,
 * appends each string to the builder list for its tag and keeps any unrecognised fields, then
 * calls build. build passes all nine lists plus the collected unknown bytes to the full
 * constructor. encodedSize and encode walk the same nine tags in the same order and then append
 * the unknown bytes, so a field added to one must be added to both, to decode, equals, hashCode,
 * toString and the builder.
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
 * Every field is a list, so an unset field is an empty list rather than null when built through
 * the builder or decoder.
 */
public final class VideoExt extends Message<VideoExt, VideoExt.VideoExtBuilder> {
  /**
   * Both constructors pass ADAPTER to Message, so every instance serialises through
   * VideoExtAdapter.
   */
  public static final ProtoAdapter<VideoExt> ADAPTER = new VideoExtAdapter();

  /**
   * Repeated string field with tag 1; jsonName is the camelCase key for JSON, and the remaining
   * eight fields follow the same pattern with tags 2 to 9.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      jsonName = "startTrackUrls"
  )
  public final List<String> start_track_urls;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      jsonName = "quarterTrackUrls"
  )
  public final List<String> quarter_track_urls;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      jsonName = "halfTrackUrls"
  )
  public final List<String> half_track_urls;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      jsonName = "threeQuarterTrackUrls"
  )
  public final List<String> three_quarter_track_urls;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      jsonName = "pauseTrackUrls"
  )
  public final List<String> pause_track_urls;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      jsonName = "resumeTrackUrls"
  )
  public final List<String> resume_track_urls;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      jsonName = "completeTrackUrls"
  )
  public final List<String> complete_track_urls;

  /**
   * Tag 8 here is a separate field from Tracking's close_track_urls, which uses tag 5; tag numbers
   * are per message.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      jsonName = "closeTrackUrls"
  )
  public final List<String> close_track_urls;

  /**
   * Tag 9 is the highest tag; decode, encode, encodedSize and the builder all stop at this field.
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      jsonName = "rewardTrackUrls"
  )
  public final List<String> reward_track_urls;

  public VideoExt(List<String> start_track_urls, List<String> quarter_track_urls,
      List<String> half_track_urls, List<String> three_quarter_track_urls,
      List<String> pause_track_urls, List<String> resume_track_urls,
      List<String> complete_track_urls, List<String> close_track_urls,
      List<String> reward_track_urls) {
    // Supplies ByteString.EMPTY, so a value built this way carries no unrecognised bytes.
    this(start_track_urls, quarter_track_urls, half_track_urls, three_quarter_track_urls, pause_track_urls, resume_track_urls, complete_track_urls, close_track_urls, reward_track_urls, ByteString.EMPTY);
  }

  public VideoExt(List<String> start_track_urls, List<String> quarter_track_urls,
      List<String> half_track_urls, List<String> three_quarter_track_urls,
      List<String> pause_track_urls, List<String> resume_track_urls,
      List<String> complete_track_urls, List<String> close_track_urls,
      List<String> reward_track_urls, ByteString unknownFields) {
    // The adapter and unknown bytes go to Message first, as Java requires super() before field
    // assignments.
    super(ADAPTER, unknownFields);
    // Each call passes the field name alongside the list, and the argument order here must match
    // the constructor's parameter order, which build also follows.
    this.start_track_urls = Internal.immutableCopyOf("start_track_urls", start_track_urls);
    this.quarter_track_urls = Internal.immutableCopyOf("quarter_track_urls", quarter_track_urls);
    this.half_track_urls = Internal.immutableCopyOf("half_track_urls", half_track_urls);
    this.three_quarter_track_urls = Internal.immutableCopyOf("three_quarter_track_urls", three_quarter_track_urls);
    this.pause_track_urls = Internal.immutableCopyOf("pause_track_urls", pause_track_urls);
    this.resume_track_urls = Internal.immutableCopyOf("resume_track_urls", resume_track_urls);
    this.complete_track_urls = Internal.immutableCopyOf("complete_track_urls", complete_track_urls);
    this.close_track_urls = Internal.immutableCopyOf("close_track_urls", close_track_urls);
    this.reward_track_urls = Internal.immutableCopyOf("reward_track_urls", reward_track_urls);
  }

  @Override
  public VideoExtBuilder newBuilder() {
    // Each list is passed through Internal.copyOf before the builder holds it, and the unknown
    // fields are carried over, so building the unchanged builder gives an equal message.
    VideoExtBuilder builder = new VideoExtBuilder();
    builder.startTrackUrls = Internal.copyOf(start_track_urls);
    builder.quarterTrackUrls = Internal.copyOf(quarter_track_urls);
    builder.halfTrackUrls = Internal.copyOf(half_track_urls);
    builder.threeQuarterTrackUrls = Internal.copyOf(three_quarter_track_urls);
    builder.pauseTrackUrls = Internal.copyOf(pause_track_urls);
    builder.resumeTrackUrls = Internal.copyOf(resume_track_urls);
    builder.completeTrackUrls = Internal.copyOf(complete_track_urls);
    builder.closeTrackUrls = Internal.copyOf(close_track_urls);
    builder.rewardTrackUrls = Internal.copyOf(reward_track_urls);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VideoExt)) return false;
    VideoExt o = (VideoExt) other;
    // Unknown bytes are compared first, so messages with the same nine lists but different
    // unrecognised data are not equal.
    return unknownFields().equals(o.unknownFields())
        && start_track_urls.equals(o.start_track_urls)
        && quarter_track_urls.equals(o.quarter_track_urls)
        && half_track_urls.equals(o.half_track_urls)
        && three_quarter_track_urls.equals(o.three_quarter_track_urls)
        && pause_track_urls.equals(o.pause_track_urls)
        && resume_track_urls.equals(o.resume_track_urls)
        && complete_track_urls.equals(o.complete_track_urls)
        && close_track_urls.equals(o.close_track_urls)
        && reward_track_urls.equals(o.reward_track_urls);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result; 0 means not yet computed, so a hash that
    // truly equals 0 is recomputed each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next list's hash, e.g. running
      // value 2 and list hash 5 gives 2 * 37 + 5 = 79; the int arithmetic wraps on overflow.
      result = result * 37 + start_track_urls.hashCode();
      result = result * 37 + quarter_track_urls.hashCode();
      result = result * 37 + half_track_urls.hashCode();
      result = result * 37 + three_quarter_track_urls.hashCode();
      result = result * 37 + pause_track_urls.hashCode();
      result = result * 37 + resume_track_urls.hashCode();
      result = result * 37 + complete_track_urls.hashCode();
      result = result * 37 + close_track_urls.hashCode();
      result = result * 37 + reward_track_urls.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Only non-empty lists are printed, each with a leading ", " and sanitized through
    // Internal.sanitize.
    StringBuilder builder = new StringBuilder();
    if (!start_track_urls.isEmpty()) builder.append(", start_track_urls=").append(Internal.sanitize(start_track_urls));
    if (!quarter_track_urls.isEmpty()) builder.append(", quarter_track_urls=").append(Internal.sanitize(quarter_track_urls));
    if (!half_track_urls.isEmpty()) builder.append(", half_track_urls=").append(Internal.sanitize(half_track_urls));
    if (!three_quarter_track_urls.isEmpty()) builder.append(", three_quarter_track_urls=").append(Internal.sanitize(three_quarter_track_urls));
    if (!pause_track_urls.isEmpty()) builder.append(", pause_track_urls=").append(Internal.sanitize(pause_track_urls));
    if (!resume_track_urls.isEmpty()) builder.append(", resume_track_urls=").append(Internal.sanitize(resume_track_urls));
    if (!complete_track_urls.isEmpty()) builder.append(", complete_track_urls=").append(Internal.sanitize(complete_track_urls));
    if (!close_track_urls.isEmpty()) builder.append(", close_track_urls=").append(Internal.sanitize(close_track_urls));
    if (!reward_track_urls.isEmpty()) builder.append(", reward_track_urls=").append(Internal.sanitize(reward_track_urls));
    // replace(0, 2, ...) swaps the first ", " for "VideoExt{"; with only pause_track_urls set this
    // gives "VideoExt{pause_track_urls=...}", and with every list empty the end index clamps to 0,
    // giving "VideoExt{}".
    return builder.replace(0, 2, "VideoExt{").append('}').toString();
  }

  private static final class VideoExtAdapter extends ProtoAdapter<VideoExt> {
    public VideoExtAdapter() {
      // Declares length-delimited encoding, the type URL and proto3 syntax for this message.
      super(FieldEncoding.LENGTH_DELIMITED, VideoExt.class, "type.googleapis.com/com.tencent.protocol.sspservice.VideoExt", Syntax.PROTO_3, null);
    }

    @Override
    public int encodedSize(VideoExt value) {
      // Sums the tagged encoded size of each repeated field plus the raw unknown bytes; the total
      // must match exactly what encode writes.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.start_track_urls)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.quarter_track_urls)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.half_track_urls)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.three_quarter_track_urls)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, value.pause_track_urls)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(6, value.resume_track_urls)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(7, value.complete_track_urls)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(8, value.close_track_urls)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(9, value.reward_track_urls)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VideoExt value) throws IOException {
      // Writes the nine fields in tag order and then the unknown bytes, the same set encodedSize
      // counts.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.start_track_urls);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.quarter_track_urls);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.half_track_urls);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.three_quarter_track_urls);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.pause_track_urls);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, value.resume_track_urls);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 7, value.complete_track_urls);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 8, value.close_track_urls);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 9, value.reward_track_urls);
      // Unknown bytes are written verbatim after the known fields, so data from tags this class
      // does not declare is passed through when re-encoding.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VideoExt decode(ProtoReader reader) throws IOException {
      VideoExtBuilder builder = new VideoExtBuilder();
      // The token must be handed back to endMessageAndGetUnknownFields to close this message and
      // collect its unknown fields.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message; a tag seen several times adds one string
      // each time, keeping wire order within each list.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // add works because the builder constructor starts every list as a mutable empty list.
          case 1: builder.startTrackUrls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.quarterTrackUrls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.halfTrackUrls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.threeQuarterTrackUrls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.pauseTrackUrls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.resumeTrackUrls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.completeTrackUrls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.closeTrackUrls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.rewardTrackUrls.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags other than 1 to 9 are read through the reader so they are kept as unknown
            // fields instead of being lost.
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown fields are attached after the loop so the builder receives all of them at once.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public VideoExt redact(VideoExt value) {
      // Only the unknown fields are cleared; all nine lists stay as they were.
      VideoExtBuilder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * The lists are public and mutable so callers and decode can fill them before build.
   */
  public static final class VideoExtBuilder extends Message.Builder<VideoExt, VideoExtBuilder> {
    public List<String> startTrackUrls;

    public List<String> quarterTrackUrls;

    public List<String> halfTrackUrls;

    public List<String> threeQuarterTrackUrls;

    public List<String> pauseTrackUrls;

    public List<String> resumeTrackUrls;

    public List<String> completeTrackUrls;

    public List<String> closeTrackUrls;

    public List<String> rewardTrackUrls;

    /**
     * Every list starts empty rather than null, which decode's add calls depend on.
     */
    public VideoExtBuilder() {
      startTrackUrls = Internal.newMutableList();
      quarterTrackUrls = Internal.newMutableList();
      halfTrackUrls = Internal.newMutableList();
      threeQuarterTrackUrls = Internal.newMutableList();
      pauseTrackUrls = Internal.newMutableList();
      resumeTrackUrls = Internal.newMutableList();
      completeTrackUrls = Internal.newMutableList();
      closeTrackUrls = Internal.newMutableList();
      rewardTrackUrls = Internal.newMutableList();
    }

    @Override
    public VideoExt build() {
      // buildUnknownFields hands over the bytes collected by addUnknownFields, so unknown data
      // read by decode or carried by newBuilder survives the rebuild.
      return new VideoExt(startTrackUrls, quarterTrackUrls, halfTrackUrls, threeQuarterTrackUrls, pauseTrackUrls, resumeTrackUrls, completeTrackUrls, closeTrackUrls, rewardTrackUrls, super.buildUnknownFields());
    }
  }
}
