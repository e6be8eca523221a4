/*
 * Router-registered service that forwards script text to the Cocos engine's JavaScript bridge for
 * evaluation; its init does nothing.
 */
package com.obraren.business.cocos;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obraren.business.router.cocos.ICocosService;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * cocos引擎服务：脚本交给引擎的js环境执行
 */
@Route(path = "/cocos/service/CocosService")
public class CocosServiceImpl implements ICocosService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void cocos2dxJavascriptJavaBridgeEvalString(String script) {
        // Evaluation happens inside the engine, and no result is returned to the caller.
        Cocos2dxJavascriptJavaBridge.evalString(script);
    }
}
