/*
 * Maps the location source kinds of the sspservice protocol to their proto3 wire numbers and back.
 * ADAPTER decodes through fromValue and encodes through getValue.
 */
package com.tencent.protocol.sspservice;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.Syntax;
import com.squareup.wire.WireEnum;

public enum LocationType implements WireEnum {
  LOCATION_UNKNOWN(0),
  GPS_LOCATION(1),
  IP(2),
  USER_PROVIDED(3),
  ;

  public static final ProtoAdapter<LocationType> ADAPTER = new LocationTypeAdapter();

  public final int value;

  LocationType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static LocationType fromValue(int value) {
    switch (value) {
      case 0: return LOCATION_UNKNOWN;
      case 1: return GPS_LOCATION;
      case 2: return IP;
      case 3: return USER_PROVIDED;
      // Any number other than 0 to 3 yields null, for example 4 or -1, so callers must check.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class LocationTypeAdapter extends EnumAdapter<LocationType> {
    public LocationTypeAdapter() {
      // LOCATION_UNKNOWN, numbered 0, is passed as the proto3 default value.
      super(LocationType.class, Syntax.PROTO_3, LOCATION_UNKNOWN);
    }

    @Override
    public LocationType fromValue(int value) {
      return LocationType.fromValue(value);
    }
  }
}
