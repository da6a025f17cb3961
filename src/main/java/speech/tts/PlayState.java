/*
 * Playback states of the speech player, each carrying its integer code from SpeechConstants.
 */
package speech.tts;

public enum  PlayState {

    PLAY(SpeechConstants.PLAY_CODE),
    PAUSE(SpeechConstants.PAUSE_CODE),
    LDLE(SpeechConstants.IDLE_CODE);

    public int state;

    PlayState(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }

}
