/*
 * Mutable event holding an int what code and a typed payload; the one-argument constructor leaves
 * data null, and the no-argument one leaves what at zero.
 */
package com.obraren.sceneadsdk.base.common;

public class MessageEvent<T> {

    protected int what;
    protected T data;

    public MessageEvent() {
    }

    public MessageEvent(int what) {
        this(what, null);
    }

    public MessageEvent(int what, T data) {
        this.what = what;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public int getWhat() {
        return what;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setWhat(int what) {
        this.what = what;
    }

}
