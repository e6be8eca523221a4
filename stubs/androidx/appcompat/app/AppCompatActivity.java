// Stand-in for androidx.appcompat.app.AppCompatActivity: the FragmentActivity stand-in under its AppCompat name.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
