/*
 * Stand-in for Youmi's SpotListener, written from this project's callers; not the real SDK.
 */
package wer.xds.fds.nm.sp;

public interface SpotListener {
    void onShowSuccess();

    void onShowFailed(int errorCode);

    void onSpotClosed();

    void onSpotClicked(boolean isWebPage);
}
