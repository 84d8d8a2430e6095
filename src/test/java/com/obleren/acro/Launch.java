package com.obleren.acro;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayDeque;
import java.util.Deque;

import streamhub.ChannelServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: `mvn test -Dtest=Launch`. Surefire runs it only when
 * named. It starts the channel server stand-in, launches MainActivity as the launcher does, starts
 * the activities that it asks for, bottom of the stack first, and prints the channel names that
 * the list screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        ChannelServer.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        Deque<Intent> stack = new ArrayDeque<>();
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null; ) {
            stack.push(intent);
        }
        for (Intent intent : stack) {
            Activity activity = BroadActivityTest.launch(Class.forName(intent.getComponent()
                    .getClassName()).asSubclass(Activity.class), intent);
            if (activity.findViewById(R.id.broadList) != null) {
                BroadActivityTest.names(activity).forEach(System.out::println);
            }
        }
    }
}
