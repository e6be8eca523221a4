/*
 * Callback that receives a tapped button's position in its list.
 */
package com.obraren.business.web.actionbarbutton.view;

public interface OnButtonClickListener {

    /**
     * 点击事件
     * @param index
     */
    void onButtonClick(int index);
}
