/*
 * Fills a ViewPager with a Subimageadapter over the image list from the intent, then jumps to the
 * starting page.
 */
package com.raldera.travellerbucketlist;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Pages through a place's images ("images"), opened at the one tapped ("position", its index as
 * a String).
 */
public class Imageslider extends AppCompatActivity {
    ViewPager pager;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageslider);
        // Unchecked cast, so the extra must be an ArrayList of Strings.
        ArrayList<String> images = (ArrayList<String>) getIntent().getSerializableExtra("images");
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new Subimageadapter(this, images));
        // "position" must be a decimal String such as "2"; anything else makes parseInt throw.
        pager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("position")));
    }
}
