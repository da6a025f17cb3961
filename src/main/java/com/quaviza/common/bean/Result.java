/*
 * Holds error text and code strings, two int codes and a payload of type T.
 */
package com.quaviza.common.bean;

public class Result<T> {

    public  String errMsg;
    public  String errCode;
    public int status;
    public  int code;
    public  T data;

}
