// Stand-in for the Baidu mobads SDK: request parameters of the content feed.
package com.baidu.mobads.production.cpu;

import com.baidu.mobads.nativecpu.CpuLpFontSize;

/**
 * This stub's CpuAdView ignores the param, so these settings change nothing shown, unlike the SDK,
 * which sends them with its request.
 */
public class CPUWebAdRequestParam {

    private final String customUserId;
    private final CpuLpFontSize lpFontSize;
    private final boolean lpDarkMode;
    private final String city;

    private CPUWebAdRequestParam(Builder builder) {
        customUserId = builder.customUserId;
        lpFontSize = builder.lpFontSize;
        lpDarkMode = builder.lpDarkMode;
        city = builder.city;
    }

    public String getCustomUserId() {
        return customUserId;
    }

    public static class Builder {
        private String customUserId;
        private CpuLpFontSize lpFontSize;
        private boolean lpDarkMode;
        private String city;

        public Builder setCustomUserId(String customUserId) {
            this.customUserId = customUserId;
            return this;
        }

        public Builder setLpFontSize(CpuLpFontSize lpFontSize) {
            this.lpFontSize = lpFontSize;
            return this;
        }

        public Builder setLpDarkMode(boolean lpDarkMode) {
            this.lpDarkMode = lpDarkMode;
            return this;
        }

        public Builder setCityIfLocalChannel(String city) {
            this.city = city;
            return this;
        }

        public CPUWebAdRequestParam build() {
            return new CPUWebAdRequestParam(this);
        }
    }
}
