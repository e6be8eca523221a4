// Stand-in for androidx.multidex.MultiDexApplication: a plain Application (the JVM host loads classes without dex splitting).
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
