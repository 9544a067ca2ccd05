package com.altarel.clearprocesses;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the other apps that this app links to; a tap opens that app's store page.
 */
public class OurOtherAppActivity extends AppCompatActivity {

    static final String[] OTHER_APPS = {
            "com.example.makeup", "com.example.dynamic", "com.example.launcherwithcamera",
            "com.example.trendwallpaper", "com.example.amoledpowerwallpaper",
            "com.example.appfreezer.donationpack",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, OTHER_APPS));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String appPackageName = OTHER_APPS[position];
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        setContentView(listView);
    }
}
