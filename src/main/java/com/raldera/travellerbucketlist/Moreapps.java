/*
 * Lists other apps fetched from a web service and opens the store page for whichever one is
 * tapped. onCreate binds views, prepares a progress dialog builder and starts getMoreApps; that
 * task shows the dialog, sends the app name, parses the "data" array of the JSON reply into
 * moreAppsArrayList with Gson, and on success attaches MoreAppsAdapter, which reads that same
 * list. Until a fetch succeeds, or after any error, no adapter is set and the list stays empty.
 */
package com.raldera.travellerbucketlist;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class Moreapps extends AppCompatActivity {
    Gson gson = new Gson();
    /**
     * Gson needs this runtime type because the generic ArrayList<MoreAppsModel> is erased, and
     * without it the element class would be unknown.
     */
    Type type = new TypeToken<ArrayList<MoreAppsModel>>(){}.getType();
    ArrayList<MoreAppsModel> moreAppsArrayList = new ArrayList<>();

    MoreAppsAdapter adapter;
    MaterialDialog dialog;
    MaterialDialog.Builder builder;
    private AdView mAdView;
    FirebaseAnalytics mFirebaseAnalytics;
    @BindView(R.id.listView)
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_apps_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        // Only the builder is made here; each task run builds and shows a fresh indeterminate
        // dialog from it in onPreExecute.
        builder = new MaterialDialog.Builder(this).title(R.string.progress_dialog).content(R.string.please_wait).theme(Theme.LIGHT)
                .progress(true, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The stored package name holds a store link; splitting it on '=' and taking
                    // the second piece gives the package id, e.g. "details?id=com.sample.app"
                    // yields "com.sample.app", which is then opened through the market scheme.
                    Moreapps.this.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + moreAppsArrayList.get(position).getPackagename().split("=")[1])));
                } catch (ActivityNotFoundException anfe) {
                    // No market app installed: open the store link directly
                    Moreapps.this.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(moreAppsArrayList.get(position).getPackagename())));
                }
            }
        });
        new getMoreApps().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {

            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        // A fetch still running when the screen goes keeps no window: its dialog closes here.
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }


    private class getMoreApps extends AsyncTask<Void, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = builder.build();
            dialog.show();

        }

        @Override
        protected String doInBackground(Void... voids)
        {
            // The app's own name is sent as the only request parameter, under the key app_name.
            ArrayList<param> parameters = new ArrayList<>();
            param p1 = new param("app_name",getResources().getString(R.string.app_name));
            parameters.add(p1);
            try
            {
                String result = new geturl().run("http://vendor.example/apps/webservice.php?action=app_list", parameters);
                JSONObject json = new JSONObject(result);
                // Replacing the field swaps in a new list; the adapter reads the field on every
                // call, so it sees the new data.
                moreAppsArrayList = gson.fromJson(json.getJSONArray("data").toString(), type);
            }catch (Exception ex)
            {
                // A failure is signalled by returning the exception message; String.valueOf turns
                // a null message into "null", so the result is never empty on error.
                return String.valueOf(ex.getMessage());
            }

            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog closes whether or not the fetch worked; only an empty result string
            // counts as success.
            if (dialog.isShowing()) dialog.dismiss();
            if (s.equals(""))
            {

                adapter = new MoreAppsAdapter();
                listView.setAdapter(adapter);

            }

        }
    }

    class MoreAppsAdapter extends BaseAdapter
    {
        LayoutInflater inflater = LayoutInflater.from(Moreapps.this);
        @Override
        public int getCount() {
            return moreAppsArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return moreAppsArrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids come from the model's id text, which must be numeric or parseLong throws.
            return Long.parseLong(moreAppsArrayList.get(i).getId());
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View rowView = view;
            Holder holder;
            // Rows are recycled: a row is inflated and its Holder stored as the tag only when the
            // list passes no old view; otherwise the Holder is read back from that tag.
            if (rowView == null)
            {
                rowView = inflater.inflate(R.layout.item_list_general, null);
                holder = new Holder(rowView);
                rowView.setTag(holder);
            } else
            {
                holder = (Holder) rowView.getTag();
            }
            holder.primaryText.setText(moreAppsArrayList.get(i).getTitle());
            // Only the title line is used, so the secondary line is hidden on every bind, recycled
            // rows included.
            holder.secondaryText.setVisibility(View.GONE);
            Glide.with(Moreapps.this).load(moreAppsArrayList.get(i).getImage()).into(holder.imgImage);
            return rowView;
        }
    }

    /**
     * Caches a row's child views, looked up once per inflated row, so binding does not search the
     * view tree again.
     */
    class Holder
    {
        View view;
        TextView primaryText, secondaryText;
        ImageView imgImage;

        public Holder(View view) {
            this.view = view;
            primaryText = (TextView) this.view.findViewById(R.id.txtPrimary);
            secondaryText = (TextView) this.view.findViewById(R.id.txtSecondary);
            imgImage = (ImageView) this.view.findViewById(R.id.imgImage);
        }
    }
}
