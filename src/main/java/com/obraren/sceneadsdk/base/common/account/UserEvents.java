/*
 * Integer event codes for account updates, grouped by tens: 1–4 cover fetching user info and coin
 * changes, 11–13 cover adding coins, and 21–23 cover subtracting coins.
 */
package com.obraren.sceneadsdk.base.common.account;

public interface UserEvents {
    int EVENT_GET_USER_INFO_FROM_NET_START = 1;
    int EVENT_GET_USER_INFO_FROM_NET_SUCCESS = 2;
    int EVENT_GET_USER_INFO_FROM_NET_FAIL = 3;
    int EVENT_COIN_UPDATE = 4;

    int EVENT_ADD_COIN_START = 11;
    int EVENT_ADD_COIN_SUCCESS = 12;
    int EVENT_ADD_COIN_FAIL = 13;

    int EVENT_SUBTRACT_COIN_START = 21;
    int EVENT_SUBTRACT_COIN_SUCCESS = 22;
    int EVENT_SUBTRACT_COIN_FAIL = 23;
}
