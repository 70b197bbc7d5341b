/*
 * Loads one country's places in a background task and shows them in a list. onCreate reads the
 * country, wires the row tap and starts the fetch only when a network is connected. callwebservice
 * posts getPlaces and fills ListData off the main thread, then in onPostExecute sets the adapter
 * that reads that same list. The task and onDestroy share the progress dialog, so it is dismissed
 * whether the task finishes first or the screen closes first.
 */
package com.raldera.travellerbucketlist;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The places of one country (extra "ID", a Model1), loaded from the web service. A tap opens the
 * place's details; each row's buttons open its more-information window and its sub-images.
 */
public class Category extends AppCompatActivity {
    ListView listView;
    Model1 country;
    /**
     * Only doInBackground fills this list; the adapter and click listener read it after
     * onPostExecute.
     */
    ArrayList<Cat_Model> ListData = new ArrayList<Cat_Model>();
    ConnectionDetector cd;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_apps_activity);
        listView = (ListView) findViewById(R.id.listView);
        // The starting intent must carry a Model1 under "ID". Its name becomes the title and its
        // id the request's country.
        country = (Model1) getIntent().getSerializableExtra("ID");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(country.getName());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(Category.this, Country_details.class);
                i.putExtra("from", "category");
                // The details screen gets the whole Cat_Model with "from" = "category", which
                // tells it the extra is not a saved Bucket.
                i.putExtra("modelcat", ListData.get(position));
                startActivity(i);
            }
        });
        cd = new ConnectionDetector(this);
        // Without a connection no task runs, so the list stays empty and only the toast shows.
        if (cd.isConnectingToInternet()) {
            new callwebservice().execute();
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // A fetch still running when the screen goes keeps no window: its dialog closes here.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Fetches the country's places. Returns "valid", "invalid" for an empty data array, or "error".
     */
    class callwebservice extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Category.this);
            progressDialog.setMessage("Loading");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Any exception, a missing JSON key included, lands in the catch and yields "error".
            try {
                ArrayList<param> params = new ArrayList<param>();
                params.add(new param("action", "getPlaces"));
                params.add(new param("country", country.getId()));
                // The URL comes from the Category string resource. makeHttpRequestpost gives null
                // when the server cannot be reached or the body is not JSON.
                JSONObject jsonObj = new geturl().makeHttpRequestpost(getString(R.string.Category), params);
                if (jsonObj == null) {
                    return "error";
                }
                JSONArray data = jsonObj.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);
                    ArrayList<SubImageModel> subImages = new ArrayList<SubImageModel>();
                    // Every place must have a "subimages" array, even an empty one; a single place
                    // without it ends the whole fetch with "error".
                    JSONArray subs = c.getJSONArray("subimages");
                    for (int j = 0; j < subs.length(); j++) {
                        subImages.add(new SubImageModel(subs.getJSONObject(j).getString("imagePath")));
                    }
                    // Places before a failing one stay in ListData, but after "error" no adapter
                    // is set, so they are never shown.
                    ListData.add(new Cat_Model(c.getString("id"), c.getString("name"), c.getString("country"),
                            c.getString("countryName"), c.getString("image"), c.getString("location"), c.getString("desc"),
                            c.getString("speciality"), c.getString("prefferedTime"), subImages));
                }
                // With data [] the answer is "invalid" and a toast says so; with two places it is
                // "valid" and both are in ListData.
                return data.length() == 0 ? "invalid" : "valid";
            } catch (Exception e) {
                e.printStackTrace();
                return "error";
            }
        }

        @Override
        protected void onPostExecute(String res) {
            progressDialog.dismiss();
            // Only "valid" sets the adapter. For "error" the dialog closes with no message and the
            // list stays empty.
            if (res.equals("valid")) {
                listView.setAdapter(new PlaceAdapter());
            } else if (res.equals("invalid")) {
                Toast.makeText(Category.this, "No Data ", Toast.LENGTH_LONG).show();
            }
        }
    }

    class PlaceAdapter extends BaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(Category.this);

        @Override
        public int getCount() {
            return ListData.size();
        }

        @Override
        public Object getItem(int i) {
            return ListData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions serve as ids, since the places' own ids are strings.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = view != null ? view : inflater.inflate(R.layout.category_item, viewGroup, false);
            // Final so that the two click listeners below can capture this row's place.
            final Cat_Model place = ListData.get(i);
            ((TextView) v.findViewById(R.id.txtPrimary)).setText(place.getName());
            Picasso.with(Category.this).load(place.getImage()).placeholder(R.drawable.holder)
                    .into((ImageView) v.findViewById(R.id.imgImage));
            // Both listeners are set anew on every call, so a recycled row always opens the place
            // it now shows.
            v.findViewById(R.id.btnInfo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Category.this, MoreInformation.class).putExtra("moreinfo", place));
                }
            });
            v.findViewById(R.id.btnImages).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Subimage gets only the place's id, as text, under "subimages".
                    startActivity(new Intent(Category.this, Subimage.class).putExtra("subimages", place.getId()));
                }
            });
            return v;
        }
    }
}
