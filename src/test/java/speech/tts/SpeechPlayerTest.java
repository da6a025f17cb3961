/*
 * Exercises SpeechPlayer's priority queue and its controls against Robolectric's shadow
 * TextToSpeech, comparing the texts the engine was asked to speak. Setup waits for the player's
 * background init, then reports the platform engine's init as successful. The tests run
 * main-looper tasks by hand: one task brings a text into PLAY, and a full idle lets the queued
 * texts play through. A static mute flag is reset after each test.
 */
package speech.tts;

import android.speech.tts.TextToSpeech;

import com.baidu.tts.client.SpeechSynthesizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;

import app.core2.AppConfig;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeechPlayerTest {

    private SpeechPlayer player;
    private ShadowTextToSpeech engine;

    /** A player whose background init has finished and whose platform engine is ready. */
    @Before
    public void setUp() throws InterruptedException {
        player = new SpeechPlayer(RuntimeEnvironment.getApplication());
        // 200 tries of 25 ms each, so the wait lasts about five seconds at most.
        for (int i = 0; i < 200 && !player.initialized; i++) {
            Thread.sleep(25);
        }
        assertTrue(player.initialized);
        engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Answers the platform engine's init by hand, since the shadow never calls it back by
        // itself.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // speechMuted is static config, so it is reset here to keep one muted test from silencing
        // the next.
        AppConfig.speechMuted = false;
    }

    /** Speaks the text at once and lets the engine report its start only. */
    private void startSpeaking(String text) {
        // Priority 3 queues at the tail. A return of 0 means the text was accepted.
        assertEquals(0, player.enqueue(text, 3, false));
        shadowOf(getMainLooper()).runOneTask();
        assertEquals(PlayState.PLAY, player.currentPlayState());
    }

    @Test
    public void ordersPlayInTheirPlaces() {
        startSpeaking("第一条");
        player.enqueue("排队尾", 3, false);
        // Priority 2 goes ahead of the queued priority 3 text but after the one already playing.
        // The result is first, head, tail.
        player.enqueue("插队首", 2, false);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("第一条", "插队首", "排队尾"), engine.getSpokenTextList());
        // LDLE is the player's idle state, as named in PlayState.
        assertEquals(PlayState.LDLE, player.currentPlayState());

        startSpeaking("旧消息");
        player.enqueue("被清掉", 3, false);
        // Priority 1 drops the queued "被清掉" and plays right after the current text, so that text
        // never reaches the engine.
        player.enqueue("立即播报", 1, false);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("第一条", "插队首", "排队尾", "旧消息", "立即播报"), engine.getSpokenTextList());
    }

    @Test
    public void controlsAnswerAsWritten() {
        startSpeaking("前方路口右转");
        assertEquals(0, player.pause(true));
        assertEquals(PlayState.PAUSE, player.currentPlayState());
        assertEquals(0, player.resume());
        assertEquals(PlayState.PLAY, player.currentPlayState());
        assertEquals(0, player.stop(true));
        assertEquals(PlayState.LDLE, player.currentPlayState());

        AppConfig.speechMuted = true;
        // When muted, speak returns 2, and the list of spoken texts stays as it was.
        assertEquals(2, player.speak("静音时不播报"));

        player.release();
        // Once released, every control returns its own failure code: 1 for pause, stop and
        // enqueue, and -1 for resume.
        assertEquals(1, player.pause(true));
        assertEquals(-1, player.resume());
        assertEquals(1, player.stop(true));
        assertEquals(1, player.enqueue("未就绪", 3, false));
    }

    @Test
    public void resumeFromIdleSpeaksTheQueuedTextOnce() {
        startSpeaking("第一条");
        player.enqueue("第二条", 3, false);
        // pause(false) here leaves the player in LDLE with the second text still queued. resume
        // then speaks it exactly once.
        player.pause(false);
        shadowOf(getMainLooper()).idle();
        assertEquals(PlayState.LDLE, player.currentPlayState());
        assertEquals(0, player.resume());
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("第一条", "第二条"), engine.getSpokenTextList());
    }

    @Test
    public void aFailingSynthesizerIsNotRetriedWithoutEnd() {
        // Releasing the synthesizer directly leaves the player holding an engine that is not
        // initialized. speak must return that error at once rather than keep retrying.
        player.synthesizer.release();
        assertEquals(SpeechSynthesizer.ERROR_NOT_INITIALIZED, player.speak("前方路口右转"));
    }
}
