/*
 * Groups the page's title-bar buttons with a flag for folding them into a drop-down, and reports
 * whether any of them still shows a red dot.
 */
package com.obraren.business.web.actionbarbutton.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面下发的标题栏按钮：more 为 true 时按钮收进"更多"下拉
 */
public class ActionBarButtonList {

    private boolean more;

    /**
     * Starts as an empty list, so a fresh instance reports no red dot.
     */
    private List<ActionBarButtonBean> buttons = new ArrayList<>();

    public void setMore(boolean more) {
        this.more = more;
    }

    public List<ActionBarButtonBean> getButtons() {
        return buttons;
    }

    public void setButtons(List<ActionBarButtonBean> buttons) {
        this.buttons = buttons;
    }

    public boolean isMoreType() {
        return more;
    }

    /**
     * 是否还有按钮带小红点
     */
    public boolean hasRedpoint() {
        for (ActionBarButtonBean bean : buttons) {
            if (bean.hasRedPoint()) {
                return true;
            }
        }
        return false;
    }
}
