/*
 * Only inflates fragment_mien, through Fragment's layout-id constructor.
 */
package com.quaviza.ylhzapp.fragment;

import androidx.fragment.app.Fragment;

import com.quaviza.ylhzapp.R;

/**
 * 首页的"我的"选项卡
 */
public class MienFragment extends Fragment {

    public MienFragment() {
        super(R.layout.fragment_mien);
    }
}
