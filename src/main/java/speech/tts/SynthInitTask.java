/*
 * Builds and configures the synthesizer for a SpeechPlayer on a background thread, in order:
 * context, state listener, credentials, voice parameters, then initTts. The listener keeps the
 * player's playState in step with playback and speaks the next queued text when one finishes. The
 * player counts as ready only once initTts returns 0.
 */
package speech.tts;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;

import app.core2.AppConfig;
import app.device2.AppLog;
import app.device2.ListUtils;

public class SynthInitTask implements Runnable {

    private SpeechPlayer speechPlayer;

    public SynthInitTask(SpeechPlayer speechPlayer) {
        this.speechPlayer = speechPlayer;
    }

    @Override
    public void run() {
        if (AppConfig.testEnvironment) {
            LoggerProxy.printable(true);
        }
        // 获取语音合成对象实例
        speechPlayer.synthesizer = SpeechSynthesizer.getInstance();
        speechPlayer.synthesizer.setContext(speechPlayer.getContext(speechPlayer));
        // 设置语音播放各种状态的回调接口
        speechPlayer.synthesizer.setSpeechSynthesizerListener(new BaseSpeechListener() {
            @Override
            public void onSpeechFinish(String utteranceId) {
                super.onSpeechFinish(utteranceId);
                // The head is read, spoken, then removed; the state is then set to LDLE, and the
                // next onSpeechStart sets it back to PLAY.
                if (!ListUtils.isEmpty(speechPlayer.getPendingTexts(speechPlayer))
                        && speechPlayer.playStateOf(speechPlayer) == PlayState.PLAY) {
                    speechPlayer.speak(speechPlayer.getPendingTexts(speechPlayer).get(0));
                    speechPlayer.getPendingTexts(speechPlayer).remove(0);
                }
                AppLog.logDefault("播放结束");
                speechPlayer.setPlayState(speechPlayer, PlayState.LDLE);
            }

            @Override
            public void onSpeechStart(String utteranceId) {
                super.onSpeechStart(utteranceId);
                AppLog.logDefault("播放开始");
                // Every utterance start marks the player PLAY, which pause, resume and enqueue use
                // to decide whether to queue or speak.
                speechPlayer.setPlayState(speechPlayer, PlayState.PLAY);
            }
        });
        // appId appKey secretKey
        speechPlayer.synthesizer.setAppId(AppConfig.ttsAppId);
        speechPlayer.synthesizer.setApiKey(AppConfig.ttsApiKey, AppConfig.ttsSecretKey);

        speechPlayer.synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        speechPlayer.synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "15");
        speechPlayer.synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
        speechPlayer.synthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
        speechPlayer.synthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        // 初始化tts
        int result = speechPlayer.synthesizer.initTts(TtsMode.ONLINE);
        // On failure synthesizer stays non-null but initialized is false, so every player call
        // returns not ready while release still works.
        if (result == 0) speechPlayer.setInitialized(speechPlayer, true);
        else speechPlayer.setInitialized(speechPlayer, false);
    }
}
