/*
 * Stand-in for the Baidu speech synthesis SDK (com.baidu.tts), which no package registry serves,
 * written for this project: hears each utterance start and finish, in
 * the order they are spoken, or fail.
 */
package com.baidu.tts.client;

/**
 * The SDK's listener also has synthesis and progress callbacks, which this stub leaves out.
 */
public interface SpeechSynthesizerListener {

    void onSpeechStart(String utteranceId);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError error);
}
