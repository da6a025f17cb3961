package speech.tts;

/**
 * The numeric state values match the codes in SpeechConstants.
 */
public enum  PlayState {

    PLAY(0),
    PAUSE(1),
    LDLE(2);

    public int state;

    PlayState(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }

}
