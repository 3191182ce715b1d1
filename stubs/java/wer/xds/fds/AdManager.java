/*
 * Stand-in for Youmi's AdManager, written from this project's callers; not the real SDK. Ads are
 * served only after init with a non-empty app id and secret.
 */
package wer.xds.fds;

import android.content.Context;
import android.text.TextUtils;

public class AdManager {
    private static final AdManager sInstance = new AdManager();
    private boolean mServing = false;

    public static AdManager getInstance(Context context) {
        return sInstance;
    }

    public void init(String appId, String appSecret, boolean isTestModel) {
        mServing = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret);
    }

    /** Not a member of the real SDK: lets the other Youmi stand-ins ask whether ads are served. */
    public boolean isServing() {
        return mServing;
    }
}
