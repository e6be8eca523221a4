// Stand-in for the support library's Fragment: the type ARouter's compiler and router test routes against; the androidx Fragment stand-in extends it.
package android.support.v4.app;

import android.os.Bundle;

public abstract class Fragment {
    public abstract void setArguments(Bundle args);
}
