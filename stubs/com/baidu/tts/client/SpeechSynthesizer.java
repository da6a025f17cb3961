/*
 * Stand-in for the Baidu speech synthesis SDK (com.baidu.tts), which no package registry serves,
 * written for this project. It speaks through the platform's android.speech.tts.TextToSpeech:
 * texts are spoken one after another, each utterance's start and finish go to the listener in
 * order. Texts given before the engine is ready, or while paused, wait and are spoken when it is
 * ready or resumed; pause stops the engine and resume speaks the interrupted text again from its
 * start.
 */
package com.baidu.tts.client;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SpeechSynthesizer {

    private static final String TAG = "SpeechSynthesizer";

    /** Voice of the speaker; the platform engine speaks with its default voice. */
    public static final String PARAM_SPEAKER = "speaker";
    /** 0 to 15. */
    public static final String PARAM_VOLUME = "volume";
    /** 0 to 15, 5 is the normal rate. */
    public static final String PARAM_SPEED = "speed";
    /** 0 to 15, 5 is the normal pitch. */
    public static final String PARAM_PITCH = "pitch";
    /** On- and off-line mixing; the platform engine makes that choice itself. */
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "default";

    public static final int ERROR_NOT_INITIALIZED = -1;
    public static final int ERROR_ENGINE = -2;

    private static SpeechSynthesizer instance;

    private Context context;
    private SpeechSynthesizerListener listener;
    private String appId;
    private final Map<String, String> params = new HashMap<>();

    private TextToSpeech tts;
    private boolean engineReady;
    private boolean paused;
    private int nextUtteranceId;
    /** Texts handed to the engine and not yet finished, in order, by utterance id. */
    private final LinkedHashMap<String, String> speaking = new LinkedHashMap<>();
    /** Texts waiting for the engine to be ready or for resume. */
    private final List<String> waiting = new ArrayList<>();

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public synchronized void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public synchronized void setAppId(String appId) {
        this.appId = appId;
    }

    /** The stand-in speaks on this device's engine and has no use for the keys. */
    public void setApiKey(String apiKey, String secretKey) {
    }

    public synchronized void setParam(String key, String value) {
        params.put(key, value);
    }

    /** Starts the platform engine; returns 0, or ERROR_NOT_INITIALIZED without a context. */
    public synchronized int initTts(TtsMode mode) {
        if (context == null) {
            return ERROR_NOT_INITIALIZED;
        }
        if (tts != null) {
            tts.shutdown();
        }
        engineReady = false;
        paused = false;
        speaking.clear();
        waiting.clear();
        LoggerProxy.d(TAG, "initTts " + mode + " appId " + appId);
        // initTts returns 0 before the platform engine has started. If the engine then fails to
        // start, each waiting text reaches the listener later as an ERROR_ENGINE onError. The
        // Baidu SDK's initTts instead reports a failed start in its return value.
        tts = new TextToSpeech(context, this::onEngineInit);
        tts.setOnUtteranceProgressListener(new ProgressListener());
        return 0;
    }

    /**
     * Any length of text is accepted and handed to the platform engine. The Baidu SDK turns away
     * texts longer than its length limit.
     */
    public synchronized int speak(String text) {
        if (tts == null) {
            return ERROR_NOT_INITIALIZED;
        }
        if (engineReady && !paused) {
            handOver(text);
        } else {
            waiting.add(text);
        }
        return 0;
    }

    public synchronized int pause() {
        if (tts == null) {
            return ERROR_NOT_INITIALIZED;
        }
        paused = true;
        waiting.addAll(0, speaking.values());
        speaking.clear();
        tts.stop();
        return 0;
    }

    public synchronized int resume() {
        if (tts == null) {
            return ERROR_NOT_INITIALIZED;
        }
        paused = false;
        if (engineReady) {
            handOverWaiting();
        }
        return 0;
    }

    public synchronized int stop() {
        if (tts == null) {
            return ERROR_NOT_INITIALIZED;
        }
        paused = false;
        speaking.clear();
        waiting.clear();
        tts.stop();
        return 0;
    }

    public synchronized void release() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        engineReady = false;
        paused = false;
        speaking.clear();
        waiting.clear();
    }

    private void onEngineInit(int status) {
        List<String> failed = new ArrayList<>();
        SpeechSynthesizerListener target;
        synchronized (this) {
            if (tts == null) {
                return;
            }
            target = listener;
            if (status == TextToSpeech.SUCCESS) {
                engineReady = true;
                tts.setLanguage(Locale.CHINA);
                tts.setSpeechRate(scale(PARAM_SPEED));
                tts.setPitch(scale(PARAM_PITCH));
                if (!paused) {
                    handOverWaiting();
                }
            } else {
                for (int i = 0; i < waiting.size(); i++) {
                    failed.add(String.valueOf(nextUtteranceId++));
                }
                waiting.clear();
            }
        }
        for (String utteranceId : failed) {
            if (target != null) {
                target.onError(utteranceId, new SpeechError(ERROR_ENGINE, "engine init failed: " + status));
            }
        }
    }

    /** 5 on the 0 to 15 scale is the platform's 1.0. */
    private float scale(String key) {
        try {
            return Math.max(0.1f, Integer.parseInt(params.get(key)) / 5f);
        } catch (NumberFormatException e) {
            return 1f;
        }
    }

    private void handOverWaiting() {
        List<String> texts = new ArrayList<>(waiting);
        waiting.clear();
        for (String text : texts) {
            handOver(text);
        }
    }

    private void handOver(String text) {
        String utteranceId = String.valueOf(nextUtteranceId++);
        speaking.put(utteranceId, text);
        Bundle bundle = new Bundle();
        if (params.containsKey(PARAM_VOLUME)) {
            try {
                bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME,
                        Math.min(1f, Integer.parseInt(params.get(PARAM_VOLUME)) / 15f));
            } catch (NumberFormatException ignored) {
                // the engine's own volume
            }
        }
        LoggerProxy.d(TAG, "speak " + utteranceId + ": " + text);
        if (tts.speak(text, TextToSpeech.QUEUE_ADD, bundle, utteranceId) != TextToSpeech.SUCCESS) {
            speaking.remove(utteranceId);
            SpeechSynthesizerListener target = listener;
            if (target != null) {
                target.onError(utteranceId, new SpeechError(ERROR_ENGINE, "engine refused the text"));
            }
        }
    }

    /**
     * Engine callbacks for the utterances still being spoken; those dropped by pause or stop are
     * not reported.
     */
    private final class ProgressListener extends UtteranceProgressListener {

        @Override
        public void onStart(String utteranceId) {
            SpeechSynthesizerListener target;
            synchronized (SpeechSynthesizer.this) {
                target = speaking.containsKey(utteranceId) ? listener : null;
            }
            if (target != null) {
                target.onSpeechStart(utteranceId);
            }
        }

        @Override
        public void onDone(String utteranceId) {
            SpeechSynthesizerListener target;
            synchronized (SpeechSynthesizer.this) {
                target = speaking.remove(utteranceId) != null ? listener : null;
            }
            if (target != null) {
                target.onSpeechFinish(utteranceId);
            }
        }

        @Override
        public void onError(String utteranceId) {
            SpeechSynthesizerListener target;
            synchronized (SpeechSynthesizer.this) {
                target = speaking.remove(utteranceId) != null ? listener : null;
            }
            if (target != null) {
                target.onError(utteranceId, new SpeechError(ERROR_ENGINE, "engine error"));
            }
        }
    }
}
