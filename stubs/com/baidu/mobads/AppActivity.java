// Stand-in for the Baidu mobads SDK: its landing-page activity settings.
package com.baidu.mobads;

public class AppActivity {

    private static boolean lpShowWhenLocked;

    public static void canLpShowWhenLocked(boolean show) {
        lpShowWhenLocked = show;
    }

    public static boolean isLpShowWhenLocked() {
        return lpShowWhenLocked;
    }
}
