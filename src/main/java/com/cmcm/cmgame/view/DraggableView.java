package com.cmcm.cmgame.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A view the player can drag inside its parent (see ViewDragUtils).
 */
public class DraggableView extends FrameLayout {

    public interface OnDragListener {
        void onDrag(MotionEvent event);
    }

    public DraggableView(Context context) {
        super(context);
    }
}
