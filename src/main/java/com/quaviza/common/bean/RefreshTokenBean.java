/*
 * Holds two JWT token strings as public fields, with no behavior.
 */
package com.quaviza.common.bean;

public class RefreshTokenBean {

    public String userJwtToken;
    public String xyxJwtToken;
}
