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

import java.net.ServerSocket;
import java.util.Arrays;

import streamhub.ChannelServer;

import static com.obleren.acro.BroadActivityTest.launch;
import static com.obleren.acro.BroadActivityTest.names;
import static com.obleren.acro.BroadActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherListsTheDevicesNationWithThumbnails() throws Exception {
        ChannelServer.start();
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
        // The last started comes first: BannerActivity over BroadActivity.
        assertEquals(BannerActivity.class.getName(), nextStarted().getComponent().getClassName());
        Intent broad = nextStarted();
        assertEquals("US", broad.getStringExtra("nation"));
        BroadActivity activity = launch(BroadActivity.class, broad);
        assertEquals(Arrays.asList("Metro News", "Goal", "Toyland"), names(activity));

        ListView list = activity.findViewById(R.id.broadList);
        View row = list.getAdapter().getView(1, null, list);
        ImageView thumbnail = row.findViewById(R.id.broadImg);
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(thumbnail.getDrawable());
    }

    @Test
    public void fetchResultIsNullWhenTheConnectionIsRefused() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        URLConnector connector = new URLConnector("http://localhost:" + port + "/");
        connector.start();
        connector.join();
        assertNull(connector.getResult());
    }

    @Test
    public void bannerShowsTheInterstitialOnceLoaded() {
        Robolectric.buildActivity(BannerActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
