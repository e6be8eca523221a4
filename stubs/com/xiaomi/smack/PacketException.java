// Stand-in for the Xiaomi push SDK: failure to send a packet.
package com.xiaomi.smack;

public class PacketException extends Exception {
    public PacketException(String message) {
        super(message);
    }
}
