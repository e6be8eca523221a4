// Stand-in for the CSJ (Pangle/bytedance) ad SDK: an ad picture.
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    String getImageUrl();
}
