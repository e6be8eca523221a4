/*
 * TwoLevelHeader subclass that adds a chainable floor-rate setter, read access to the inherited
 * two-level flag, and an upward shift that offsets the parent's top padding.
 */
package com.obraren.business.view.refreshlayout;

import android.content.Context;

import com.scwang.smart.refresh.header.TwoLevelHeader;

/**
 * 二楼头部：在 {@link TwoLevelHeader} 上补充父容器顶部留白和二楼开关的读取
 */
public class VipgiftTwoLevelHeaderContent extends TwoLevelHeader {

    public VipgiftTwoLevelHeaderContent(Context context) {
        super(context);
    }

    /**
     * 父容器有顶部留白(如状态栏)时，头部上移同样距离，让二楼背景盖住留白
     */
    public void setParentPaddingTop(int paddingTop) {
        // A negative translation moves the header up; a padding of 60px gives translationY -60.
        setTranslationY(-paddingTop);
    }

    /**
     * 触发二楼的下拉比例(相对头部高度)
     */
    public VipgiftTwoLevelHeaderContent setFloorRage(float rate) {
        setFloorRate(rate);
        return this;
    }

    public boolean isEnableTwoLevel() {
        // mEnableTwoLevel is the field inherited from TwoLevelHeader.
        return mEnableTwoLevel;
    }
}
