/*
 * Turns report data into the binary upload packet. A caller sets initialized, eventTables,
 * publicName, commonValues and productId, then calls init once; init looks up the common-field
 * table and merges CommonInfo values into commonValues. reportByName encodes fields against a
 * named event table, and reportByCode writes a fixed layout chosen by a numeric code. Both pass
 * the body to wrapPacket, which puts the encoded common fields in front and adds a 13-byte header
 * carrying the total length, productId and a CRC32 of the payload. A missing table, a failed
 * encoding or an I/O error returns null; calling before initialization throws only when
 * Logger.isDebug is set.
 */
package com.cm.base.infoc.base;

import android.content.ContentValues;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

import infocutil.ByteUtils;

/**
 * 数据包组包处理类，将上报数据转换为二进制字节流
 */
public class DataParseHandler {
    /** 自身实例，单例模式 */
    private static DataParseHandler instance;

    /**
     * Must be set true by the owner before init or either report method is called; nothing in this
     * class sets it.
     */
    public boolean initialized;
    /** 各事件表的缓存列表 */
    infocutil.CacheMap<String, com.cm.base.infoc.bean.EventTable> eventTables;
    /** 公共字段对应的事件表，初始化时按 publicName 取得 */
    private com.cm.base.infoc.bean.EventTable currentEventTable;
    /** 公共字段 */
    public ContentValues commonValues;
    /** 公共字段事件表名称 */
    public String publicName;
    /** 产品id */
    public int productId;

    /**
     * Private, so getInstance is the only way to obtain the shared handler.
     */
    private DataParseHandler() {
    }

