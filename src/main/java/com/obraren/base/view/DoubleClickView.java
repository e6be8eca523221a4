/*
 * Declares a RelativeLayout subclass with the three standard constructors, so it can be created in
 * code or inflated from XML, with or without a default style attribute.
 */
package com.obraren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 标题栏等可双击的容器基类
 */
public class DoubleClickView extends RelativeLayout {

    public DoubleClickView(Context context) {
        super(context);
    }

    public DoubleClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
