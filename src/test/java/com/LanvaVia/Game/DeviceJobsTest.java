/*
 * Drives the device jobs of JavaCSharpBridge through the same static calls Unity makes, each on a
 * GameActivity that startGame has brought up. Every test then checks the result in one of two
 * ways: the argument last sent to a named Unity method, or the state that Robolectric shadows
 * keep, such as broadcasts, started intents, window attributes and system services. Receivers and
 * work posted to the UI thread run only when the paused main looper is idled, so most steps pair a
 * bridge call or sendBroadcast with idle before asserting.
 */
package com.LanvaVia.Game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.os.vibrator.StepSegment;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

/** The device jobs JavaCSharpBridge hands to XGame, called as Unity calls them. */
public class DeviceJobsTest extends GameTestBase {

    /**
     * Runs every task queued on the paused main looper; broadcast receivers and runnables posted
     * to the UI thread run only here.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Carries raw level and scale extras so the receiver's conversion to a percentage can be
     * checked; for example, level 40 of scale 80 is 50 percent.
     */
    private Intent battery(int level, int scale, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale)
                .putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    @Test
    public void batteryChangesReachUnityUntilUnregistered() {
        startGame();
        JavaCSharpBridge.InitRegisteBattryChange();
        activity.sendBroadcast(battery(40, 80, BatteryManager.BATTERY_STATUS_CHARGING));
        idle();
        // The report is the percentage and the status joined by '#': 40 * 100 / 80 = 50, then the
        // charging status constant.
        assertEquals("50#" + BatteryManager.BATTERY_STATUS_CHARGING, last("ReceiverBatteryPower"));

        // Once unregistered, the second broadcast must add no message, so the count stays at the
        // single one from the first broadcast.
        JavaCSharpBridge.unRegisterBatteryChange();
        activity.sendBroadcast(battery(10, 100, BatteryManager.BATTERY_STATUS_DISCHARGING));
        idle();
        assertEquals(1, unity("ReceiverBatteryPower").size());
    }

    @Test
    public void brightnessReadsTheSystemSettingAndSetsTheWindow() throws Exception {
        startGame();
        JavaCSharpBridge.getWindowBrightness();
        assertEquals("125", last("ReceiverBrightness"));
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        // The second read returns the newly written setting, so the value is read from Settings on
        // each call and not kept from the first.
        JavaCSharpBridge.getWindowBrightness();
        assertEquals("200", last("ReceiverBrightness"));

        // Drains earlier main-looper work so that only what setWindowBrightness posts runs at the
        // next idle.
        idle();
        Throwable[] failed = new Throwable[1];
        Thread unity = new Thread(() -> JavaCSharpBridge.setWindowBrightness(51));   // Unity's own thread
        // An exception thrown on that thread, for example from touching the window off the UI
        // thread, is captured here; otherwise it would not fail the test.
        unity.setUncaughtExceptionHandler((thread, e) -> failed[0] = e);
        unity.start();
        unity.join();
        idle();
        assertNull(failed[0]);
        // 51 / 255 = 0.2, so the 0–255 input is scaled to the window's 0–1 screenBrightness.
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
    }

    @Test
    public void saveJpgCopiesTheImageAsJpegIntoTheCameraFolderAndScansIt() throws Exception {
        startGame();
        File dir = activity.getFilesDir();
        Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "shot.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/shot.png");
        // Takes a file name and a directory path ending in '/'; the copy lands under DCIM/Camera
        // on external storage.
        JavaCSharpBridge.saveJpg("shot.png", dir.getPath() + "/");   // no DCIM: the camera folder can't be made
        idle();
        assertFalse(saved.exists());
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs(); // as on a device

        // The copy keeps the .png name, but 0xFF 0xD8 is the JPEG start-of-image marker, so the
        // image is re-encoded as JPEG.
        JavaCSharpBridge.saveJpg("shot.png", dir.getPath() + "/");
        idle();
        byte[] bytes = Files.readAllBytes(saved.toPath());
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + saved.getPath(), scan.getDataString());
    }

    @Test
    public void downloadQueuesTheApkAndInstallsItWhenItsDownloadCompletes() throws Exception {
        startGame();
        // Queues one DownloadManager request; the only row in the query gives its id.
        JavaCSharpBridge.download("http://127.0.0.1/game.apk");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = manager.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        long id = queued.getLong(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        assertEquals("http://127.0.0.1/game.apk", shadowOf(request).getUri().toString());
        // The shadow writes no file, so the test puts zip-signature bytes at the request's
        // destination for the install step to point at.
        File apk = new File(shadowOf(request).getDestination().getPath());
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[] {'P', 'K', 3, 4});

        // A completion for another id (id + 1) must start nothing; only the queued id triggers the
        // install.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data must point at the file written above, shown by its bytes
        // matching.
        assertArrayEquals(new byte[] {'P', 'K', 3, 4}, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

        // releaseReceiver unregisters the completion receiver, so no receiver is left for
        // ACTION_DOWNLOAD_COMPLETE.
        JavaCSharpBridge.xGame.releaseReceiver();
        assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
    }

    @Test
    public void restartStartsTheLaunchActivityAgainAndEndsThisOne() {
        startGame();
        JavaCSharpBridge.restartApplication();
        // The restart intent is started asynchronously, so the test polls until one is recorded.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void freeSpaceIsTheDataPartitionsAvailableBytes() {
        startGame();
        // 100 blocks in all, 30 free and 20 available; the expected result uses the 20 available
        // blocks times the block size, not the 30 free ones.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 30, 20);
        assertEquals(20L * ShadowStatFs.BLOCK_SIZE, JavaCSharpBridge.getFreeSpace());
    }

    @Test
    public void vibrateRunsTheVibratorForTheDurationAtTheAmplitude() {
        startGame();
        // 0.5 becomes 500 ms, and 0.2 becomes amplitude 51 on the 0–255 scale (0.2 * 255 = 51).
        JavaCSharpBridge.vibrate(0.5f, 0.2f);
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        assertEquals(500, vibrator.getMilliseconds());
        // The step segment stores that amplitude as a 0–1 float, hence 51 / 255.
        assertEquals(51 / 255f, ((StepSegment) Vibrations.segments().get(0)).getAmplitude(), 0.0001f);
    }

    /** Reads the segments ShadowVibrator keeps of the last effect. */
    private static class Vibrations extends ShadowVibrator {
        /**
         * Exists only to reach ShadowVibrator's protected static list of segments; the class is
         * never instantiated.
         */
        static List<Object> segments() {
            return vibrationEffectSegments;
        }
    }

    @Test
    public void shareHandsTheTextToTheChooser() {
        startGame();
        JavaCSharpBridge.share("Join me: https://example.org/invite");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // share wraps an ACTION_SEND intent in a chooser, so the text is read from the inner
        // intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Join me: https://example.org/invite", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
