/*
 * Stand-in for Youmi's VideoAdListener, written from this project's callers; not the real SDK.
 */
package wer.xds.fds.nm.vdo;

public interface VideoAdListener {
    void onPlayStarted();

    void onPlayInterrupted();

    void onPlayFailed(int errorCode);

    void onPlayCompleted();
}
