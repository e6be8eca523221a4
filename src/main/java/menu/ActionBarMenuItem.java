/*
 * One action bar menu entry with its label, icon and the route opened when it is tapped.
 */
package menu;

/**
 * 标题栏菜单项：名称、图标、点击跳转的路由
 */
public class ActionBarMenuItem {

    private String name;

    private String action;

    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
