package com.obraren.business.cocos.bridge_interface;

import android.app.Activity;
import android.app.Application;

import cocos.ICocosFragment;

public abstract class CocosInterfaceBase {

    /**
     * cocos游戏页面
     */
     protected ICocosFragment mGamePage;

     /**
      * The Application is captured up front so it stays reachable after destroy() clears
      * mGamePage. The constructor needs gamePage and its activity to be non-null.
      */
     private Application mApplication;

    public CocosInterfaceBase(ICocosFragment gamePage){
        mGamePage = gamePage;
        mApplication = mGamePage.getActivity().getApplication();
    }

    /**
     * 释放游戏页面引用
     */
    public void destroy() {
        mGamePage =null;
    }

    protected Activity getActivity(){
        if (mGamePage !=null){
            return mGamePage.getActivity();
        }
        return null;
    }

    protected Application getApplication(){
        return mApplication;
    }
}
