/*
 * Checks whether the network is reachable and reports 1 when a fixed public host or any given host
 * answers, and 2 otherwise.
 */
package com.xiaomi.push.service;

import java.util.Iterator;
import java.util.List;

final class NetworkCheckTask implements Runnable {
    final boolean waitForAll;
    final List hosts;

    NetworkCheckTask(List hosts, boolean waitForAll) {
        this.hosts = hosts;
        this.waitForAll = waitForAll;
    }

    @Override
    public void run() {
        boolean mainHostPingResult = NetworkUtils.isReachable("www.baidu.com:80");
        for (Iterator iterator = hosts.iterator(); iterator.hasNext();) {
           String xmppServerUrl = (String) iterator.next();
           // Once the result is true, the || short-circuits, so later hosts are not pinged. With
           // an empty list, the fixed host alone decides the result.
           if(mainHostPingResult || NetworkUtils.isReachable(xmppServerUrl)){
              mainHostPingResult = true;
           } else {
              mainHostPingResult = false;
           }

           if (mainHostPingResult && !waitForAll) break;
       }

       NetworkStatus.Reporter.report(mainHostPingResult ? 1 : 2);
    }
}
