/*
 * Drives one text-to-speech synthesizer and a queue of texts waiting to be spoken. The constructor
 * starts SynthInitTask on its own thread, which creates the synthesizer and sets initialized;
 * until then every operation returns its not-ready code. enqueue speaks at once or stores text
 * depending on policy and state, and resume or the listener's finish callback later speak the
 * queue head. playState is written here and, through the static setters, by the listener
 * callbacks.
 */
package speech.tts;

import android.content.Context;

import com.baidu.tts.client.SpeechSynthesizer;

import app.core2.AppConfig;
import app.device2.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SpeechPlayer {

    public Context context;
    public SpeechSynthesizer synthesizer;
    /**
     * Written by the init thread and read by callers on other threads, hence volatile; every
     * operation checks it together with synthesizer being non-null.
     */
    public volatile boolean initialized = false;
    public PlayState playState = PlayState.LDLE;
    /**
     * Null until the first ready enqueue, and set back to null by release.
     */
    public List<String> pendingTexts;

    public SpeechPlayer(Context context) {
        this.context = context;
        startInit();
    }

    /**
     * The static accessors below let SynthInitTask and its listener read and write this player's
     * fields.
     */
    public static Context getContext(SpeechPlayer speechPlayer) {
        return speechPlayer.context;
    }

    public static PlayState playStateOf(SpeechPlayer speechPlayer) {
        return speechPlayer.playState;
    }

    public static List<String> getPendingTexts(SpeechPlayer speechPlayer) {
        return speechPlayer.pendingTexts;
    }

    public static boolean setInitialized(SpeechPlayer speechPlayer, boolean initialized) {
        speechPlayer.initialized = initialized;
        return initialized;
    }

    public static PlayState setPlayState(SpeechPlayer speechPlayer, PlayState playState) {
        speechPlayer.playState = playState;
        return speechPlayer.playState;
    }

    public void startInit() {
        Thread thread = new Thread(new SynthInitTask(this));
        thread.start();
    }

    /**
     * With available true the synthesizer is paused and its code returned; with false only
     * playState becomes PAUSE and 0 is returned. Returns 1 when not ready.
     */
    public int pause(boolean available) {
        if (synthesizer != null && initialized) {
            if (available) {
                int pauseResult = synthesizer.pause();
                playState = PlayState.PAUSE;
                return pauseResult;
            }
            playState = PlayState.PAUSE;
            return 0;
        }
        return 1;
    }

    /**
     * From PAUSE this resumes the synthesizer. From LDLE with pending texts it takes the head off
     * the queue and speaks it. Returns -1 when not ready, unlike the 1 used elsewhere.
     */
    public int resume() {
        if (synthesizer != null && initialized) {
            if (playState == PlayState.PAUSE) {
                int resumeResult = synthesizer.resume();
                playState = PlayState.PLAY;
                return resumeResult;
            } else {
                // Outside PAUSE the head is spoken only when idle with a non-empty queue;
                // otherwise nothing happens and 0 is still returned.
                if (!ListUtils.isEmpty(pendingTexts)) {
                    if (playState == PlayState.LDLE) {
                        speak(pendingTexts.remove(0));
                    }
                }
            }
            return 0;
        }
        return -1;
    }

    public int speak(String text) {
        // Muted speech returns 2 before any readiness check.
        if (AppConfig.speechMuted) return 2;
        if (synthesizer != null && initialized) {
            int code = synthesizer.speak(text);
            // 播放失败时重试一次
            if (code != 0) {
                code = synthesizer.speak(text);
            }
            return code;
        }
        return 1;
    }

    /**
     * Clearing the queue first means neither resume nor the finish callback can start a queued
     * text after the stop; avaliable false leaves the synthesizer untouched and only marks the
     * state idle.
     */
    public int stop(boolean avaliable) {
        if (synthesizer != null && initialized) {
            if (pendingTexts != null) {
                pendingTexts.clear();
            }
            if (avaliable) {
                int stopResult = synthesizer.stop();
                playState = PlayState.LDLE;
                return stopResult;
            }
            playState = PlayState.LDLE;
            return 0;
        }
        return 1;
    }

    /**
     * Checks only synthesizer, so it also tears down a player whose init failed; afterwards every
     * operation reports not ready until startInit runs again.
     */
    public void release() {
        if (synthesizer != null) {
            synthesizer.stop();
            synthesizer.release();
            initialized = false;
            playState = PlayState.LDLE;
            pendingTexts = null;
            synthesizer = null;
        }
    }

    public PlayState currentPlayState() {
        if (synthesizer != null && initialized) {
            return playState;
        }
        return PlayState.LDLE;
    }

    /**
     * Policy 3 while playing turns a queue [a] into [a, text]; while idle the text is spoken at
     * once. Any other policy value does nothing but still returns 0.
     */
    public int enqueue(String text, int policy, boolean avaliable) {
        if (synthesizer != null && initialized) {
            if (pendingTexts == null) {
                pendingTexts = new ArrayList<>();
            }
            // 1: 打断当前播放并立即播放; 2: 插入队首; 3: 追加到队尾
            switch (policy) {
                case 1:
                    if (playState != PlayState.LDLE) {
                        stop(true);
                    }
                    speak(text);
                    break;
                case 2:
                    if (playState != PlayState.LDLE) {
                        pendingTexts.add(0, text);
                    } else {
                        speak(text);
                    }
                    break;
                case 3:
                    if (playState != PlayState.LDLE) {
                        pendingTexts.add(text);
                    } else {
                        speak(text);
                    }
                    break;
            }
            // Runs after the switch, so with avaliable true a text just queued by policy 2 or 3 is
            // discarded along with the rest.
            if (avaliable) {
                pendingTexts.clear();
            }
            return 0;
        }
        return 1;
    }
}
