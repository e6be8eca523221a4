// Stand-in for the Android support library (Google Maven only) piece that SmartRefreshLayout 2.0.5 calls (type checks only).
package android.support.design.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
