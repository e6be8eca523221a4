/*
 * Parses a table-format stream line by line into EventTable entries keyed by event name. A null
 * stream leaves tables empty. A read error stops parsing and keeps the tables read so far. Both
 * cases are logged, not thrown.
 */
package com.cm.base.infoc.base;

import android.content.Context;

import com.cm.base.infoc.bean.EventTable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import infocutil.CacheMap;
import util.Logger;

/**
 * Reads the table format (res/raw/kfmt): one table a line, "name id field:type field:type ...",
 * types byte, short, int, long or string; '#' starts a comment line.
 */
class DatLoader {
    final CacheMap<String, EventTable> tables = new CacheMap<>();

    DatLoader(Context context, InputStream in) {
        if (in == null) {
            Logger.error("no table format stream");
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // Splits on runs of whitespace: "ev 12 a:int b:string" gives name ev, key 12 and
                // fields "a:int" and "b:string". Each field string is kept as written, not split
                // at the colon.
                String[] parts = line.split("\\s+");
                // A line holding only a name is skipped with a warning; a line with exactly two
                // tokens gets an empty field list.
                if (parts.length < 2) {
                    Logger.warn("bad table line: " + line);
                    continue;
                }
                EventTable table = new EventTable();
                table.eventName = parts[0];
                table.key = parts[1];
                // Copied into an ArrayList because the list view from Arrays.asList cannot grow or
                // shrink.
                table.fields = new ArrayList<>(Arrays.asList(parts).subList(2, parts.length));
                tables.put(table.eventName, table);
            }
        } catch (IOException e) {
            Logger.exception(e);
        }
    }
}
