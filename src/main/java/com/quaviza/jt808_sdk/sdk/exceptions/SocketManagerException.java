/*
 * Checked exception offering the four standard Exception constructors, each passing its arguments
 * unchanged to the superclass.
 */
package com.quaviza.jt808_sdk.sdk.exceptions;

public class SocketManagerException extends Exception{
    public SocketManagerException() {
        super();
    }

    public SocketManagerException(String message) {
        super(message);
    }

    public SocketManagerException(String message, Throwable cause) {
        super(message, cause);
    }

    public SocketManagerException(Throwable cause) {
        super(cause);
    }

}
