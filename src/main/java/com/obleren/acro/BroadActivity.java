/*
 * Lists the broadcast channels for one nation and plays a chosen channel in an inline video panel.
 * onCreate loads a banner ad and sets up the toolbar and navigation drawer. It then starts a
 * URLConnector thread that fetches JSON from the address built by query(). When the fetch ends, a
 * callback parses the JSON into Broad objects, fills a BroadAdapter, and wires the list, the close
 * and wide buttons and the video view. videoStart stores the chosen stream in video_url, which the
 * wide button and a tap on the video pass to FullScreenActivity. The drawer opens CategoryActivity
 * or FaceBookActivity, and the search field opens SearchActivity with the typed name.
 */
package com.obleren.acro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BroadActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * These four views stay null until the fetch callback or the options menu assigns them, so
     * videoStart and hiddenKeyboard depend on that having happened first.
     */
    ListView broadlistView;
    VideoView acroVideo;
    EditText searchText;
    LinearLayout videoLayout;

    /**
     * The stream last passed to videoStart. The wide button and a tap on the video both forward it
     * as the "url" extra.
     */
    String video_url;

    /**
     * Base query. query() appends the nation from the launching intent once, so "nation="
     * becomes, for example, "nation=KR".
     */
    private String url = "http://streamhub.example/json/broad_list.jsp?nation=";

    /**
     * The callback reads this field, so it must be assigned before start() is called.
     */
    URLConnector urlConnector = null;

    BroadAdapter broadAdapter;

    /**
     * Cleared each time the video panel is hidden by the close button, the wide button or a tap on
     * the video.
     */
    boolean video_flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broad);

        // Start up to Google AdMob App
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's menu icon. syncState runs after the
        // listener is added so that the icon matches the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        nonStopScreen();

        // Fetch the channel list for the nation, and fill the list on the main thread once the
        // fetch ends
        urlConnector = new URLConnector(query(), new Runnable() {
            // query() runs exactly once here, when the connector is built. This matters because it
            // appends to the url field each time it is called.
            @Override
            public void run() {
                // join returns at once, as the fetch thread posts this as its last step. Any
                // exception from parsing or view setup lands in the catch below, which tells the
                // user, and none of the later handlers get attached.
                try {
                    urlConnector.join();
                    String result = urlConnector.getResult();
                    // If getResult returns null, trim throws, and the catch shows the load error
                    // instead.
                    result = result.trim();
                    Gson gson = new Gson();
                    // The anonymous subclass keeps the full generic type ArrayList<Broad>, which
                    // type erasure would drop from a plain class literal, so Gson knows which
                    // element type to build.
                    TypeToken<ArrayList<Broad>> token = new TypeToken<ArrayList<Broad>>() {
                    };
                    // Gson matches JSON keys to Broad field names. A body that is not a JSON array
                    // of objects makes it throw, which also ends in the catch.
                    ArrayList<Broad> broadArray = gson.fromJson(result, token.getType());

                    broadAdapter = new BroadAdapter();
                    broadlistView = findViewById(R.id.broadList);
                    acroVideo = findViewById(R.id.acroVideo);
                    broadlistView.setAdapter(broadAdapter);

                    videoLayout = findViewById(R.id.videoLayout);
                    // Raises the panel above its siblings so that, once made visible, it overlays
                    // the list.
                    videoLayout.bringToFront();

                    final Button buttonClose = findViewById(R.id.buttonVideoClose);
                    final Button buttonWide = findViewById(R.id.buttonVideoWide);

                    // addItem builds a fresh Broad from four of the fields, so nation and lang do
                    // not reach the adapter.
                    for (int i = 0; i < broadArray.size(); i++) {
                        Broad broad = broadArray.get(i);
                        broadAdapter.addItem(broad.getBroad_id(),
                                broad.getThum(), broad.getBroad_name(), broad.getUrl());
                    }

                    broadlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            hiddenKeyboard();
                            // getItemAtPosition returns BroadAdapter.getItem, which is a Broad, so
                            // the cast holds.
                            Broad item = (Broad) parent.getItemAtPosition(position);
                            // This local shadows the field; the field itself is set inside
                            // videoStart.
                            String video_url = item.getUrl();
                            if (video_url != null) {
                                videoStart(view, video_url);
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        "Sorry. Can not play.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    // Each touch on the list hides the search field and keyboard. Returning false
                    // leaves the event unconsumed, so scrolling and item clicks still work.
                    broadlistView.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            hiddenKeyboard();
                            return false;
                        }
                    });


                    buttonClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick (View v) {
                            videoLayout.setVisibility(View.GONE);
                            video_flag = false;
                            acroVideo.requestFocus();
                            // Stopping releases the player. The next videoStart sets a fresh URI
                            // and prepares again.
                            acroVideo.stopPlayback();
                        }
                    });

                    buttonWide.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            videoLayout.setVisibility(View.GONE);
                            video_flag = false;

                            acroVideo.requestFocus();
                            // Pauses instead of stopping, then hands the same stream to the
                            // full-screen screen. A tap on the video below does the same but stops
                            // playback.
                            acroVideo.pause();

                            Intent intent = new Intent(getApplicationContext(), FullScreenActivity.class);
                            intent.putExtra("url", video_url);
                            startActivity(intent);
                        }
                    });

                    acroVideo.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            videoLayout.setVisibility(View.GONE);
                            video_flag = false;

                            acroVideo.requestFocus();
                            acroVideo.stopPlayback();

                            Intent intent = new Intent(getApplicationContext(), FullScreenActivity.class);
                            intent.putExtra("url", video_url);
                            startActivity(intent);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Sorry. Can not load channels.", Toast.LENGTH_LONG).show();
                }
            }
        });
        urlConnector.start();
    }


    /**
     * Builds the channel list query. CategoryActivity and SearchActivity override it.
     */
    protected String query() {
        // getExtras returns null when the launching intent carries no extras, so callers must
        // supply them. A missing "nation" key yields null, and the query then ends in
        // "nation=null".
        Bundle extras = getIntent().getExtras();
        String nation = extras.getString("nation");

        // Appends to the field instead of to a copy, so a second call on the same instance would
        // give "nation=KRKR". It must run only once per instance.
        url = url + nation;
        return url;
    }

    public void videoStart(View view, String item) {
        video_url = item;
        // The spinner stays up until the stream is prepared or fails.
        final ProgressDialog progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setTitle("Stream loading");
        progDialog.setMessage("Please wait....");
        WindowManager.LayoutParams wmlp = progDialog.getWindow().getAttributes();
        // Because gravity is TOP, y is an offset of 160 pixels down from the top edge of the
        // window.
        wmlp.y = 160;
        wmlp.gravity = Gravity.TOP;
        progDialog.getWindow().setAttributes(wmlp);
        progDialog.show();

        // setVideoURI prepares the stream in the background, so the panel appears at once while
        // the spinner covers the wait.
        Uri video = Uri.parse(item);
        acroVideo.setVideoURI(video);
        acroVideo.requestFocus();
        videoLayout.setVisibility(View.VISIBLE);

        // The spinner is dismissed after preparation, or on an error, which VideoView then shows.
        acroVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                acroVideo.start();
                progDialog.dismiss();

            }
        });
        acroVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                progDialog.dismiss();
                // Returning false lets VideoView carry out its default error handling after the
                // spinner is gone.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is closed does it leave the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent = null;
        boolean runFacebook = false;

        // CategoryActivity is the default target. Unmatched ids open it with no category extra,
        // and only the Facebook entry swaps in a different target below.
        intent = new Intent(this, CategoryActivity.class);
        int id = item.getItemId();

        if (id == R.id.nav_news) {
            intent.putExtra("category", "NEWS");
        } else if (id == R.id.nav_sports) {
            intent.putExtra("category", "SPORTS");
        } else if (id == R.id.nav_kid) {
            intent.putExtra("category", "KIDS");
        } else if (id == R.id.nav_music) {
            intent.putExtra("category", "MUSIC");
        } else if (id == R.id.nav_facebook) {
            runFacebook = true;
        }

        if (runFacebook) {
            intent = new Intent(this, FaceBookActivity.class);
            // CLEAR_TOP finishes any activities above an existing instance of the target and
            // returns to that instance, so repeated menu picks do not pile up copies.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Shows the search field, gives it focus and forces the soft keyboard open.
     */
    public void searchClick(View view) {
        searchText = findViewById(R.id.searchText);
        searchText.setVisibility(View.VISIBLE);
        searchText.setFocusableInTouchMode(true);
        searchText.requestFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private TextView.OnEditorActionListener onSearchListener
            = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // A soft-keyboard action arrives with a null event and searches at once. A hardware
            // Enter sends down and up events, and only the up event searches, so one press runs
            // one search. Every path returns true, consuming the action.
            if (event == null) {
                search();
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                search();
                return true;
            }
            return true;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The search field lives inside the menu item's action view, and the listener is attached
        // only when both are found.
        MenuItem menuItem = menu.findItem(R.id.menu_search);
        View action_view = menuItem.getActionView();

        if (action_view != null) {
            searchText = action_view.findViewById(R.id.searchText);

            if (searchText != null) {
                searchText.setOnEditorActionListener(onSearchListener);
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    "ActionView is null.", Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    private void search() {
        hiddenKeyboard();
        String broad_name = searchText.getText().toString();

        // For example, "a" (length 1) re-opens the field with the keyboard, while "ab" opens
        // SearchActivity with it as the "broad_name" extra.
        if (broad_name.length() < 2) {
            Toast.makeText(this, "Please enter at least two characters.", Toast.LENGTH_LONG).show();
            // hiddenKeyboard above hid the field, and a hidden field takes no focus.
            searchText.setVisibility(View.VISIBLE);
            searchText.setFocusableInTouchMode(true);
            searchText.requestFocus();
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else {
            Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
            intent.putExtra("broad_name", broad_name);
            startActivity(intent);
        }
    }

    public void hiddenKeyboard() {
        // Acts only while the field is visible, so the frequent calls from list touches do nothing
        // once it is hidden.
        if (searchText.getVisibility() == View.VISIBLE) {
            searchText.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
    }

    public void nonStopScreen() {
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        // OR-ing the sticky flag leaves uiOptions unchanged only if that bit is already set. For
        // example, if it is clear, the OR adds it, the comparison fails, and the "on" branch logs.
        boolean immersiveModeEnabled =
                ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        if (immersiveModeEnabled) {
            Log.i("Is on?", "Turning immersive mode mode off. ");
        } else {
            Log.i("Is on?", "Turning immersive mode mode on.");
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }
}
