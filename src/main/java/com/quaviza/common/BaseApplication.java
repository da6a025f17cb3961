/*
 * Serves as the process-wide Application: onCreate stores the singleton, sets up logging, starts
 * loading the current user on a background thread, keeps device facts in static fields, registers
 * route tables by reflection before ARouter.init, and registers an activity lifecycle listener.
 * Activities are kept in one shared static Stack, where the last added entry counts as the top.
 * Helper methods look up, finish or remove entries by exact class. A separate counter, changed
 * through the static increment and decrement helpers, decides whether the app counts as in the
 * background.
 */
package com.quaviza.common;

import android.app.Activity;
import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quaviza.common.bean.User;

import app.core2.ActivityLifecycleListener;
import app.device2.DeviceUtils;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Stack;

public class BaseApplication extends Application {

    /**
     * Set in onCreate, so get() returns null until the Application has been created.
     */
    public static BaseApplication instance;
    public static volatile User user;
    public static boolean IS_DEBUG; //debug模式下重写此字段赋值

    public static String sys_version;
    public static String brand;
    public static String model;
    public static String device_id;
    public static boolean root;

    /**
     * Read by isAppBackGround and getActivityStackCount; it is kept apart from activityStack and
     * does not follow its size.
     */
    public int activityCount = 0;

    /**
     * Created by the first addActivity call; getActivity and isExist check for null, while the
     * finish methods and getTopActivity need addActivity to have run first.
     */
    public static Stack<Activity> activityStack;

    public static int incrementActivityCount(BaseApplication application) {
        // Post-increment, so the returned value is the count before the change: with 2 it returns
        // 2 and leaves 3.
        return application.activityCount++;
    }

    public static int decrementActivityCount(BaseApplication application) {
        // Also returns the value before the change: with 1 it returns 1 and leaves 0.
        return application.activityCount--;
    }

    public static BaseApplication get() {
        return instance;
    }

    /**
     * Synchronized on the class, so callers racing through here load the user at most once between
     * them; the load uses instance, so onCreate must have run first.
     */
    public static synchronized User getCurrentUser() {
        if (user == null) {
            user = User.getUser(instance);
        }
        return user;
    }


    public static void setUser(User user) {
        BaseApplication.user = user;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Every Logger call is printed to logcat through this adapter, under the fixed tag set
        // here.
        PrettyFormatStrategy config = PrettyFormatStrategy.newBuilder()
                .tag("Maxus")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(config));

        // The user is loaded off the main thread; getCurrentUser loads it itself if that thread
        // has not finished yet. The field is volatile so other threads see the loaded value.
        if (user == null) {
            new Thread(() -> user = User.getUser(BaseApplication.this.getApplicationContext())).start();
        }

        // Device facts are read once at startup and kept in static fields, so other code can read
        // them without querying again.
        sys_version = DeviceUtils.getRelease();
        brand = DeviceUtils.getBrand();
        model = DeviceUtils.getModel();
        device_id = DeviceUtils.getUuid(this);
        root = DeviceUtils.isRooted();

        // IS_DEBUG has to be assigned before onCreate runs for these ARouter debug switches to
        // take effect.
        if (IS_DEBUG) {
            ARouter.openLog();
            ARouter.openDebug();
            ARouter.printStackTrace();//打印线程栈
        }
        registerRouteTables();
        ARouter.init(this);

        registerLifecycleCallbacks();

    }

    /**
     * 去掉hide api调用的警告
     */
    private void disableHiddenApiWarning() {
        // Only makes the hidden constructor accessible and never calls it; if the class is missing
        // on the running platform, the exception is printed and ignored.
        try {
            Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sets the current ActivityThread's mHiddenApiWarningShown field to true by reflection;
        // any failed lookup or access is printed and ignored.
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        // Removes the entry without calling finish on it; a null argument is ignored.
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    public Activity getActivity(Class<?> cls) {
        if (activityStack == null)
            return null;
        if (activityStack.isEmpty())
            return null;
        // Matches the exact runtime class, so a subclass of cls is not found; the match closest to
        // the bottom of the stack is returned first.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public boolean isExist(Class<?> cls) {
        if (activityStack == null)
            return false;
        if (activityStack.isEmpty())
            return false;
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 结束除指定类以外的所有Activity
     */
    public void finishAllOther(Class<?>... clz) {
        // Example: with stack [Main, Login, Detail], finishAllOther(Main.class) finishes Login and
        // Detail and keeps Main; with no arguments, every activity is finished.
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            Class<?> activityClz = activity.getClass();
            boolean finish = true;

            for (Class<?> aClz : clz) {
                // Null entries in clz are skipped, so they keep nothing.
                if (aClz != null && activityClz.equals(aClz)) {
                    finish = false;
                    break;
                }
            }
            if (finish) {
                // Removing through the iterator keeps the loop valid; the entry leaves the stack
                // before finish is requested.
                iterator.remove();
                activity.finish();
            }
        }
    }

    public void finishActivity(Class<?>... clz) {
        // Scans the whole stack once for each class, so every instance of each given class is
        // finished, not just the first one.
        for (Class<?> aClz : clz) {
            Iterator<Activity> iterator = activityStack.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if (activity.getClass().equals(aClz)) {
                    iterator.remove();
                    activity.finish();
                }
            }
        }
    }

    public void finishAllActivity() {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            iterator.remove();
            activity.finish();
        }
    }

    public void finishiTopActivity() {
        // Finishes the top only when at least two activities are tracked, so a lone activity is
        // never closed here; the entry also stays in the stack.
        int size = activityStack.size();
        if (size > 1) {
            activityStack.get(size - 1).finish();
        }
    }

    public Activity getTopActivity() {
        int size;
        // The empty check returns first, so the size check that follows always passes.
        if (activityStack.isEmpty())
            return null;
        if ((size = activityStack.size()) >= 1) {
            return activityStack.get(size - 1);
        }
        return null;
    }

    /**
     * 判断某个任务栈记录是否在后台
     *
     * @return true 在后台
     */
    public boolean isAppBackGround() {
        // Zero or below counts as background, so a counter that has gone negative also reports
        // true.
        if (activityCount <= 0) {
            return true;
        }
        return false;
    }

    public Integer getActivityStackCount() {
        return activityCount;
    }

    /**
     * 退出应用程序
     */
    public void AppExit() {
        // Tracked activities are asked to finish before System.exit ends the process with status
        // 0.
        finishAllActivity();
        System.exit(0);
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
    }

    /**
     * ARouter的路由表：设备上由 arouter-auto-register 插件在编译时写入 LogisticsCenter 的注册调用，
     * 这里在 ARouter.init 之前走同一注册路径（LogisticsCenter.register）
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$common",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$maplocation",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$pushmodule",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$webmodule",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$common",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$pushmodule",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$webmodule",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$common"
    };

    /**
     * Looks up LogisticsCenter's declared register(String) method once for each table name and
     * invokes it statically. If a class is absent or the call throws, the error is printed and the
     * loop goes on with the remaining names.
     */
    private void registerRouteTables() {
        for (String table : ROUTE_TABLES) {
            try {
                Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
                register.setAccessible(true);
                register.invoke(null, table);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
