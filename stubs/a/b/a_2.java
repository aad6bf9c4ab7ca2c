package a.b;

import java.util.HashMap;

/**
 * Stand-in for the obfuscated library map class a.b.a_2, which no registry serves: the app only
 * creates it and calls put, get and clear, so it hands on to the JDK's HashMap.
 */
public class a_2<K, V> extends HashMap<K, V> {
}
