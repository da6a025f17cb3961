/*
 * Keeps the target, the Method and the arguments of one call as three final fields; the array is
 * stored as given, so later changes to it show through.
 */
package com.daldario.model;

import java.lang.reflect.Method;

/**
 * 一次被权限检查拦下的 TakePhoto 调用，授权后用它重新调用
 */
public class InvokeParam {

    public final Object proxy;
    public final Method method;
    public final Object[] args;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Object getProxy() {
        return proxy;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
