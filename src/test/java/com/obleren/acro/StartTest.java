/*
 * Checks the app from its launcher and around the list fetch, each test calling
 * ChannelServer.start first since it also resets the proxy settings the app's requests go through.
 * One test follows MainActivity's two starts to a filled list with thumbnails, one holds the fetch
 * on a socket that never answers, and one checks the ad stub shows its interstitial.
 */
package com.obleren.acro;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import streamhub.ChannelServer;

import static com.obleren.acro.BroadActivityTest.launch;
import static com.obleren.acro.BroadActivityTest.names;
import static com.obleren.acro.BroadActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherListsTheDevicesNationWithThumbnails() throws Exception {
        ChannelServer.start();
        // The launcher only hands off: it finishes once both screens are started.
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
        // The last started comes first: BannerActivity over BroadActivity.
        assertEquals(BannerActivity.class.getName(), nextStarted().getComponent().getClassName());
        Intent broad = nextStarted();
        assertEquals("US", broad.getStringExtra("nation"));
        BroadActivity activity = launch(BroadActivity.class, broad);
        assertEquals(Arrays.asList("Metro News", "Goal", "Toyland"), names(activity));

        ListView list = activity.findViewById(R.id.broadList);
        // Row 1 is Goal; building it without a recycled view starts its thumbnail load.
        View row = list.getAdapter().getView(1, null, list);
        ImageView thumbnail = row.findViewById(R.id.broadImg);
        // At most 100 waits of 50 ms, 5 s in all.
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            // Picasso hands decoded images on in delayed batches: advance the clock with the wait.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull(thumbnail.getDrawable());
    }

    @Test
    public void listScreenShowsWhileTheFetchWaitsAndTellsWhenItFails() throws Exception {
        ChannelServer.start();
        BroadActivity activity;
        // Backlog 1 lets the app's connection complete while nothing reads or answers it, so the
        // fetch hangs.
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Only the port changes; the host stays the loopback address start set.
            System.setProperty("http.proxyPort", String.valueOf(stalled.getLocalPort()));
            // A screen that waited for the fetch would open only once this drops the connection.
            Executors.newSingleThreadScheduledExecutor().schedule(() -> {
                stalled.close();
                return null;
            }, 10, TimeUnit.SECONDS);
            activity = Robolectric.buildActivity(BroadActivity.class,
                    new Intent().putExtra("nation", "US")).setup().get();
            assertTrue(activity.urlConnector.isAlive());
        }
        // Leaving the try block closed the socket, so the fetch ends in failure and idling runs
        // its posted result.
        activity.urlConnector.join();
        ShadowLooper.idleMainLooper();
        assertEquals("Sorry. Can not load channels.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerShowsTheInterstitialOnceLoaded() {
        Robolectric.buildActivity(BannerActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // The stub logs one line per show, so 1 means one show after the posted load ran.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
