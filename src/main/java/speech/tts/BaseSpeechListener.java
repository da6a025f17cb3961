/*
 * Implements the synthesizer callbacks shown by logging each one with its utterance id through
 * AppLog.logDefault, appending the SpeechError's string form for errors. As the test for
 * logDefault shows, these lines reach the log only while AppConfig.testEnvironment is true.
 */
package speech.tts;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

import app.device2.AppLog;

/**
 * Synthesizer listener that logs each callback; subclasses override what they act on and call
 * super.
 */
public class BaseSpeechListener implements SpeechSynthesizerListener {

    @Override
    public void onSpeechStart(String utteranceId) {
        AppLog.logDefault("onSpeechStart " + utteranceId);
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        AppLog.logDefault("onSpeechFinish " + utteranceId);
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {
        AppLog.logDefault("onError " + utteranceId + " " + error);
    }
}
