// Stand-in for the Cocos2d-x engine's game view: no GL rendering here; events queued for the GL thread run in order on the view's own thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private final HandlerThread glThread = new HandlerThread("GLThread");
    private final Handler glHandler;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
    }

    @Override
    public void queueEvent(Runnable r) {
        glHandler.post(r);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        glThread.quitSafely();
    }
}
