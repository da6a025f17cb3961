/*
 * Reply envelope for a web call, holding the caller's callback id, a code, a message and typed
 * data. The one- and two-argument constructors set code 0 with the success message, and the
 * four-argument one sets every field.
 */
package com.quaviza.webmodule.bean;

public class ResultWeb<T> {
    public int callbackId;
    public int code;
    public String message;
    public T data;

    /**
     * Leaves callbackId and code at 0 and message and data null.
     */
    public ResultWeb(){}

    public ResultWeb(int callbackId){
        this.callbackId = callbackId;
        this.code = 0;
        this.message = "成功";
    }

    public ResultWeb(int callbackId,T data){
        this.callbackId = callbackId;
        this.code = 0;
        this.message = "成功";
        this.data = data;
    }

    public ResultWeb(int callbackId,int code,String message,T data){
        this.callbackId = callbackId;
        this.code = code;
        this.message = message;
        this.data = data;
    }

}
