package com.obleren.acro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.Locale;

/**
 * The launcher: opens the channel list for the device's country with the interstitial over it.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent broad = new Intent(this, BroadActivity.class);
        broad.putExtra("nation", Locale.getDefault().getCountry());
        startActivities(new Intent[]{broad, new Intent(this, BannerActivity.class)});
        finish();
    }
}
