/*
 * Immutable pair of a Fragment and its title for one bottom navigation tab; both are set once in
 * the constructor.
 */
package com.obraren.main;

import androidx.fragment.app.Fragment;

/**
 * 底部导航的一个tab：页面 + 标题
 */
public class BringIntoCourtTab {

    private final Fragment fragment;

    private final String title;

    public BringIntoCourtTab(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }
}
