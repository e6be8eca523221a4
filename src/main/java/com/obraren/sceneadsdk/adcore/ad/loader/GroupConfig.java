/*
 * Mutable holder of the values one stratify group needs: owning worker, session, priority level,
 * position id and type, listener, worker params, context and strategy id.
 * StratifyGroupFactory.newGroupConfig fills every field for each group, and only the priority
 * differs between groups of one position.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 分层组配置
 */
public class GroupConfig {

    /**
     * The worker the group loads for. NormalStratifyGroup.isSkipped reads its lowest cached ecpm,
     * and cache reuse passes it to toEntity.
     */
    private AdWorker targetWorker;
    private String sessionId;
    /**
     * The priority level of the group. It is 0 for the bidding group and for the empty head group
     * made when only bidding items exist.
     */
    private int priorityS;
    private String adPositionID;
    /**
     * Receives the ad callbacks. Cache reuse passes it to toEntity, which for feed loaders also
     * moves native ad callbacks to it.
     */
    private IAdListener listener;
    private AdWorkerParams adWorkerParams;
    private Context context;
    /**
     * Used to look up the global config for this ad type, whose overTime becomes the group's
     * best-waiting time.
     */
    private int adPositionType;
    /**
     * Strategy id, shown in each NormalStratifyGroup log prefix.
     */
    private String stgId;

    public AdWorker getTargetWorker() {
        return targetWorker;
    }

    public void setTargetWorker(AdWorker targetWorker) {
        this.targetWorker = targetWorker;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getPriorityS() {
        return priorityS;
    }

    public void setPriorityS(int priorityS) {
        this.priorityS = priorityS;
    }

    public String getAdPositionID() {
        return adPositionID;
    }

    public void setAdPositionID(String adPositionID) {
        this.adPositionID = adPositionID;
    }

    public IAdListener getListener() {
        return listener;
    }

    public void setListener(IAdListener listener) {
        this.listener = listener;
    }

    public AdWorkerParams getAdWorkerParams() {
        return adWorkerParams;
    }

    public void setAdWorkerParams(AdWorkerParams adWorkerParams) {
        this.adWorkerParams = adWorkerParams;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public String getStgId() {
        return stgId;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }
}
