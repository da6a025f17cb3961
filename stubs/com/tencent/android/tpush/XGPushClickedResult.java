/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no package registry
 * serves, written for this project: a notification that was clicked.
 */
package com.tencent.android.tpush;

/**
 * Empty here, unlike the SDK's class, which has getters such as getTitle and getContent for the
 * clicked notification.
 */
public class XGPushClickedResult {
}
