// Stand-in for the Android support library (Google Maven only) piece that SmartRefreshLayout 2.0.5 calls (type checks only).
package android.support.v7.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class RecyclerView extends FrameLayout {
    public RecyclerView(Context context) {
        super(context);
    }

    public boolean fling(int velocityX, int velocityY) {
        return false;
    }
}
