/*
 * Read-only holder of a new version's name, content text, url and enforce flag. There are no
 * setters, so unless filled by reflection the fields stay null and false.
 */
package com.quaviza.common.bean;

/**
 * 新版本信息
 */
public class UpdateModel {

    private String name;
    private String content;
    private String url;
    private boolean enforce;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnforce() {
        return enforce;
    }
}
