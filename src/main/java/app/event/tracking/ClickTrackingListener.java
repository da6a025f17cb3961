/*
 * Records a click event each time a wrapped listener fires. The original listener runs first, then
 * an event holding the view's position path, the click type and the owning Activity's simple class
 * name goes to EventManager.sendEventModel for storage. findActivity and buildViewPath are static
 * helpers that onClick uses to fill those fields.
 */
package app.event.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.sydetro.maxus.wx.http.bean.EventUnitModel;

import app.util.AppConfig;

/**
 * 点击事件监听
 */
public class ClickTrackingListener implements View.OnClickListener {
    /**
     * Listener that was on the view before wrapping; when it is null, onClick does nothing and
     * records nothing.
     */
    public View.OnClickListener delegate;

    public ClickTrackingListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        if (delegate != null) {
            delegate.onClick(v);
            EventUnitModel info = new EventUnitModel();

            info.eventId = "click";
            info.eventStartTime = "" + System.currentTimeMillis();
            info.eventName = buildViewPath(v);
            info.t = AppConfig.EventKeys.click;
            // The class field is left unset when the view's context chain holds no Activity.
            Activity activity = findActivity(v);
            if (activity != null) {
                info.cls = activity.getClass().getSimpleName();
            }
            EventManager.sendEventModel(info);
        }
    }

    public static Activity findActivity(View view) {
        Context context = view.getContext();
        try {
            // Unwraps ContextWrapper layers through getBaseContext until an Activity appears; a
            // chain that ends in a context that is not a wrapper yields null.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取路径信息
     */
    public static String buildViewPath(View view) {
        StringBuilder viewPath = new StringBuilder("");
        try {
            View successor = view;
            View parent;

            int index;
            String viewName;
            // Walks up from the clicked view, appending one ClassName[indexInParent]/ segment per
            // level, innermost first. It stops once the parent's own parent is not a View, so the
            // topmost view never gets a segment. Example: a Button at index 2 of a LinearLayout at
            // index 0 of the root gives Button[2]/LinearLayout[0]/.
            while (true) {
                String viewShortName = successor.getClass().getSimpleName();
                parent = (View) successor.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    index = ((ViewGroup) parent).indexOfChild(successor);
                    viewName = viewShortName;
                    viewPath.append(viewName);
                    viewPath.append("[" + index + "]");
                    viewPath.append("/");
                }
                if (parent.getParent() == null || !(parent.getParent() instanceof View)) {
                    break;
                }
                successor = parent;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return viewPath.toString();
    }

}
