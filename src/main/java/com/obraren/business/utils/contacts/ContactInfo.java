/*
 * Holds one picked contact's display name and phone number; both fields are fixed at construction.
 */
package com.obraren.business.utils.contacts;

/**
 * @Description: 从通讯录中获取的电话本信息
 */
public class ContactInfo {

    // 联系人的名字
    public final String name;
    // 联系人的手机
    public final String phoneNumber;

    public ContactInfo(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }
}
