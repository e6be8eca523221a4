// Stand-in for the Xiaomi push SDK: TCP reachability of "host:port".
package com.xiaomi.push.service;

import java.net.InetSocketAddress;
import java.net.Socket;

public class NetworkUtils {
    public static boolean isReachable(String hostAndPort) {
        int colon = hostAndPort.lastIndexOf(':');
        String host = colon > 0 ? hostAndPort.substring(0, colon) : hostAndPort;
        int port = colon > 0 ? Integer.parseInt(hostAndPort.substring(colon + 1)) : 80;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), 3000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
