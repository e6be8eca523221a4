// Stand-in for the Android support library (Google Maven only) piece that SmartRefreshLayout 2.0.5 calls.
package android.support.v4.widget;

import android.content.Context;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }
}
