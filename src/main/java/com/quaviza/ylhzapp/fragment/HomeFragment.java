/*
 * Only inflates fragment_home, through Fragment's layout-id constructor.
 */
package com.quaviza.ylhzapp.fragment;

import androidx.fragment.app.Fragment;

import com.quaviza.ylhzapp.R;

/**
 * 首页的"首页"选项卡
 */
public class HomeFragment extends Fragment {

    public HomeFragment() {
        super(R.layout.fragment_home);
    }
}
