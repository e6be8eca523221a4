/*
 * Single-method callback that delivers an integer game stage value.
 */
package com.cmcm.cmgame;

public interface GameStateCallback {
    void gameStateCallback(int stage);
}
