/*
 * Holds coin endpoint path suffixes as constants: two fetch paths, one add path and one subtract
 * path; nothing here sends requests.
 */
package com.obraren.sceneadsdk.coin;

public interface CoinApi {

    interface Endpoints {
        /**
         * 获取金币
         */
        String GET_COIN = "/api/userCoin";

        /**
         * 新的获取金币接口
         */
        String GET_COIN_NEW = "/api/userCoin/getUserCoinInfo";

        /**
         * 金币相加
         */
        String ADD_COIN_NEW = "/api/userCoin/addNew";

        /**
         * 减少金币
         */
        String SUBTRACT_COIN = "/api/userCoin/subtract";

    }

}
