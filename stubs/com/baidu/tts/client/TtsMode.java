/*
 * Stand-in for the Baidu speech synthesis SDK (com.baidu.tts), which no package registry serves,
 * written for this project: the synthesis mode. The platform's engine
 * decides whether it synthesizes on or off line.
 */
package com.baidu.tts.client;

/**
 * The SDK also offers a MIX mode; this stub has ONLINE alone.
 */
public enum TtsMode {
    ONLINE
}