    /**
     * 获得单例实例
     * @return DataParseHandler实例
     */
    public static DataParseHandler getInstance() {
        // Creates the shared instance lazily; the second null check inside the class lock stops
        // two threads that both saw null from creating two instances.
        if (null == instance) {
            synchronized (DataParseHandler.class) {
                if (null == instance) {
                    instance = new DataParseHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化解析器
     */
    public final void init() {
        // This guard runs before anything else. With Logger.isDebug an uninitialized handler
        // throws so the missing setup is noticed; otherwise it only warns and leaves
        // currentEventTable and commonValues unchanged.
        if (!initialized) {
            if (util.Logger.isDebug) {
                throw new RuntimeException("init fail ,please check !");
            }
            util.Logger.warn("DataParseHandler ,initJsonData fail");
            return;
        }
        if (eventTables != null) {
            // Caches the table wrapPacket uses to encode the common fields. If publicName is not
            // in eventTables, wrapPacket falls back to PacketWriter.buildDefaultCommon.
            currentEventTable = eventTables.get(publicName);
            if (currentEventTable == null) {
                util.Logger.error("公共字段获取为空，请检查时是否放入.dat文件，或者init时传入的publicName是否正确，如果只使用分析功能，不上报数据，可以忽略该条日志");
            }
            // Drops CommonInfo's cached map so the toContentValues call below rebuilds it from
            // current device state; this happens only when eventTables is set.
            infoc.InfocClient.getCommonInfo().clearCache();
        }
        if (infoc.InfocClient.isCommonEnabled()) {
            // commonValues must already be non-null here; putAll overwrites any existing keys with
            // CommonInfo's values.
            commonValues.putAll(infoc.InfocClient.getCommonInfo().toContentValues());
        }
    }

    /**
     * 按表名组包
     * @param name 埋点表名称
     * @param values 埋点表需要的对应字段数据
     * @return 上报二进制字节数据
     */
    public final byte[] reportByName(String name, ContentValues values) {
        if (!initialized) {
            if (util.Logger.isDebug) {
                throw new RuntimeException("init fail ,请确保初始化后调用上报接口 !");
            } else {
                util.Logger.warn("DataParseHandler ,initJsonData fail");
                return null;
            }
        }
        try {
            if (eventTables == null) {
                util.Logger.error("" + name);
                return null;
            }
            // Lookup is by exact table name; an unknown name logs and returns null instead of
            // encoding.
            com.cm.base.infoc.bean.EventTable tmCache = eventTables.get(name);
            if (tmCache == null) {
                util.Logger.error("埋点表中未找到" + name);
                return null;
            }
            // A null body from PacketWriter.encode is treated as a failure, and nothing is
            // wrapped.
            byte[] body = infocutil.PacketWriter.encode(tmCache, values);

            if (body == null) {
                util.Logger.error(tmCache.key + "");
                return null;
            } else {
                // wrapPacket can itself return null when the common fields cannot be encoded, so
                // callers must still check the result.
                return wrapPacket(body);
            }
        } catch (IOException e) {
            util.Logger.exception(e);
        }
        return null;
    }

    /**
     * 按数据 code 组包
     * @param code 数据 code
     * @param values 对应字段数据
     * @return 上报二进制字节数据
     */
    public final byte[] reportByCode(int code, ContentValues values) {
        if (!initialized) {
            if (util.Logger.isDebug) {
                throw new RuntimeException("init fail ,请确保初始化后调用上报接口 !");
            } else {
                util.Logger.warn("DataParseHandler ,initJsonData fail");
                return null;
            }
        }
        try {
            // Body layout is the code as a 2-byte short, then the fields fixed for that code. Any
            // code outside 83 to 87 produces a body holding only the code.
            ByteArrayOutputStream tmp = new ByteArrayOutputStream();
            tmp.write(ByteUtils.shortToBytes((short) code));
            byte[] body = null;
            switch (code) {
                case 83: {
                    //'S'
                    String domain = values.getAsString("extra");
                    infocutil.PacketWriter.writeString(tmp, domain);
                }
                break;
                case 84: {//'T'
                    String url = values.getAsString("extra");
                    infocutil.PacketWriter.writeString(tmp, url);
                }
                break;
                case 85: {//'U'
                    // getAsInteger returns null for a missing key, and unboxing that null throws
                    // NullPointerException; the broad catch below turns this into a null result.
                    // The getAsLong calls in case 86 behave the same way.
                    int err_code = values.getAsInteger("err_code");
                    tmp.write(ByteUtils.intToBytes(err_code));
                    String msg = values.getAsString("msg");
                    infocutil.PacketWriter.writeString(tmp, msg);
                }
                break;
                case 86: {//'V'
                    String activity_name = values.getAsString("activity_name");
                    infocutil.PacketWriter.writeString(tmp, activity_name);
                    long resume_time = values.getAsLong("resume_time");
                    tmp.write(ByteUtils.longToBytes(resume_time));
                    long pause_time = values.getAsLong("pause_time");
                    tmp.write(ByteUtils.longToBytes(pause_time));
                }
                break;
                case 87: {//'W'
                    int dataid = values.getAsInteger("dataid");
                    tmp.write(ByteUtils.intToBytes(dataid));
                    String expid = values.getAsString("expid");
                    infocutil.PacketWriter.writeString(tmp, expid);
                    String event = values.getAsString("event");
                    infocutil.PacketWriter.writeString(tmp, event);
                    String msg = values.getAsString("msg");
                    infocutil.PacketWriter.writeString(tmp, msg);
                }
                break;
            }
            tmp.flush();
            tmp.close();
            body = tmp.toByteArray();
            if (body == null) {
                util.Logger.error(code + "");
                return null;
            } else {
                return wrapPacket(body);
            }
        } catch (Exception e) {
            util.Logger.exception(e);
        }
        return null;
    }


    /**
     * 在数据前拼上公共字段和包头，返回最终的二进制数据
     * @param body 二进制数据
     * @return 最终组包结果
     * @throws IOException io 异常
     */
    private byte[] wrapPacket(byte[] body) throws IOException {
        ByteArrayOutputStream baodata = new ByteArrayOutputStream();
        byte[] commonBytes;
        // Without a common-field table (init not run, or publicName not found), a default common
        // block from PacketWriter is used and commonValues is not touched.
        if (currentEventTable == null) {
            util.Logger.debug("");
            commonBytes = infocutil.PacketWriter.buildDefaultCommon();
        } else {
            if (infoc.InfocClient.isCommonEnabled()) {
                // Refreshed on every packet in seconds since the epoch and written into the shared
                // commonValues, so the map changes between calls.
                commonValues.put("_uptime", (int) (System.currentTimeMillis() / 1000));
                commonValues.put("_sessionid", ReportClient.getInstance().sessionId);
            }
            commonBytes = infocutil.PacketWriter.encode(currentEventTable, commonValues);
        }
        // A null common block aborts the whole packet, so reportByName and reportByCode both
        // return null.
        if (commonBytes == null) {
            util.Logger.error("公共字段为空，不能上报");
            return null;
        }
        baodata.write(commonBytes);
        baodata.write(body);
        baodata.flush();
        // Payload length is the common bytes plus the body, taken before the stream is closed.
        int allLength = baodata.size();
        byte[] data = baodata.toByteArray();
        baodata.close();
        // The checksum covers only the common fields plus the body, not the header. If update
        // throws, the CRC slot is written as 0.
        CRC32 crc32 = new CRC32();
        try {
            crc32.update(data);
        } catch (Exception e) {
            util.Logger.exception(e);
            crc32 = null;
        }
        ByteArrayOutputStream finalResult = new ByteArrayOutputStream();
        // The header is 13 bytes: 2 for length, 1, 4 for productId, 2, and 4 for the CRC, so the
        // length field counts the whole packet including itself. Example: 20 common bytes and a
        // 30-byte body give allLength 50, a length field of 63 and a 63-byte result.
        finalResult.write(ByteUtils.shortToBytes((short) (3 + 2 + 8 + allLength)));
        finalResult.write(ByteUtils.byteToBytes((byte) 1));
        finalResult.write(ByteUtils.intToBytes(productId));
        finalResult.write(ByteUtils.shortToBytes((short) 2));
        if (crc32 != null) {
            // getValue holds the unsigned 32-bit checksum in a long; the int cast keeps the same
            // 32 bits.
            finalResult.write(ByteUtils.intToBytes((int) crc32.getValue()));            //crc校验
        } else {
            finalResult.write(ByteUtils.intToBytes(0));
        }
        finalResult.write(data);
        finalResult.flush();
        byte[] finalResultData = finalResult.toByteArray();
        finalResult.close();
        return finalResultData;
    }
}
