/*
 * A serializable set of configuration values with public fields and defaults: empty strings, 30
 * for both numeric settings, and both flags off.
 */
package com.sydetro.maxus.wx.model;

import java.io.Serializable;

public class ConfigModel implements Serializable {

    public String aid = "";
    public String secretKey = "";
    public String channel = "";
    public String objname = "";
    public String uploadUrl = "";
    public int uploadInterval = 30;
    public int sessionMillis = 30;
    public boolean isLogEnable = false;
    public boolean isLocation = false;
}
