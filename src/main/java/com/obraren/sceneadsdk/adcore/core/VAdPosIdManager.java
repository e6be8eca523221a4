/*
 * Coordinates AdWorkers that share a virtual ad position id so that only one of them, the host,
 * loads at a time. addVAdPosIdRequest makes the first caller the host and attaches a HostListener;
 * later callers queue in waiting. When the host reports loaded or failed, onHostResult clears both
 * maps for that id and replays the queue. On success each waiter loads with the host's succeeded
 * loader; on failure each waiter calls its own load. forceRemoveVAdPosIdRequest releases a host
 * that has no result and lets the waiters load on their own. Both maps are guarded by this
 * instance's lock, and the waiters' loads run outside it.
 */
package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 虚拟广告位请求管理：同一虚拟位同时只由一个AdWorker（宿主）加载，
 * 其他AdWorker等待宿主的结果，宿主加载成功后以宿主加载成功的广告源配置加载自己的广告。
 */
public final class VAdPosIdManager {

    private static final VAdPosIdManager INSTANCE = new VAdPosIdManager();

    private final Map<String, AdWorker> hosts = new HashMap<>();
    private final Map<String, List<AdWorker>> waiting = new HashMap<>();

    private VAdPosIdManager() {
    }

    public static VAdPosIdManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return true 已有其他AdWorker在加载此虚拟位，当前AdWorker等待；false 当前AdWorker作为宿主加载
     */
    public synchronized boolean addVAdPosIdRequest(String vAdPosId, AdWorker worker) {
        AdWorker host = hosts.get(vAdPosId);
        // A worker that calls again while it is the current host stays host, returns false, and
        // receives addAdListener again with a new HostListener.
        if (host == null || host == worker) {
            hosts.put(vAdPosId, worker);
            worker.addAdListener(new HostListener(vAdPosId, worker));
            return false;
        }
        List<AdWorker> workers = waiting.get(vAdPosId);
        if (workers == null) {
            workers = new ArrayList<>();
            waiting.put(vAdPosId, workers);
        }
        // A waiter already queued for this id is not added twice, so it is replayed only once.
        if (!workers.contains(worker)) {
            workers.add(worker);
        }
        return true;
    }

    /**
     * 宿主放弃加载（无结果），等待者各自加载
     */
    public void forceRemoveVAdPosIdRequest(AdWorker worker) {
        List<AdWorker> workers = null;
        synchronized (this) {
            // Only the first id hosted by this worker is released, and the loop stops right after
            // the removal.
            for (Map.Entry<String, AdWorker> entry : hosts.entrySet()) {
                if (entry.getValue() == worker) {
                    hosts.remove(entry.getKey());
                    workers = waiting.remove(entry.getKey());
                    break;
                }
            }
        }
        // Waiters load outside the lock, so a load that calls back into this manager does not run
        // while the lock is held.
        if (workers != null) {
            for (AdWorker waitingWorker : workers) {
                waitingWorker.load();
            }
        }
    }

    private void onHostResult(String vAdPosId, AdWorker host, boolean succeed) {
        List<AdWorker> workers;
        synchronized (this) {
            // Ignores results from a worker that is no longer host for this id, for example after
            // forceRemoveVAdPosIdRequest released it.
            if (hosts.get(vAdPosId) != host) {
                return;
            }
            hosts.remove(vAdPosId);
            workers = waiting.remove(vAdPosId);
        }
        if (workers == null) {
            return;
        }
        AdLoader hostLoader = succeed ? host.getSucceedLoader() : null;
        LogUtils.logv(AdWorker.AD_LOG_TAG, vAdPosId + " 虚拟位宿主加载结束，等待的广告数：" + workers.size());
        for (AdWorker waitingWorker : workers) {
            if (hostLoader != null) {
                waitingWorker.loadVAdPosIdRequest(hostLoader);
            } else {
                waitingWorker.load();
            }
        }
    }

    private class HostListener extends com.obraren.sceneadsdk.adcore.ad.listener.EmptyAdListener {
        private final String vAdPosId;
        private final AdWorker host;

        HostListener(String vAdPosId, AdWorker host) {
            this.vAdPosId = vAdPosId;
            this.host = host;
        }

        @Override
        public void onAdLoaded() {
            onHostResult(vAdPosId, host, true);
        }

        @Override
        public void onAdFailed(String message) {
            onHostResult(vAdPosId, host, false);
        }
    }
}
