/*
 * One choice in a pick list: data() is its value and showTitle() its label.
 */
package com.obraren.debugtools.model.subitem;

/**
 * 选择框中的一个选项
 */
public interface ExpandItem<T> {

    T data();

    String showTitle();
}
