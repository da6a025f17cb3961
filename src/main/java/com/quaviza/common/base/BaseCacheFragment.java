/*
 * Keeps one content view for each fragment instance and returns it from every onCreateView call,
 * running view and data setup only the first time.
 */
package com.quaviza.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseCacheFragment extends BaseFragment {

    public boolean initial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        mContext = getActivity();
        if (contentView == null) {
            contentView = createView(inflater, container, savedInstanceState);
        }
        // A view can have only one parent, so the cached view is detached before it is returned
        // again.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        if (!initial) {
            initView(contentView);
            initData();
            initList();
            initial = true;
        }
        return contentView;
    }


    public void onLazyLoad() {

    }
}
