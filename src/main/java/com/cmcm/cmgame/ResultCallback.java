package com.cmcm.cmgame;

/**
 * 结果反馈接口
 */
public interface ResultCallback {
    /**
     * 获取到结果时回调
     *
     * @param leaderboardJsonRet 返回的原始文本数据
     */
    void onResult(String leaderboardJsonRet);
}
