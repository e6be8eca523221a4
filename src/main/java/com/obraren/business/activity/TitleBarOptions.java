package com.obraren.business.activity;

/**
 * 标题栏配置，页面的 titleBarOptions() 返回 null 表示不要标题栏
 */
public class TitleBarOptions {
}
