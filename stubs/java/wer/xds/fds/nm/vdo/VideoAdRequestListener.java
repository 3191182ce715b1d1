/*
 * Stand-in for Youmi's VideoAdRequestListener, written from this project's callers; not the real
 * SDK.
 */
package wer.xds.fds.nm.vdo;

public interface VideoAdRequestListener {
    void onRequestSuccess();

    void onRequestFailed(int errorCode);
}
