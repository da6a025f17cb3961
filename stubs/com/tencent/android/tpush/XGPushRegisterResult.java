/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no package registry
 * serves, written for this project: the result of a registration.
 */
package com.tencent.android.tpush;

/**
 * Empty here, unlike the SDK's result, which has getters such as getToken.
 */
public class XGPushRegisterResult {
}
