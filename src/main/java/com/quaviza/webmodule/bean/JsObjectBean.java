/*
 * Data holder for a call from page JavaScript: a handler name, the callback id to reply with, and
 * one ParamBean. ParamBean holds the union of every call's parameters, so a call fills only the
 * fields it uses and the rest stay null, 0 or false.
 */
package com.quaviza.webmodule.bean;

import java.util.List;

public class JsObjectBean {
    public String name;
    public int callbackId;
    public ParamBean param;

    public static class  ParamBean{
        public String userName;
        public String path;
        public int miniProgramType;

        public String description;

        public boolean allowsEditing;
        public String notiName;
        public String notiParam;
        public String funcName;

        public String routeUrl;

        public List<String> picArray;
        public int maxCount;
        public int picType;

        public int order;

        public boolean enable;
        public boolean keepWebView;

        public int type;//分享相关
        public String thumbUrl;
        public String url;

        public boolean visibility;



        /**
         * Route endpoints: names, latitudes and longitudes are all kept as strings, together with
         * a coordinate type.
         */
        public String startName;
        public String endName;
        public String startLati;
        public String endLati;
        public String startLongi;
        public String endLongi;
        public String coordType;



        public String title;
        public String desc;
        public String text;

        public String inputStr;

        public boolean afterCurrent;
        public boolean stopAfterSpeechThis;
    }
}
