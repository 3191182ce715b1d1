/*
 * Stand-in for the game's C++ side: every native method that the Java layer declares. Each
 * callback writes the call and its arguments to Android's log under the tag "GameNative", so a run
 * or a test sees what reached the game; the AdMob cache strategy values are 0 to 4.
 */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *text)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "GameNative");
    jstring msg = (*env)->NewStringUTF(env, text);
    (*env)->CallStaticIntMethod(env, log, i, tag, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, log);
}

/* Logs "name(args)"; args is a printf format over the already converted values. */
#define LOG_CALL(env, ...) do { \
        char buf[8192]; \
        snprintf(buf, sizeof buf, __VA_ARGS__); \
        logCall(env, buf); \
    } while (0)

static const char *chars(JNIEnv *env, jstring s)
{
    return s == NULL ? NULL : (*env)->GetStringUTFChars(env, s, NULL);
}

static void release(JNIEnv *env, jstring s, const char *c)
{
    if (s != NULL) (*env)->ReleaseStringUTFChars(env, s, c);
}

static void logString(JNIEnv *env, const char *name, jstring s)
{
    const char *c = chars(env, s);
    LOG_CALL(env, "%s(%s)", name, c == NULL ? "null" : c);
    release(env, s, c);
}

/* com.solvobex.ads.OneAdManager */
JNIEXPORT void JNICALL Java_com_solvobex_ads_OneAdManager_NativeOnInterstitialAdFinished(JNIEnv *env, jclass cls, jstring channel)
{
    logString(env, "NativeOnInterstitialAdFinished", channel);
}

JNIEXPORT void JNICALL Java_com_solvobex_ads_OneAdManager_NativeOnVideoAdBegin(JNIEnv *env, jclass cls)
{
    logCall(env, "NativeOnVideoAdBegin()");
}

JNIEXPORT void JNICALL Java_com_solvobex_ads_OneAdManager_NativeOnVideoAdEnd(JNIEnv *env, jclass cls)
{
    logCall(env, "NativeOnVideoAdEnd()");
}

JNIEXPORT void JNICALL Java_com_solvobex_ads_OneAdManager_NativeOnVideoAdFinished(JNIEnv *env, jclass cls, jstring channel, jstring reward, jboolean skipped)
{
    const char *c = chars(env, channel), *r = chars(env, reward);
    LOG_CALL(env, "NativeOnVideoAdFinished(%s,%s,%s)", c ? c : "null", r ? r : "null", skipped ? "true" : "false");
    release(env, channel, c);
    release(env, reward, r);
}

/* com.solvobex.payment.OnePaymentChannelManager */
JNIEXPORT void JNICALL Java_com_solvobex_payment_OnePaymentChannelManager_NativeOnConsumeTransaction(JNIEnv *env, jclass cls, jint code)
{
    LOG_CALL(env, "NativeOnConsumeTransaction(%d)", (int) code);
}

JNIEXPORT void JNICALL Java_com_solvobex_payment_OnePaymentChannelManager_NativeDidCompletedTransaction(JNIEnv *env, jclass cls, jint code, jstring transaction)
{
    const char *t = chars(env, transaction);
    LOG_CALL(env, "NativeDidCompletedTransaction(%d,%s)", (int) code, t ? t : "null");
    release(env, transaction, t);
}

JNIEXPORT void JNICALL Java_com_solvobex_payment_OnePaymentChannelManager_NativeOnGetProductList(JNIEnv *env, jclass cls, jstring products)
{
    logString(env, "NativeOnGetProductList", products);
}

JNIEXPORT void JNICALL Java_com_solvobex_payment_OnePaymentChannelManager_NativeOnGetUnverifiedReceiptList(JNIEnv *env, jclass cls, jstring purchases)
{
    logString(env, "NativeOnGetUnverifiedReceiptList", purchases);
}

/* com.solvobex.ads.admob.ADMOB_CACHE_STRATEGY: the values in declaration order */
JNIEXPORT jint JNICALL Java_com_solvobex_ads_admob_ADMOB_1CACHE_1STRATEGY_getValueOfAdmobCacheStrategySync(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_solvobex_ads_admob_ADMOB_1CACHE_1STRATEGY_getValueOfAdmobCacheStrategyAsync(JNIEnv *env, jclass cls) { return 1; }
JNIEXPORT jint JNICALL Java_com_solvobex_ads_admob_ADMOB_1CACHE_1STRATEGY_getValueOfAdmobCacheStrategySyncUntilAllDone(JNIEnv *env, jclass cls) { return 2; }
JNIEXPORT jint JNICALL Java_com_solvobex_ads_admob_ADMOB_1CACHE_1STRATEGY_getValueOfAdmobCacheStrategyAsyncOnceAsWhole(JNIEnv *env, jclass cls) { return 3; }
JNIEXPORT jint JNICALL Java_com_solvobex_ads_admob_ADMOB_1CACHE_1STRATEGY_getValueOfAdmobCacheStrategyAsyncWithConfig(JNIEnv *env, jclass cls) { return 4; }

/* com.solvobex.capture.CaptureManager */
JNIEXPORT void JNICALL Java_com_solvobex_capture_CaptureManager_NativeOnCaptureAduioDecible(JNIEnv *env, jclass cls, jint decible)
{
    LOG_CALL(env, "NativeOnCaptureAduioDecible(%d)", (int) decible);
}
