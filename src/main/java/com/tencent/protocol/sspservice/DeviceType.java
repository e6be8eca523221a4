/*
 * Maps the device categories of the sspservice protocol to their proto3 wire numbers and back.
 * ADAPTER turns a decoded integer into a constant through fromValue, and getValue supplies the
 * number written when encoding.
 */
package com.tencent.protocol.sspservice;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.Syntax;
import com.squareup.wire.WireEnum;

public enum DeviceType implements WireEnum {
  DEVICE_UNKNOWN(0),
  PHONE_TABLET(1),
  PC(2),
  TV(3),
  PHONE(4),
  TABLET(5),
  ;

  public static final ProtoAdapter<DeviceType> ADAPTER = new DeviceTypeAdapter();

  public final int value;

  DeviceType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static DeviceType fromValue(int value) {
    switch (value) {
      case 0: return DEVICE_UNKNOWN;
      case 1: return PHONE_TABLET;
      case 2: return PC;
      case 3: return TV;
      case 4: return PHONE;
      case 5: return TABLET;
      // Numbers outside 0 to 5 give null rather than an exception, so callers of fromValue must
      // check the result.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class DeviceTypeAdapter extends EnumAdapter<DeviceType> {
    public DeviceTypeAdapter() {
      // DEVICE_UNKNOWN, wire value 0, is given as the proto3 default constant.
      super(DeviceType.class, Syntax.PROTO_3, DEVICE_UNKNOWN);
    }

    @Override
    public DeviceType fromValue(int value) {
      return DeviceType.fromValue(value);
    }
  }
}
