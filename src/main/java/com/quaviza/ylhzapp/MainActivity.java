/*
 * Main screen that hosts three fragment tabs in a FragmentTabHost. initList needs initData to have
 * run first, because tabBeans is null until initData fills it. initList then walks that list and
 * registers one tab per entry in list order. It selects the first tab and fires onTabChanged by
 * hand with that tab's tag, so the listener also sees the initial tab.
 */
package com.quaviza.ylhzapp;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import butterknife.BindView;

import com.quaviza.common.base.BaseActivity;
import com.quaviza.ylhzapp.bean.TabBean;
import com.quaviza.ylhzapp.fragment.HomeFragment;
import com.quaviza.ylhzapp.fragment.MienFragment;
import com.quaviza.ylhzapp.fragment.WebFragment;

import app.ui.MainTabChangeListener;
import app.ui.MainTabContentFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: MainActivity 为当前模块的Activity
 */
public class MainActivity extends BaseActivity {

    //FragmentTabHost组件
    @BindView(R.id.fragmentTabHost)
    public FragmentTabHost mTabHost;
    @BindView(R.id.fragLayout)
    public FrameLayout fragLayout;


    /**
     * 选项卡数据集合
     */
    public List<TabBean> tabBeans = null;


    /**
     * 创建Tab标签项的View视图
     */
    private View buildTabView(TabBean tabBean) {
        //加载Tab项的布局
        View view = LayoutInflater.from(this).inflate(R.layout.tab_main, null);

        //获取Tab项布局的子控件，并填充数据
        ImageView tab_icon = view.findViewById(R.id.tab_icon);
        TextView tab_title = view.findViewById(R.id.tab_title);
        tab_icon.setBackgroundResource(tabBean.getIcon());
        tab_title.setText(tabBean.getTitle());

        return view;
    }

    @Override
    public void initData() {
        //数据对象的实例化
        tabBeans = new ArrayList<TabBean>();
        // List order is tab order, so index 0 (home) becomes the default tab in initList; all
        // three entries use the same icon resource.
        tabBeans.add(new TabBean(HomeFragment.class, R.string.indicate_home, R.mipmap.ic_launcher_round));
        tabBeans.add(new TabBean(WebFragment.class, R.string.indicate_web, R.mipmap.ic_launcher_round));
        tabBeans.add(new TabBean(MienFragment.class, R.string.indicate_mien, R.mipmap.ic_launcher_round));

    }

    @Override
    public void initView() {

    }

    /**
     * setup must run before any addTab; fragLayout is the container that each tab's fragment is
     * placed in.
     */
    @Override
    public void initList() {
        //初始化FragmentTabHost
        mTabHost.setup(this, getSupportFragmentManager(), R.id.fragLayout);

        //为FragmentTabHost对象添加选项卡数据
        for (TabBean tabBean : tabBeans) {
            //为FragmentTabHost添加选项卡
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(tabBean.getTitle()));
            // The tab tag is the resolved title string, and the same string is later passed to
            // onTabChanged, so two tabs with the same title would share one tag.
            tabSpec.setIndicator(buildTabView(tabBean));
            tabSpec.setContent(new MainTabContentFactory(this));
            //添加选项卡携带的数据
            mTabHost.addTab(tabSpec, tabBean.getFragment(), null);
        }

        //监听选项卡的切换
        mTabHost.setOnTabChangedListener(new MainTabChangeListener(this));

        //设置默认被选中的选项卡
        mTabHost.setCurrentTab(0);

        //主动更新一次数据
        mTabHost.onTabChanged(getString(tabBeans.get(0).getTitle()));
    }

    /**
     * The layout must contain the fragmentTabHost and fragLayout ids that the binding looks up.
     */
    @Override
    public int getContentViewResource() {
        return R.layout.activity_main;
    }


}
