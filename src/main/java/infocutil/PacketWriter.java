/*
 * Turns one event record into bytes for the infoc reporting format. encode walks the table's field
 * list in order and splits each "name:type" entry. It looks the name up in the ContentValues and
 * writes the value through ByteUtils, with toNumber and parseNumber turning values and text into
 * numbers. No field names or separators are written, so a reader must use the same table
 * definition in the same order.
 */
package infocutil;

import android.content.ContentValues;

import com.cm.base.infoc.bean.EventTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes one record in the order of its table's fields: the table id (2 bytes), then each field by
 * its type (byte, short, int, long: low byte first; string: 2-byte length and UTF-8). A missing
 * value is written as 0 or "".
 */
public class PacketWriter {

    public static byte[] encode(EventTable table, ContentValues values) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The table key is parsed as a long and then narrowed to a short, so a key of 70000 would
        // be written as 4464; a key that is not a number fails with an IOException labelled "id".
        out.write(ByteUtils.shortToBytes(parseNumber(table.key, "id").shortValue()));
        for (String field : table.fields) {
            // Each field needs a colon: "uid:int" gives name "uid" and type "int"; without a colon
            // the substring call throws.
            int split = field.indexOf(':');
            String name = field.substring(0, split);
            String type = field.substring(split + 1);
            Object value = values == null ? null : values.get(name);
            switch (type) {
                case "string":
                    writeString(out, value == null ? "" : String.valueOf(value));
                    break;
                case "byte":
                    // Values are narrowed without range checks, so 300 as a byte becomes 44 and
                    // 3.9 as an int becomes 3.
                    out.write(ByteUtils.byteToBytes(toNumber(value, name).byteValue()));
                    break;
                case "short":
                    out.write(ByteUtils.shortToBytes(toNumber(value, name).shortValue()));
                    break;
                case "int":
                    out.write(ByteUtils.intToBytes(toNumber(value, name).intValue()));
                    break;
                case "long":
                    out.write(ByteUtils.longToBytes(toNumber(value, name).longValue()));
                    break;
                default:
                    throw new IOException("unknown type " + type + " of " + table.eventName + "." + name);
            }
        }
        return out.toByteArray();
    }

    /**
     * Booleans become 1 or 0, and other objects go through their trimmed text, so " 12 " gives 12.
     */
    private static Number toNumber(Object value, String name) throws IOException {
        if (value == null) {
            return 0L;
        }
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        String text = String.valueOf(value).trim();
        if (text.isEmpty()) {
            return 0L;
        }
        return parseNumber(text, name);
    }

    private static Long parseNumber(String text, String name) throws IOException {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            throw new IOException("field " + name + " is not a number: " + text);
        }
    }

    public static void writeString(OutputStream out, String value) throws IOException {
        byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        // The limit is 32767 because the length is written as a short, and it counts UTF-8 bytes,
        // not characters.
        if (bytes.length > Short.MAX_VALUE) {
            throw new IOException("string too long: " + bytes.length);
        }
        out.write(ByteUtils.shortToBytes((short) bytes.length));
        out.write(bytes);
    }

    /**
     * The common part when the format has no public table: table id 0 and no fields.
     */
    public static byte[] buildDefaultCommon() {
        return ByteUtils.shortToBytes((short) 0);
    }
}
