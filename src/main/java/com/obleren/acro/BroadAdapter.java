/*
 * Feeds the channel ListView from an in-memory list of Broad entries. addItem appends a new entry,
 * the count, item and id methods index into the list, and getView fills a row with the channel
 * name and a thumbnail that Picasso fetches from the server.
 */
package com.obleren.acro;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BroadAdapter extends BaseAdapter {
    private ArrayList<Broad> BroadList = new ArrayList<Broad>();
    Bitmap bitmap;

    public BroadAdapter() {
    }

    @Override
    public int getCount() {
        return BroadList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();

        // Rows scrolled off screen come back as convertView, so a new layout is inflated only when
        // none is supplied.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.broad_item, parent, false);
        }

        TextView broadName = convertView.findViewById(R.id.broadName);
        ImageView broadImg = convertView.findViewById(R.id.broadImg);

        Broad broad = BroadList.get(position);

        broadName.setText(broad.getBroad_name());
        String thumLink = "http://streamhub.example/" + broad.getThum();
        // Picasso loads the image in the background. On a reused row, the new request for this
        // ImageView replaces any request still pending for it.
        Picasso.with(context).load(thumLink).into(broadImg);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The row's position also serves as its id.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return BroadList.get(position);
    }

    public void addItem(String broad_id, String thum, String broad_name, String url) {
        Broad broad = new Broad();
        broad.setThum(thum);
        broad.setBroad_name(broad_name);
        broad.setBroad_id(broad_id);
        broad.setUrl(url);
        BroadList.add(broad);
    }
}
