// Stand-in for the Android support library (Google Maven only) piece that SmartRefreshLayout 2.0.5 calls.
package android.support.v4.view;

public interface ScrollingView {
}
