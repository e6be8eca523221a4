/*
 * Checker whose check records nothing and whose name is null, so running it leaves the results
 * unchanged.
 */
package com.obraren.sceneadsdk.debug.check;

import android.content.Context;

final class NoopChecker extends BaseChecker {

    NoopChecker(BaseChecker parent) {
        super(parent);
    }

    @Override
    public void check(Context context) {

    }

    @Override
    String getName() {
        return null;
    }
}
