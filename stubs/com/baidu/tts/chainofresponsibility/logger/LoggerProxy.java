/*
 * Stand-in for the Baidu speech synthesis SDK (com.baidu.tts), which no package registry serves,
 * written for this project: whether the synthesizer logs what it does.
 */
package com.baidu.tts.chainofresponsibility.logger;

import android.util.Log;

public class LoggerProxy {

    private static volatile boolean printable;

    public static void printable(boolean enable) {
        printable = enable;
    }

    public static void d(String tag, String message) {
        if (printable) {
            Log.d(tag, message);
        }
    }
}
