/*
 * Playback controls for a video: a mute toggle, pause, stop, play and replay.
 */
package com.obraren.sceneadsdk.base.common.ad;

public interface VideoController {
    void voice(boolean isVoice);
    void pauseVideo();
    void stopVideo();
    void playVideo();
    void replay();
}
