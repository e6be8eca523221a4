package com.obraren.vipgift.wxapi;

/**
 * 微信回调入口，微信按 应用包名.wxapi.WXEntryActivity 查找
 */
public class WXEntryActivity extends com.obraren.business.wx.WXEntryActivity {
}
