/*
 * Stand-in for the FloatWindow library (com.yhao.floatwindow), which no package registry serves,
 * written for this project: the floating window built by FloatWindow.with(..).build().
 */
package com.yhao.floatwindow;

/**
 * Declares only show and isShowing; the library's interface also has hide, getX and updateX.
 */
public interface IFloatWindow {

    void show();

    boolean isShowing();
}
