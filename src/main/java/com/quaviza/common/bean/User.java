/*
 * Holds the account's identifiers and JWT tokens, and persists the whole object by Java
 * serialization to a private app file named by ACCOUNT. getUser reads that file back, saveUser
 * overwrites it, and logout deletes it, puts a blank User into BaseApplication and posts a
 * state-change string on EventBus. isLogin counts an account as signed in only when both the user
 * token and the xyx token are non-empty.
 */
package com.quaviza.common.bean;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quaviza.common.BaseApplication;
import com.quaviza.common.utils.arouter.RouterService;

import app.core2.AppConfig;
import app.device2.ToastHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class User implements Serializable {

    /**
     * Fixed so that files written by saveUser stay readable by getUser. Changing it makes older
     * saved files fail to deserialize, and getUser then yields a blank user.
     */
    public static final long serialVersionUID = 2301808493533985196L;

    public static final String ACCOUNT = "ACCOUNT";

    public String userInfoCode;
    public String userJwtToken;
    public String serviceJwtToken;
    public String xyxJwtToken;
    public String userId;
    public String userName;

    public String maxusUserId;
    public String userUuid;
    public String hashValue;
    public String isVerify;

    public String getUserJwtToken() {
        // Null and empty both come back as the empty string, so callers never receive null.
        return TextUtils.isEmpty(userJwtToken) ? "" : userJwtToken;
    }

    public void setUserJwtToken(String userJwtToken) {
        this.userJwtToken = userJwtToken;
    }

    public String getServiceJwtToken() {
        return TextUtils.isEmpty(serviceJwtToken) ? "" : serviceJwtToken;
    }

    public void setServiceJwtToken(String serviceJwtToken) {
        this.serviceJwtToken = serviceJwtToken;
    }

    public String getXyxJwtToken() {
        return TextUtils.isEmpty(xyxJwtToken) ? "" : xyxJwtToken;
    }

    public void setXyxJwtToken(String xyxJwtToken) {
        this.xyxJwtToken = xyxJwtToken;
    }

    /**
     * 获取当前用户，如果不存在，则返回一个新用户，将所有属性设置为空
     * @param context
     * @return
     */
    public static User getUser(Context context) {
        User user = null;
        File file = new File(context.getFilesDir(), ACCOUNT);
        // A missing file, an unreadable stream or a class mismatch all leave user null, which
        // falls through to a fresh User with every field null.
        if (file.exists()) {
            try (FileInputStream fileInputStream = context.openFileInput(ACCOUNT);
                 ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
                user = (User) objectInputStream.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (user == null) {
            user = new User();
        }
        return user;
    }

    /**
     * 退出登录
     * @param context
     */
    public static void logout(Context context) {
        //清理推送别名
        if(AppConfig.testEnvironment){
            ToastHelper.show("账号已登出！");
        }
        // The provider is looked up by route path; when navigation returns null, the alias step is
        // skipped and logout carries on.
        RouterService routerService = ((RouterService) ARouter.getInstance().build("/apppush/deletealias").navigation());
        if(routerService != null){
            routerService.handleAction(context,null,null);
        }

        // The file is removed before the in-memory user is replaced, so a later getUser also sees
        // a blank account.
        File file = new File(context.getFilesDir(), ACCOUNT);
        if (file.exists()) {
            file.delete();
        }
        BaseApplication.setUser(new User());
        //通知用户状态发生变化
        EventBus.getDefault().post("LOGIN_STATE_CHANGE");
    }

    /**
     * 保存用户信息
     * @param context
     * @param user
     */
    public static void saveUser(Context context, User user) {
        File file = new File(context.getFilesDir(), ACCOUNT);
        // The old file is deleted and then a fresh one is opened in MODE_PRIVATE; a failed write
        // is only logged, which can leave no saved account at all.
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream fileOutputStream = context.openFileOutput(ACCOUNT, Context.MODE_PRIVATE);
             ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
            objectOutputStream.writeObject(user);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否已登录
     * @return
     */
    public boolean isLogin(){
        return !TextUtils.isEmpty(xyxJwtToken) && !TextUtils.isEmpty(userJwtToken) ;
    }
}
