/*
 * Renders a TextView's text bold by setting the fake-bold flag on its paint during construction.
 * The one-argument constructor delegates, so both paths set it.
 */
package com.obraren.base.view.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 用画笔加粗的 TextView（不依赖粗体字体文件）
 */
public class FakeBoldTextView extends TextView {

    public FakeBoldTextView(Context context) {
        this(context, null);
    }

    public FakeBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFakeBoldText(true);
    }
}
