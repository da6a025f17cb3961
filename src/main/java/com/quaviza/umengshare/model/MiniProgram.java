/*
 * Plain data holder for a mini-program target: type (default 0), user name and path.
 */
package com.quaviza.umengshare.model;

public class MiniProgram {


    public int miniProgramType = 0;

    public String userName;

    public String path;
}
