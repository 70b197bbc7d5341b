/*
 * Lists the saved places from DatabaseConnection and rereads the table in every onResume, so a
 * place removed or added on the details screen shows up on return. Both the adapter and the item
 * click listener read the bucketlist field. Replacing the field and setting a new adapter keeps
 * the two in step.
 */
package com.raldera.travellerbucketlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The places saved in the bucket list, read again each time the screen comes into view. A tap
 * opens the place's details from its saved row.
 */
public class BucketList extends AppCompatActivity {
    ListView listView;
    DatabaseConnection db;
    /**
     * After onResume's null check this is never null, so the adapter can always call size().
     */
    ArrayList<Bucket> bucketlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the more_apps_activity layout, which must provide the listView id.
        setContentView(R.layout.more_apps_activity);
        listView = (ListView) findViewById(R.id.listView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        db = new DatabaseConnection(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(BucketList.this, Country_details.class);
                // "from" = "bucket" marks "modelcat" as a Bucket; Category sends a Cat_Model under
                // the same key with "category".
                i.putExtra("from", "bucket");
                i.putExtra("modelcat", bucketlist.get(position));
                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        bucketlist = db.select_bucketlist();
        // select_bucketlist answers null for an empty table.
        if (bucketlist == null) {
            bucketlist = new ArrayList<>();
            Toast.makeText(this, "No Data ", Toast.LENGTH_LONG).show();
        }
        // A new adapter makes the ListView redraw from the replaced list. The adapter reads the
        // outer field, not a copy, so it always sees the current list.
        listView.setAdapter(new BucketAdapter());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class BucketAdapter extends BaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(BucketList.this);

        @Override
        public int getCount() {
            return bucketlist.size();
        }

        @Override
        public Object getItem(int i) {
            return bucketlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Item ids are the table's row ids, not positions.
            return bucketlist.get(i).getId();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row when given one. Both texts and the image are set every time,
            // so nothing from an earlier place remains.
            View v = view != null ? view : inflater.inflate(R.layout.item_list_general, viewGroup, false);
            Bucket bucket = bucketlist.get(i);
            ((TextView) v.findViewById(R.id.txtPrimary)).setText(bucket.getName());
            ((TextView) v.findViewById(R.id.txtSecondary)).setText(bucket.getCountryName());
            // The first of the place's comma-joined images is its main image.
            Picasso.with(BucketList.this).load(bucket.getImage().split(",")[0]).placeholder(R.drawable.holder)
                    .into((ImageView) v.findViewById(R.id.imgImage));
            return v;
        }
    }
}
