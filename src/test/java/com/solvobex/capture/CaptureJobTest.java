/*
 * Tests the microphone level capture driven through the JNI bridge. Robolectric's AudioRecord
 * shadow is fed by a source that fills every read with one constant sample per recorder. Capture
 * runs on its own thread, so the tests poll the reported level or the number of recorders instead
 * of relying on idle alone. After each test the manager's isGetVoiceRun field is set to false and
 * the source is cleared, so nothing carries into the next test. A second shadow makes
 * startRecording throw, to check that a failed start releases the recorder and capture can be
 * asked for again.
 */
package com.solvobex.capture;

import static org.junit.Assert.assertEquals;

import android.media.AudioRecord;

import com.solvobex.GameTest;
import com.solvobex.onesdk.OneSDKJNIBridge;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class CaptureJobTest {
    /**
     * Recorders in the order they first asked for a source. The list is copy-on-write because the
     * capture thread adds to it while the test thread reads it.
     */
    private final List<AudioRecord> mRecords = new CopyOnWriteArrayList<AudioRecord>();

    /** The first recorder hears samples of 100 (40 dB), every later one samples of 1000 (60 dB). */
    private ShadowAudioRecord.AudioRecordSource source(AudioRecord record) {
        // A recorder may ask for a source more than once; adding only unseen recorders keeps each
        // recorder's index, and so its sample, stable.
        if (!mRecords.contains(record)) mRecords.add(record);
        final short sample = (short) (mRecords.indexOf(record) == 0 ? 100 : 1000);
        return new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Fills exactly the requested span and reports all of it read, so every read is a
                // full buffer of the same sample.
                Arrays.fill(data, offset, offset + size, sample);
                return size;
            }
        };
    }

    /** The capture runs on its own thread: waits up to five seconds for it to get there. */
    private static void await(BooleanSupplier reached) throws InterruptedException {
        // 500 tries 10 ms apart; on timeout it returns quietly and leaves the failure to the
        // caller's assertion, which then shows the real value.
        for (int i = 0; i < 500 && !reached.getAsBoolean(); i++) Thread.sleep(10);
    }

    private static double awaitLevel(double level) throws InterruptedException {
        await(() -> OneSDKJNIBridge.getAudioDecible() == level);
        // Reads the level again after waiting, so on timeout assertEquals reports the value
        // actually seen.
        return OneSDKJNIBridge.getAudioDecible();
    }

    private static void awaitRecorders(List<AudioRecord> records, int count) throws InterruptedException {
        await(() -> records.size() >= count);
        // Waits for at least count recorders, then demands exactly count, so an extra recorder
        // also fails.
        assertEquals(count, records.size());
    }

    /** A microphone that cannot start recording, as without the permission. */
    @Implements(AudioRecord.class)
    public static class ShadowDeniedAudioRecord {
        /**
         * Recorders whose start was attempted, in order. The field is static because the shadow
         * fills it and the test reads it.
         */
        static final List<AudioRecord> sStarted = new CopyOnWriteArrayList<AudioRecord>();
        @RealObject AudioRecord mRecord;

        @Implementation
        protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
            // Answers the minimum buffer size query with a fixed positive 640.
            return 640;
        }

        @Implementation
        protected void startRecording() {
            sStarted.add(mRecord);
            // Records the recorder first, so the test can check its state after the same exception
            // a device raises for an uninitialized recorder.
            throw new IllegalStateException("startRecording() called on an uninitialized AudioRecord.");
        }
    }

    @After
    public void endCapture() throws Exception {
        Field run = CaptureManager.class.getDeclaredField("isGetVoiceRun");
        run.setAccessible(true);
        run.setBoolean(CaptureManager.getInstance(), false);
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void levelFollowsTheMicrophoneAndReCaptureStartsAnew() throws Exception {
        ShadowAudioRecord.setSourceProvider(this::source);
        GameTest.startGame();
        OneSDKJNIBridge.captureAudio();
        GameTest.idle();
        // The first recorder reads samples of 100.
        assertEquals(40.0, awaitLevel(40.0), 0);

        OneSDKJNIBridge.reCaptureAudio();
        // reCaptureAudio has already released the first recorder and starts a second, which reads
        // the louder samples.
        assertEquals(AudioRecord.STATE_UNINITIALIZED, mRecords.get(0).getState());
        assertEquals(60.0, awaitLevel(60.0), 0);
        assertEquals(2, mRecords.size());

        // stopRecord ends the running capture and releases its recorder, so capture can start again.
        CaptureManager.getInstance().stopRecord();
        assertEquals(AudioRecord.STATE_UNINITIALIZED, mRecords.get(1).getState());
        OneSDKJNIBridge.captureAudio();
        GameTest.idle();
        // A third recorder shows capture could start again after stopRecord.
        awaitRecorders(mRecords, 3);
    }

    @Test
    @Config(shadows = ShadowDeniedAudioRecord.class)
    public void aMicrophoneThatCannotStartEndsTheCaptureSoItCanBeAskedAgain() throws Exception {
        GameTest.startGame();
        OneSDKJNIBridge.captureAudio();
        GameTest.idle();
        awaitRecorders(ShadowDeniedAudioRecord.sStarted, 1);
        // The release can happen on the capture thread after the exception, so the state is polled
        // before it is asserted.
        await(() -> ShadowDeniedAudioRecord.sStarted.get(0).getState() == AudioRecord.STATE_UNINITIALIZED);
        assertEquals(AudioRecord.STATE_UNINITIALIZED, ShadowDeniedAudioRecord.sStarted.get(0).getState());
        OneSDKJNIBridge.captureAudio();
        GameTest.idle();
        // A second start attempt shows the failed capture ended and a new request went through.
        awaitRecorders(ShadowDeniedAudioRecord.sStarted, 2);
    }
}
