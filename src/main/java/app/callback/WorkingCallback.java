/*
 * Callback interface with one no-argument hook, onWorking, for implementers to fill in.
 */
package app.callback;

public interface WorkingCallback {
    void onWorking();
}
