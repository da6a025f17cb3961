/*
 * Its one method returns the permission state for the call described by the InvokeParam.
 */
package com.daldario.permission;

import com.daldario.model.InvokeParam;

/**
 * 每次调用 TakePhoto 前询问权限状态
 */
public interface InvokeListener {

    TPermissionManager.State invoke(InvokeParam invokeParam);
}
