/*
 * Holds the menu a page sends for its action bar: items shown directly, plus the overflow group
 * described by ActionBarHideInfo.
 */
package menu;

import java.util.ArrayList;

/**
 * 页面下发的标题栏菜单：直接显示的菜单项和"更多"里的菜单项
 */
public class ActionBarMenuList {

    /**
     * Either part may be null if it was never set; callers should check before iterating.
     */
    private ArrayList<ActionBarMenuItem> action_bar_normal_list;

    private ActionBarHideInfo action_bar_hide_info;

    public ArrayList<ActionBarMenuItem> getAction_bar_normal_list() {
        return action_bar_normal_list;
    }

    public void setAction_bar_normal_list(ArrayList<ActionBarMenuItem> action_bar_normal_list) {
        this.action_bar_normal_list = action_bar_normal_list;
    }

    public ActionBarHideInfo getAction_bar_hide_info() {
        return action_bar_hide_info;
    }

    public void setAction_bar_hide_info(ActionBarHideInfo action_bar_hide_info) {
        this.action_bar_hide_info = action_bar_hide_info;
    }
}
