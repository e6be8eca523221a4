/*
 * Holds one contact's name and number as plain strings, with no formatting or validation.
 */
package com.obraren.business.bean;

/**
 * 通讯录中的一条电话：姓名与号码
 */
public class PhoneDto {

    private String name;
    private String telPhone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }
}
