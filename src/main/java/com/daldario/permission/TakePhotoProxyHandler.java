/*
 * Wraps a TakePhoto in a JDK dynamic proxy. Every interface call first asks the listener for a
 * permission State, tells the delegate that State unless it is NOT_NEED, and then forwards the
 * call. bind must run before the proxy is used, because it sets delegate.
 */
package com.daldario.permission;

import com.daldario.TakePhoto;
import com.daldario.model.InvokeParam;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 代理 TakePhoto：每次调用先经 InvokeListener 检查权限，再交给被代理的 TakePhoto
 */
public class TakePhotoProxyHandler implements InvocationHandler {

    public final InvokeListener listener;
    public TakePhoto delegate;

    private TakePhotoProxyHandler(InvokeListener listener) {
        this.listener = listener;
    }

    public static TakePhotoProxyHandler of(InvokeListener listener) {
        return new TakePhotoProxyHandler(listener);
    }

    public Object bind(TakePhoto delegate) {
        this.delegate = delegate;
        // Only the interfaces that the delegate's class declares itself are proxied, so callers
        // must use the result through one of those.
        return Proxy.newProxyInstance(delegate.getClass().getClassLoader(), delegate.getClass().getInterfaces(), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        TPermissionManager.State state = listener.invoke(new InvokeParam(proxy, method, args));
        if (!TPermissionManager.State.NOT_NEED.equals(state)) {
            delegate.permissionNotify(state);
        }
        try {
            return method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
            // Unwraps the exception so callers see the target's own exception.
            throw e.getCause();
        }
    }
}
