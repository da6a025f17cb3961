/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no package registry
 * serves, written for this project: a notification that was clicked.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {

    public final long msgId;
    public final String title;
    public final String content;
    public final String customContent;

    public XGPushClickedResult(long msgId, String title, String content, String customContent) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }
}
