/*
 * Single-method callback that hands an account id string to its implementer.
 */
package com.cmcm.cmgame;

public interface GameAccountCallback {
    void onGameAccount(String accountId);
}
