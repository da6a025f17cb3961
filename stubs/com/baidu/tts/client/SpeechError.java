/*
 * Stand-in for the Baidu speech synthesis SDK (com.baidu.tts), which no package registry serves,
 * written for this project: why an utterance failed.
 */
package com.baidu.tts.client;

public class SpeechError {

    public final int code;
    public final String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "SpeechError(" + code + ", " + description + ")";
    }
}
