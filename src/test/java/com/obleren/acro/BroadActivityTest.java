package com.obleren.acro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import streamhub.ChannelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BroadActivityTest {
    static final String METRO = "http://streamhub.example/live/metro.m3u8";
    BroadActivity activity;

    /**
     * For BroadActivity and its subclasses the join is followed by the idle at the end, which runs
     * the posted result.
     */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T launched = Robolectric.buildActivity(type, intent).setup().get();
        try {
            // The list fills once the fetch thread ends and its result runs on the main thread.
            if (launched instanceof BroadActivity) {
                ((BroadActivity) launched).urlConnector.join();
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return launched;
    }

    /**
     * Takes and removes the most recently started intent, or null once none is left, so each call
     * reads a different start.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static List<String> names(Activity listed) {
        ListView list = listed.findViewById(R.id.broadList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((Broad) list.getItemAtPosition(i)).getBroad_name());
        }
        return names;
    }

    @Before
    public void launchUs() throws Exception {
        ChannelServer.start();
        // The nation extra picks the query; US yields the three rows the taps below rely on.
        activity = launch(BroadActivity.class, new Intent().putExtra("nation", "US"));
    }

    /**
     * Returns the inline player's shadow so the test can read the address it was given and fire
     * its callbacks.
     */
    private ShadowVideoView tap(int position) {
        shadowOf((ListView) activity.findViewById(R.id.broadList)).performItemClick(position);
        return shadowOf((VideoView) activity.findViewById(R.id.acroVideo));
    }

    private int panel() {
        return activity.findViewById(R.id.videoLayout).getVisibility();
    }

    /**
     * A single view passed to setContentView sits first in the platform content frame, as in
     * FullScreenActivity and FaceBookActivity.
     */
    private static View content(Activity shown) {
        return ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void tapPlaysTheChannelInlineOncePrepared() {
        ShadowVideoView video = tap(0);
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        assertEquals(View.VISIBLE, panel());
        assertEquals(METRO, video.getVideoURIString());
        // -1 is the shadow's state before any start: tapping alone does not play.
        assertEquals(-1, video.getCurrentVideoState());
        // The shadow does not prepare streams, so the test fires the callback as the player would.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertFalse(spinner.isShowing());
    }

    @Test
    public void channelWithoutUrlShowsSorryAndPlaysNothing() {
        ShadowVideoView video = tap(2);
        assertEquals("Sorry. Can not play.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, panel());
        assertNull(video.getVideoURIString());
    }

    @Test
    public void closeHidesThePanelAndStopsTheStream() {
        ShadowVideoView video = tap(0);
        // Started first so that STOP below shows the close stopped a running stream.
        video.getOnPreparedListener().onPrepared(null);
        activity.findViewById(R.id.buttonVideoClose).performClick();
        assertEquals(View.GONE, panel());
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }

    @Test
    public void wideButtonOrVideoTapPlaysFullScreen() {
        tap(0);
        activity.findViewById(R.id.buttonVideoWide).performClick();
        assertEquals(View.GONE, panel());
        // Read before the next tap, because nextStarted returns the newest start and the second
        // click queues another.
        Intent wide = nextStarted();
        assertEquals(FullScreenActivity.class.getName(), wide.getComponent().getClassName());
        tap(1);
        activity.findViewById(R.id.acroVideo).performClick();
        assertEquals("http://streamhub.example/live/goal.m3u8",
                nextStarted().getStringExtra("url"));

        // Launching the saved intent checks that position 0's address, not position 1's, reaches
        // the full-screen player.
        FullScreenActivity full = launch(FullScreenActivity.class, wide);
        ShadowVideoView video = shadowOf((VideoView) content(full));
        assertEquals(METRO, video.getVideoURIString());
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    private Intent drawerItem(int id) {
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // Fires the navigation menu's item handling for that id, as a tap on the drawer entry
        // would.
        navigation.getMenu().performIdentifierAction(id, 0);
        return nextStarted();
    }

    @Test
    public void drawerCategoryListsThatCategorysChannels() {
        Intent category = drawerItem(R.id.nav_sports);
        assertEquals("SPORTS", category.getStringExtra("category"));
        // Dongne is not in the US list yet appears, since the category query sends no nation.
        assertEquals(Arrays.asList("Goal", "Dongne"),
                names(launch(CategoryActivity.class, category)));
    }

    @Test
    public void drawerFacebookShowsTheFacebookPage() {
        Intent facebook = drawerItem(R.id.nav_facebook);
        WebView page = (WebView) content(launch(FaceBookActivity.class, facebook));
        assertEquals("https://m.facebook.com/", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // Robolectric draws no frames: run the closing slide's frames here.
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            // Each pass advances the clock one 16 ms frame and lets the drawer's scroller step;
            // 100 passes cap the wait at 1.6 s of fake time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Clicks the second child of the field's parent, the control that reveals the field, and
     * requires it shown and focused before typing.
     */
    private EditText openSearch(String text) {
        EditText searchText = activity.findViewById(R.id.searchText);
        ((ViewGroup) searchText.getParent()).getChildAt(1).performClick();
        assertTrue(searchText.isShown() && searchText.hasFocus());
        searchText.setText(text);
        return searchText;
    }

    @Test
    public void enterSearchesOnceForNamesHoldingTheText() {
        EditText searchText = openSearch("o n");
        // Enter arrives as a down and an up event; the assertions below require that only one
        // search starts from the pair.
        searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent search = nextStarted();
        assertNull(nextStarted());
        assertEquals("o n", search.getStringExtra("broad_name"));
        // Lowercased, "o n" is found in "metro news" across the space and in none of Goal, Toyland
        // or Dongne, so only Metro News returns.
        assertEquals(Arrays.asList("Metro News"), names(launch(SearchActivity.class, search)));
    }

    @Test
    public void searchUnderTwoCharactersAsksForMoreAndStays() {
        EditText searchText = openSearch("M");
        searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter at least two characters.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertTrue(searchText.isShown() && searchText.hasFocus());
    }
}
