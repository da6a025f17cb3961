/*
 * Shows a full-window image whose icon and link URLs arrive as intent extras. Tapping the image
 * goes to OpenLinkClickListener and the quit icon to FinishClickListener. The activity registers
 * with EventBus in onCreate, unregisters in onDestroy, and finishes itself when the string event
 * "QuaviZaWebActivityDestroy" is posted. The static getLinkUrl exposes the link read from the
 * intent.
 */
package com.quaviza.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.quaviza.ylhzapp.R;
import app.update.OpenLinkClickListener;
import app.update.FinishClickListener;
import app.device2.ImageLoaderHelper;
import app.device2.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 活动页面
 */
public class MovementActivity extends AppCompatActivity {

    public String iconUrl;
    public String linkUrl;
    public static String getLinkUrl(MovementActivity activity){
        return activity.linkUrl;
    }
    public AppCompatImageView mImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window attributes are set before super.onCreate, so the window fills the screen in both
        // directions and centers its content before the layout is inflated.
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_movement);
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView()
    {
        mImageView = findViewById(R.id.mImageView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mImageView.getLayoutParams();
        // Integer division runs first: a 1080-px-wide screen gives 1080/5 = 216, times 3 = 648 px
        // square, about three fifths of the screen width.
        layoutParams.height = ViewUtils.getScreenWidth(this) / 5 * 3;
        layoutParams.width = ViewUtils.getScreenWidth(this) / 5 * 3;
        mImageView.setLayoutParams(layoutParams);

        AppCompatImageView iv_quit = findViewById(R.id.iv_quit);
        iv_quit.setOnClickListener(new FinishClickListener(this));
        mImageView.setOnClickListener(new OpenLinkClickListener(this));
    }

    private void initData()
    {
        Intent intent = getIntent();
        if(intent != null && intent.getExtras() != null)
        {
            Bundle bundle = intent.getExtras();

            if(bundle.containsKey("iconUrl")){
                iconUrl = bundle.getString("iconUrl");
            }
            if(bundle.containsKey("linkUrl")){
                linkUrl = bundle.getString("linkUrl");
            }
        }

        // When there are no extras or keys, iconUrl stays null and is still passed to the loader.
        ImageLoaderHelper.loadImageFromActivity(this,iconUrl,mImageView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, "QuaviZaWebActivityDestroy")) {
            this.finish();
        }
    }
}
