/*
 * Round-trips SSP request and response messages through each type's ADAPTER, encoding to bytes and
 * decoding back. The request case checks that nested device, geo and position fields come back
 * intact. The response case checks that ad entries keep their order and ids, and that sub-messages
 * left null before encoding are still null after decoding.
 */
package com.tencent.protocol.sspservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class SspProtocolTest {

    @Test
    public void requestWithDeviceAndSlotSurvivesEncoding() throws Exception {
        Device device = new Device.Builder()
                .setUa("ua").setIp("127.0.0.1").setOs("android").setOaid("oaid-1")
                .setGeo(new Geo(30.5, 114.3, LocationType.GPS_LOCATION))
                .build();
        SspRequest.SspRequestBuilder builder = new SspRequest.SspRequestBuilder()
                .setRequestId("req-1")
                .setApp(new App("app-1", "com.obraren.vipgift", "1.0.0"))
                .setDevice(device);
        // The builder's position list is public and mutable; entries are added to it directly
        // before build().
        builder.position.add(new Position(851L, 2, 1));
        SspRequest request = builder.build();

        SspRequest decoded = SspRequest.ADAPTER.decode(SspRequest.ADAPTER.encode(request));

        // Whole-message equality covers every field, while the asserts below pin single nested
        // values so a failure points at the field that changed.
        assertEquals(request, decoded);
        assertEquals("oaid-1", decoded.device.oaid);
        assertEquals(LocationType.GPS_LOCATION, decoded.device.geo.type);
        assertEquals(851L, decoded.position.get(0).pos_id);
    }

    @Test
    public void responseKeepsItsAdsAndDropsAbsentOnes() throws Exception {
        // Tracking takes six lists, and only the first holds a URL; the assert below expects that
        // URL back as imp_track_urls.
        Tracking tracking = new Tracking(Arrays.asList("http://127.0.0.1/imp"), Collections.emptyList(),
                Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
        SspResponse.SspResponseBuilder builder = new SspResponse.SspResponseBuilder()
                .setCode(0).setErrMsg("").setRequestId("req-1");
        builder.posAd.add(new PosAd(851L, tracking, null));
        // Position 852 gets neither tracking nor video_ext, so the asserts below check that unset
        // sub-messages decode as null rather than as empty defaults.
        builder.posAd.add(new PosAd(852L, null, null));

        SspResponse decoded = SspResponse.ADAPTER.decode(SspResponse.ADAPTER.encode(builder.build()));

        assertEquals(2, decoded.pos_ad.size());
        assertEquals("http://127.0.0.1/imp", decoded.pos_ad.get(0).tracking.imp_track_urls.get(0));
        assertNull(decoded.pos_ad.get(0).video_ext);
        assertNull(decoded.pos_ad.get(1).tracking);
        assertEquals(852L, decoded.pos_ad.get(1).pos_id);
    }
}
