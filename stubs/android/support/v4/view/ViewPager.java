// Stand-in for the Android support library (Google Maven only) piece that SmartRefreshLayout 2.0.5 calls (type checks only).
package android.support.v4.view;

import android.content.Context;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    public ViewPager(Context context) {
        super(context);
    }
}
