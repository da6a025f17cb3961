/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no package registry
 * serves, written for this project: the result of a registration.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    public final String token;
    public final String account;

    public XGPushRegisterResult(String token, String account) {
        this.token = token;
        this.account = account;
    }
}
