/*
 * One log row: the timestamp is turned into text once, in the constructor, via DateUtils; type is
 * never set here and stays 0.
 */
package com.quaviza.webmodule.bean;

import app.device2.DateUtils;

public class Jt808LogBean {
    public int type;
    public String mTime;
    public String mLog;


    public Jt808LogBean(long time,String log){
        mTime = DateUtils.formatTimestamp(time,null);
        mLog = log;
    }
}
