// Stand-in for the Xiaomi push SDK: keeps the last reported network status (1 reachable, 2 not).
package com.xiaomi.push.service;

public class NetworkStatus {
    public static class Reporter {
        public static int lastStatus;

        public static void report(int status) {
            lastStatus = status;
        }
    }
}
