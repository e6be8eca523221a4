/*
 * Mutable holder for one ad request session: two millisecond start times, the unit's statistics
 * bean, request type and count, a loaded-success count and an upload flag, with Lombok generating
 * accessors, equals, hashCode and toString.
 */
package statisticsbean;

import lombok.Data;

/**
 * 一次广告请求会话的统计状态
 */
@Data
public class SessionStatisticsItem {

    private long startRequestTimeMillis;
    private long startRequestAdSourceTimeMillis;
    private AdUnitStatisticsBean adUnitRequestBean;
    private String unitRequestType;
    private int unitRequestNum;
    private int adLoadedSuccessCount;
    private boolean hasUploadAdUnitRequestEvent;
}
