/*
 * Call holder shaped like JsObjectBean (name, callback id, param), with params for order number,
 * terminal, mobile, function name, type, description and a show flag.
 */
package com.quaviza.webmodule.bean;

public class JsObjectYlDriverBean {
    public String name;
    public int callbackId;
    public ParamBean param;

    public static class  ParamBean{
        public String orderNO;
        public String terminalID;
        public String mobile;
        public String funcName;
        public String type;

        public String description;

        public boolean show;
    }
}
