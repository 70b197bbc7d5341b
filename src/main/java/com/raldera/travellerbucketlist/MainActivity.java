/*
 * Shows the home screen: a grid of countries fetched from a web service, a navigation drawer, and
 * banner and interstitial ads with analytics events. onCreate builds the toolbar and drawer,
 * checks connectivity, then starts callwebservice, which fills ListData in the background and
 * binds it to the grid through MainAdapter. Tapping a grid cell passes that cell's Model1 to
 * Category and counts toward the interstitial, which is shown on every third tap. Ad requests
 * switch between test and live mode using the adtype string resource. Drawer positions are offset
 * by one because a non-selectable header occupies position 0.
 */
package com.raldera.travellerbucketlist;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private List<DrawerItem> mDrawerItems;
    GridView gv;
    /**
     * Filled by callwebservice and read by the grid listener, so an index here is the same as a
     * grid position.
     */
    ArrayList<Model1> ListData = new ArrayList<Model1>();
    ConnectionDetector cd;
    String app_name = "Traveller Bucket List";
    boolean isInternetPresent = false;
    /**
     * Set by the first Back press and cleared 2000 ms later; a second press while it is set leaves
     * the app.
     */
    boolean doubleBackToExitPressedOnce = false;
    private static final String TAG = "MainActivity";
    Tracker mTracker;
    public static String deviceid;

    RelativeLayout mainLayout;
    AdView mAdView;
    InterstitialAd iad;
    /**
     * Counts grid taps for show_interstitial_ad; it starts at 0 and is never reset.
     */
    int adcount;
    Integer counter;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        gv = (GridView) findViewById(R.id.gridView);
        mainLayout = (RelativeLayout) findViewById(R.id.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.menu);
        getSupportActionBar().setTitle("Home");
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mTitle = mDrawerTitle = getTitle();
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.nav_header_main, mDrawerList, false);
        // Passing false makes the header non-selectable, and it takes position 0, so mDrawerItems
        // index n appears at click position n + 1.
        mDrawerList.addHeaderView(header, null, false);
        prepareNavigationDrawerItems();
        setAdapter();

        mDrawerList
                .setOnItemClickListener(new DrawerItemClickListener());

        // The toggle ties the toolbar's navigation icon to the drawer; it is kept in step by
        // onPostCreate and onConfigurationChanged.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                toolbar,
                R.string.drawer_open, R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                Log.d("mn13open", "open");
                invalidateOptionsMenu();

            }

            public void onDrawerOpened(View drawerView) {
                Log.d("mn13open", "close");
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        cd = new ConnectionDetector(this);
        // The fetch starts only when connected; otherwise the dialog below offers only to close
        // the activity.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {

            try {

                new callwebservice().execute();

            } catch (Exception e) {

                Toast.makeText(this, "Connection Problem", Toast.LENGTH_SHORT).show();

            }
        } else {
            showAlertDialog(MainActivity.this, "No Internet Connection", "You Don,t have Internet connection ", false);
        }

        // mAdView must be assigned before banner_tracker attaches its listener; ad_configuration
        // looks it up again as well.
        mAdView = (AdView) findViewById(R.id.ad_view);
        ad_configuration();
        banner_tracker();
        adInterstitialAd_config();
        sendActivityName();


        // position indexes ListData directly, which holds because the grid's adapter is built from
        // that same list in onPostExecute.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                Intent i = new Intent(MainActivity.this, Category.class);

                show_interstitial_ad();
                // putExtra takes a Model1, so Model1 must be Serializable or Parcelable for the
                // Intent to carry it to Category.
                i.putExtra("ID",ListData.get(position));

                startActivity(i);

            }
        });
    }
    /**
     * The dialog cannot be cancelled, and its one button finishes the activity passed in.
     */
    private void showAlertDialog(final MainActivity myContext, String title,
                                 String msg, boolean status) {
        AlertDialog.Builder build = new AlertDialog.Builder(myContext);
        build.setTitle("No Internet Connection");
        build.setMessage("Click yes to exit!").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        myContext.finish();
                    }
                });
        AlertDialog alert = build.create();
        alert.show();
    }


    @Override
    public void onBackPressed() {

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // An open drawer takes the Back press, so the exit logic runs only once it is closed.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {


            if (doubleBackToExitPressedOnce) {

                // Instead of finishing, the second press sends the user to the home screen through
                // a HOME-category intent.
                Intent a = new Intent(Intent.ACTION_MAIN);
                a.addCategory(Intent.CATEGORY_HOME);
                a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(a);
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // The posted Runnable clears the flag after 2000 ms, so two presses count as an exit
            // only if the second falls within that window.
            new Handler().postDelayed(new Runnable() {

                @Override

                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);

        }

    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    @Override
    public void setTitle(int titleId) {
    }

    /**
     * The order of items sets their click positions: Home is 1, My Bucket List 2 and so on, up to
     * More Apps at 7.
     */
    private void prepareNavigationDrawerItems() {
        mDrawerItems = new ArrayList<DrawerItem>();
        mDrawerItems.add(new DrawerItem("0", R.drawable.ic_home,
                "Home"));
        mDrawerItems.add(new DrawerItem("1", R.drawable.ic_bucket,
                 "My Bucket List"));
        mDrawerItems.add(new DrawerItem("2",R.drawable.ic_about,
                "About us"));
        mDrawerItems.add(new DrawerItem("3",R.drawable.ic_mail,
                "Contact us"));
        mDrawerItems.add(new DrawerItem("4",R.drawable.ic_share,
                "Share Via"));
        mDrawerItems.add(new DrawerItem("5", R.drawable.ic_rate,
                "Rate Us"));
        mDrawerItems.add(new DrawerItem("6", R.drawable.ic_more,
                "More Apps"));
        Log.d("drawer items", mDrawerItems.get(1)
                .getTitle());

    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle's indicator with the drawer's state once any saved state has been
        // restored.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    private void setAdapter() {
        Log.d("drawer items", mDrawerItems.get(1)
                .getTitle());
        DrawerAdapter_home mDrawerAdapter = new DrawerAdapter_home(this,
                mDrawerItems, true);
        mDrawerList.setAdapter(mDrawerAdapter);
    }

    private class DrawerItemClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Position 0 is the header view
            switch (position) {
                // Case 1 starts a new MainActivity on top of this one, which reloads the country
                // list.
                case 1:
                    Intent i2 = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(i2);
                    break;
                case 2:
                    Intent i3 = new Intent(MainActivity.this, BucketList.class);
                    startActivity(i3);
                    break;

                case 3:
                    Intent i4 = new Intent(MainActivity.this, Aboutus.class);
                    startActivity(i4);
                    break;
                case 4:
                    String os_version = System.getProperty("os.version"); // OS version
                    String sdk_version = Build.VERSION.SDK;       // API Level
                    String device = Build.MODEL;

                    // ACTION_SENDTO with a mailto: URI limits the chooser to email apps; the body
                    // is prefilled with OS, API level and device model.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Enquiry From Personal Fitness Trainer");
                    String subject = "Feedback Enquiry From " + getString(R.string.app_name);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    emailIntent.putExtra(Intent.EXTRA_TEXT,
                            "Device Information:\n" + "Os:" + os_version + "\n" + "Version:"
                                    + sdk_version + "\nDevice ExerciseModel:" + device + "\n" + "Message:" + '\n');

                    // Starting it only when some app resolves the intent avoids
                    // ActivityNotFoundException on devices with no email client.
                    if (emailIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(emailIntent);
                    }
                    break;

                case 5:
                    Intent iShare = new Intent(android.content.Intent.ACTION_SEND);
                    iShare.setType("text/plain");
                    String Subject = "Share Traveller Bucket List";
                    String txt = "Install Traveller Bucket List and explore some of the best travel destinations in the world.\n";
                    String androidLink = "Android :https://links.example/travel";

                    iShare.putExtra(android.content.Intent.EXTRA_SUBJECT, Subject);
                    iShare.putExtra(android.content.Intent.EXTRA_TEXT, txt + androidLink);

                    startActivity(Intent.createChooser(iShare, "Share via"));
                    break;
                case 6:
                    // The market: scheme opens the store app; when no app handles it, the catch
                    // opens the store's web page instead.
                    Uri uri = Uri.parse("market://details?id=com.raldera.travellerbucketlist&hl=en");
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.raldera.travellerbucketlist&hl=en")));
                    }
                    break;
                case 7:
                    Intent i7 = new Intent(MainActivity.this, Moreapps.class);
                    startActivity(i7);
                    break;
            }

            mDrawerLayout.closeDrawer(mDrawerList);
        }
    }

    /**
     * Loads countries off the main thread: onPreExecute shows the dialog, doInBackground fills
     * ListData and returns "valid", "invalid" or "error", and onPostExecute reacts on the main
     * thread.
     */
    class callwebservice extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... args) {

            try {
                String url = getString(R.string.Category);
                geturl sh = new geturl();
                String action = "getCountry";
                ArrayList<param> params = new ArrayList<param>();
                // The service is told what to return through the action parameter, here
                // "getCountry".
                params.add(new param("action", action));
                // Making a request to url and getting response
                JSONObject jsonObj = sh.makeHttpRequestpost(url, params);
                if (jsonObj != null) {

                    // Expects the response to carry a "data" array of objects, each with id, name
                    // and imagePath; a missing key throws and is reported as "error".
                    JSONArray data = jsonObj.getJSONArray("data");
                    if (data.length() == 0) {
                        return "invalid";
                    } else {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject c = data.getJSONObject(i);
                            String id = c.getString("id");
                            String name = c.getString("name");
                            String imagePath= c.getString("imagePath");
                            Model1 country = new Model1(id,name,imagePath);
                            ListData.add(country);
                        }

                    }
                    // ListData is written on the worker thread but read only after onPostExecute,
                    // which AsyncTask runs after doInBackground has finished.
                    return "valid";
                } else {

                    return "error";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "error";

            }
        }

        @Override
        protected void onPostExecute(String res) {
            // Dismissed before checking the result, so the dialog also closes on "error", which
            // shows no message.
            progressDialog.dismiss();

            if (res.equals("valid")) {
                // The adapter is bound only after a successful load, which keeps grid positions
                // and ListData indexes in step.
                MainAdapter adapter = new MainAdapter(MainActivity.this, ListData);
                gv.setAdapter(adapter);

            } else if (res.equals("invalid")) {
                Toast.makeText(MainActivity.this, "No Data ", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected void onPreExecute() {
            try {
                progressDialog = new ProgressDialog(MainActivity.this);
                progressDialog.setMessage("Loading");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the lowercase hex MD5 of s's bytes in the platform default charset, always 32
     * characters, or "" if hashing throws.
     */
    public static final String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a signed byte into 0 to 255, and the padding below keeps
                // two digits; for example, byte 0x0A gives "a", which becomes "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /////////Google Ad /////////////////////

    private void ad_configuration() {
        mAdView = (AdView) findViewById(R.id.ad_view);
        // With adtype "TEST", requests mark this device, identified by the upper-cased MD5 of
        // ANDROID_ID, as a test device; with "ON" a plain request is sent; any other value loads
        // no banner.
        if (getString(R.string.adtype).equals("TEST")) {
            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            String deviceId = md5(androidId).toUpperCase();
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(deviceId)
                    .build();
            mAdView.loadAd(adRequest);

        } else if (getString(R.string.adtype).equals("ON")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }


    @Override
    public void onResume() {
        // mTracker is refreshed on every resume, and the banner and interstitial code use this
        // field when sending events.
        if (mAdView != null) {
            mAdView.resume();
        }
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        sendActivityName();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A fetch still running when the screen goes keeps no window: its dialog closes here.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }


    private void sendActivityName() {
        Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        t.setScreenName("Activity " + "MainActivity");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /////////////// Interstitial Ad /////////////////

    private void adInterstitialAd_config() {
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        requestNewInterstitial();
        // Reloading after each close keeps an interstitial ready for the next third tap.
        iad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }

    //////////// Banner ad tracker /////////////
    private void banner_tracker() {
        // Reports each banner load, failure and open as an analytics event; these callbacks use
        // mTracker, which onResume assigns.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Banner Ad Fail to Load").build());
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Banner Ad Loaded").build());
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Banner Ad Opened").build());
                super.onAdOpened();
            }
        });
    }


    public void show_interstitial_ad() {
        adcount++;
        // Only every third tap tries to show one: taps 1 and 2 give 1 and 2 mod 3, and tap 3 gives
        // 0, so the ad shows if one has loaded, and otherwise a failure event is sent.
        if ((adcount % 3) == 0) {
            if (iad.isLoaded()) {
                iad.show();
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Interstitial Ad Loaded").build());
            } else {
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Interstitial Ad Fail to Load").build());
            }
        }
    }

    private void requestNewInterstitial() {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceId = md5(androidId).toUpperCase();
        // Same TEST/ON switch as ad_configuration, applied to the interstitial; other values
        // request nothing.
        if (getString(R.string.adtype).equals("TEST")) {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(deviceId)
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();
            iad.loadAd(adRequest);
        } else if (getString(R.string.adtype).equals("ON")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            iad.loadAd(adRequest);
        }
    }


}
