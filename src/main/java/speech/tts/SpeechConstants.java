/*
 * Integer state codes; STOP_CODE and IDLE_CODE share the value 2.
 */
package speech.tts;

public interface SpeechConstants {

    int PLAY_CODE = 0;
    int PAUSE_CODE = 1;
    int IDLE_CODE = 2;
    int STOP_CODE = 2;

}
