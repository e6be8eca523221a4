package com.cmcm.cmgame.view;

import android.content.Context;

/**
 * The host's floating view, shown over the game and dragged by the player.
 */
public class MoveView extends DraggableView {
    public MoveView(Context context) {
        super(context);
    }
}
