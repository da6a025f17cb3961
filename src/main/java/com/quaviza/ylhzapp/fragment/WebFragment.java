/*
 * Only inflates fragment_web, through Fragment's layout-id constructor.
 */
package com.quaviza.ylhzapp.fragment;

import androidx.fragment.app.Fragment;

import com.quaviza.ylhzapp.R;

/**
 * 首页的"网页"选项卡
 */
public class WebFragment extends Fragment {

    public WebFragment() {
        super(R.layout.fragment_web);
    }
}
