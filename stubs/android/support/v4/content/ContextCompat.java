// Stand-in for the Android support library (Google Maven only) piece that SmartRefreshLayout 2.0.5 calls.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
