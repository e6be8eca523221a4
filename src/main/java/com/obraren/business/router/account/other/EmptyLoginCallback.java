/*
 * No-op LoginCallback: onStart, onError and onSuccess all ignore their calls, for places that need
 * a callback but no reaction.
 */
package com.obraren.business.router.account.other;

/**
 * 空实现的登录回调
 */
public class EmptyLoginCallback implements LoginCallback {
    @Override
    public void onStart(LOGIN_STYLE style) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess() {

    }
}
