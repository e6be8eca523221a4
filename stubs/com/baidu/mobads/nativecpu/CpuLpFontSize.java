// Stand-in for the Baidu mobads SDK: landing-page font sizes of the content feed.
package com.baidu.mobads.nativecpu;

public enum CpuLpFontSize {
    SMALL, REGULAR, LARGE, EXTRA_LARGE
}
