/*
 * Plain data holder for share content: type, title, description, thumbnail, URL and platform
 * names.
 */
package com.quaviza.umengshare.model;

import java.util.List;

public class ShareModel {
    public int type;

    public String title;
    public String desc;
    public String thumbUrl;
    public String url;

    public List<String> platforms;
}
