package tracking;

import android.app.Activity;

/**
 * 不计入当前 Activity 记录的页面
 */
public class UntrackedActivity extends Activity {
}
