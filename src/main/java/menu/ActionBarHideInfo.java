/*
 * Holds the overflow part of the action bar menu: the icon of its button and the items shown when
 * it opens.
 */
package menu;

import java.util.ArrayList;

/**
 * 标题栏"更多"菜单：更多按钮的图标和收起的菜单项
 */
public class ActionBarHideInfo {

    private String icon;

    private ArrayList<ActionBarMenuItem> action_bar_hide_list;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up here.
     */
    public ArrayList<ActionBarMenuItem> getAction_bar_hide_list() {
        return action_bar_hide_list;
    }

    public void setAction_bar_hide_list(ArrayList<ActionBarMenuItem> action_bar_hide_list) {
        this.action_bar_hide_list = action_bar_hide_list;
    }
}
