/*
 * Adapter that gives every AccountListener callback an empty body, so a subclass overrides only
 * the events it cares about; being abstract, it is only ever used through a subclass.
 */
package com.obraren.business.router.account;

/**
 * 所有回调均为空实现，按需覆写
 */
public abstract class SimpleAccountListener implements AccountListener {
    @Override
    public void onLoginStart() {

    }

    @Override
    public void onLogin() {

    }

    @Override
    public void onLoginCancel() {

    }

    @Override
    public void onLoginFailed() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onUserInfoUpdate() {

    }

}
