/*
 * Makes a view draggable by touch inside the bounds of a second "parent" view. bindDragListener
 * reads the system touch slop and installs a DragListener as the view's OnTouchListener. On each
 * move past the slop it repositions the view with layout(), clamped to parentView's edges. On
 * release it writes the final position into FrameLayout margins so later layout passes keep it.
 * Every touch event is also passed to the optional OnDragListener, and the return value consumes
 * events only once a drag has started.
 */
package com.cmcm.cmgame.utils;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cmcm.cmgame.view.DraggableView;

public class ViewDragUtils {


    public static void bindDragListener(View view, View parentView,
                                        DraggableView.OnDragListener listener) {

        ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
        // Distance in pixels a touch must travel before it counts as a drag rather than a tap.
        int touchSlop = configuration.getScaledTouchSlop();

        DragListener dragListener =
                new DragListener(parentView, touchSlop);
        dragListener.setListener(listener);

        view.setOnTouchListener(dragListener);
    }

    private static class DragListener implements View.OnTouchListener {

        private View parentView;
        private int touchSlop;
        /**
         * Touch-down point in the view's own coordinates. It is not updated while dragging, so
         * each move re-places the view so that this point sits back under the finger.
         */
        private float downX = 0, downY = 0;
        private boolean dragging;

        private int left;
        private int right;
        private int top;
        private int bottom;

        private DraggableView.OnDragListener listener;

        DragListener(View parentView, int touchSlop) {
            this.parentView = parentView;
            this.touchSlop = touchSlop;
        }

        void setListener(DraggableView.OnDragListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // getAction() without masking, so multi-touch pointer actions fall into default and
            // only notify the listener.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = motionEvent.getX();
                    downY = motionEvent.getY();

                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The offset is measured in view-local coordinates. Example: grabbed at x=10,
                    // finger at x=30 gives offset 20, and after the move the finger is at local
                    // x=10 again.
                    float offsetX = motionEvent.getX() - downX;
                    float offsetY = motionEvent.getY() - downY;

                    // Moves smaller than the slop on both axes are ignored, both before and during
                    // a drag.
                    if (Math.abs(offsetX) >= touchSlop
                            || Math.abs(offsetY) >= touchSlop) {
                        left = (int) (view.getLeft() + offsetX);
                        right = left + view.getWidth();
                        top = (int) (view.getTop() + offsetY);
                        bottom = top + view.getHeight();

                        int parentLeft = parentView.getLeft();
                        int parentRight = parentView.getRight();
                        int parentTop = parentView.getTop();
                        int parentBottom = parentView.getBottom();

                        // Left and top clamps run before right and bottom. Example with parent
                        // edges 0..100 and width 30: a proposed left of 80 gives right 110, which
                        // is clamped to right 100 and left 70.
                        if (left < parentLeft) {
                            left = parentLeft;
                            right = left + view.getWidth();
                        }

                        if (right > parentRight) {
                            right = parentRight;
                            left = right - view.getWidth();
                        }

                        if (top < parentTop) {
                            top = parentTop;
                            bottom = top + view.getHeight();
                        }

                        if (bottom > parentBottom) {
                            bottom = parentBottom;
                            top = bottom - view.getHeight();
                        }

                        // layout() places the view immediately but is undone by the parent's next
                        // layout pass; the margins set on release keep the position.
                        view.layout(left, top, right, bottom);

                        dragging = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        // The cast assumes FrameLayout.LayoutParams and throws ClassCastException
                        // for any other type.
                        FrameLayout.LayoutParams params =
                                (FrameLayout.LayoutParams) view.getLayoutParams();

                        params.leftMargin = left;
                        params.topMargin = top;
                        // START gravity with zero right and bottom margins makes the left and top
                        // margins alone fix the position, for example overriding an earlier end or
                        // bottom anchoring.
                        params.gravity = Gravity.START;
                        params.rightMargin = 0;
                        params.bottomMargin = 0;
                        view.setLayoutParams(params);
                    }
                // ACTION_UP falls through here, which only breaks.
                default:
                    break;
            }

            // The listener sees every event, dragged or not.
            if (listener != null) {
                listener.onDrag(motionEvent);
            }

            // Returning false for a plain tap lets the view's own click handling run; after a
            // drag, true keeps the release from also being taken as a click.
            return dragging;
        }
    }

}
