/*
 * Stand-in for Youmi's VideoAdSettings, written from this project's callers; not the real SDK.
 */
package wer.xds.fds.nm.vdo;

public class VideoAdSettings {
    private String mInterruptTips = null;

    public void setInterruptTips(String interruptTips) {
        mInterruptTips = interruptTips;
    }
}
