/*
 * Stand-in for Youmi's SpotRequestListener, written from this project's callers; not the real SDK.
 */
package wer.xds.fds.nm.sp;

public interface SpotRequestListener {
    void onRequestSuccess();

    void onRequestFailed(int errorCode);
}
