/*
 * Click handler that deliberately does nothing; the guide activity passed in is neither stored nor
 * used.
 */
package app.ui.listener;

import android.view.View;

import com.quaviza.ylhzapp.activity.GuideActivity;

public class GuideEmptyClickListener implements View.OnClickListener {

    public GuideEmptyClickListener(GuideActivity guideActivity) {
    }

    /**
     * 不做任何操作
     */
    @Override
    public void onClick(View v) {

    }

}
