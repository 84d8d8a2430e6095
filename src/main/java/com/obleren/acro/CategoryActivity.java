package com.obleren.acro;

/**
 * Lists the channels of the "category" extra (NEWS, SPORTS, KIDS or MUSIC).
 */
public class CategoryActivity extends BroadActivity {
    @Override
    protected String query() {
        return "http://streamhub.example/json/broad_list.jsp?category="
                + getIntent().getStringExtra("category");
    }
}
