/*
 * Full-screen popup holding a dimming mask and a folder list panel. showAtLocation fades the mask
 * in while sliding the panel up. dismiss plays the reverse and closes the window only when that
 * animation ends, with dismissing blocking repeat calls in the meantime. Taps on the mask dismiss
 * it, and list taps go to the optional OnItemClickListener.
 */
package com.daldario.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.daldario.R;

/**
 * 图片文件夹弹窗：半透明遮罩上从底部升起的文件夹列表，列表下留出底栏的高度
 */
public class FolderPopUpWindow extends PopupWindow implements View.OnClickListener {

    public final View masker;
    public final View content;
    public final View marginView;
    public final ListView listView;
    public OnItemClickListener onItemClickListener;
    public boolean dismissing;

    public FolderPopUpWindow(Context context, BaseAdapter adapter) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_take_photo_folder, null);
        masker = view.findViewById(R.id.masker);
        content = view.findViewById(R.id.ll_folder_content);
        marginView = view.findViewById(R.id.margin);
        listView = view.findViewById(R.id.lv_folder);
        // The list height is 5/8 of the screen height, e.g. 1200 px on a 1920 px screen. The same
        // value is the slide distance in both animations.
        listView.getLayoutParams().height = context.getResources().getDisplayMetrics().heightPixels * 5 / 8;
        listView.setAdapter(adapter);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable lets the window react to outside touches and the back key; colour
        // 0 keeps it transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        // Style 0 turns off the window's own animation, so only the animators below run.
        setAnimationStyle(0);
        masker.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is read at click time, so it may be set after construction.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * @param px 列表下方留白的高度，即底栏高度
     */
    public void setMargin(int px) {
        marginView.getLayoutParams().height = px;
        marginView.requestLayout();
    }

    public void setSelection(int selection) {
        listView.setSelection(selection);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(masker, "alpha", 0, 1),
                ObjectAnimator.ofFloat(content, "translationY", listView.getLayoutParams().height, 0));
        set.setDuration(300);
        set.start();
    }

    @Override
    public void dismiss() {
        // A second call during the exit animation (mask tap, outside touch or back key) is
        // ignored. Only one animation and one real dismiss run.
        if (dismissing) {
            return;
        }
        dismissing = true;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(masker, "alpha", 1, 0),
                ObjectAnimator.ofFloat(content, "translationY", 0, listView.getLayoutParams().height));
        set.setDuration(300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissing = false;
                // The qualified super call closes the window; calling dismiss() here would
                // re-enter this override.
                FolderPopUpWindow.super.dismiss();
            }
        });
        set.start();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> adapterView, View view, int position, long id);
    }
}
