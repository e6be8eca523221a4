/*
 * Holds one title-bar button as sent by the page: its display type, its icon address or text, the
 * script to run on tap and a red-dot flag.
 */
package com.obraren.business.web.actionbarbutton.data;

/**
 * 标题栏按钮：type 0 图标、1 文字、其他 图标+文字；src 为图标地址或文字；点击执行 javascript
 */
public class ActionBarButtonBean {

    private int type;

    private String src;

    private String text;

    private String javascript;

    /**
     * Red-dot flag, read through hasRedPoint and cleared by clearRedPoint or setRedpoint(false).
     */
    private boolean redpoint;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getJavascript() {
        return javascript;
    }

    public void setJavascript(String javascript) {
        this.javascript = javascript;
    }

    public void setRedpoint(boolean redpoint) {
        this.redpoint = redpoint;
    }

    public boolean hasRedPoint() {
        return redpoint;
    }

    public void clearRedPoint() {
        redpoint = false;
    }
}
