// Stand-in for the vivo push SDK: result callback of push actions (0 = success).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
