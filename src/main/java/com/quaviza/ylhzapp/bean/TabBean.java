/*
 * Immutable tab description, holding a fragment class plus string and drawable resource ids that
 * the annotations mark for lint. The fragment is given as a class rather than an instance, which
 * is the form FragmentTabHost.addTab takes.
 */
package com.quaviza.ylhzapp.bean;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

/**
 * 首页 FragmentTabHost 的一个选项卡：页面类、标题和图标
 */
public class TabBean {

    private final Class<? extends Fragment> fragment;
    private final int title;
    private final int icon;

    public TabBean(Class<? extends Fragment> fragment, @StringRes int title, @DrawableRes int icon) {
        this.fragment = fragment;
        this.title = title;
        this.icon = icon;
    }

    public Class<? extends Fragment> getFragment() {
        return fragment;
    }

    @StringRes
    public int getTitle() {
        return title;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }
}
