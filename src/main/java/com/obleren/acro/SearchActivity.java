package com.obleren.acro;

import android.net.Uri;

/**
 * Lists the channels whose names hold the "broad_name" extra.
 */
public class SearchActivity extends BroadActivity {
    @Override
    protected String query() {
        return "http://streamhub.example/json/broad_list.jsp?broad_name="
                + Uri.encode(getIntent().getStringExtra("broad_name"));
    }
}
