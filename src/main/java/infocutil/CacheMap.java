package infocutil;

import java.util.HashMap;

/**
 * Table name -> table of the report format.
 */
public class CacheMap<K, V> extends HashMap<K, V> {
}
