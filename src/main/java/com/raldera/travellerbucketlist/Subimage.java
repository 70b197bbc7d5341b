/*
 * A popup screen that fetches the sub-images of one place from a web service and pages through
 * them with a vertical flip transition, with interstitial ads and analytics hits around it.
 * onCreate reads the place id from the intent, prepares the ad, checks connectivity and starts
 * callwebservice. That task's onPreExecute shows a loading dialog, its doInBackground turns the
 * JSON reply into SubImageModel2 records in listdata, and its onPostExecute hands them to a
 * PageAdapter. The close button calls show_interstitial_ad and then finishes, and a static counter
 * shared by every instance decides which presses schedule an ad.
 */
package com.raldera.travellerbucketlist;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.FlipVerticalTransformer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.security.MessageDigest;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Subimage extends AppCompatActivity {

    InterstitialAd iad;
    /**
     * Counts close-button presses for the whole process, not per screen, because it is static. It
     * starts at 0, so the third press is the first that schedules an ad.
     */
    static int adcount;


    private ViewPager mPager;

    ConnectionDetector cd;

    Tracker mTracker;
    private static final String TAG = "Country Details";
    /**
     * Filled on the background thread by doInBackground and read on the UI thread by
     * onPostExecute, which runs only after the background work has returned.
     */
    ArrayList<SubImageModel2> listdata = new ArrayList<SubImageModel2>();

    boolean isInternetPresent = false;
    ProgressDialog progressDialog;

    ImageButton btn;
    /**
     * Place id taken from the "subimages" extra and sent as the "place" request parameter.
     */
    String placeid;
    TouchImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subimage);
        mPager = (ViewPager) findViewById(R.id.container);

        img = (TouchImageView) findViewById(R.id.img);
        btn = (ImageButton) findViewById(R.id.button2);
        mPager.setPageTransformer(true, new FlipVerticalTransformer());
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with the "subimages" extra or onCreate throws.
        placeid = getIntent().getExtras().getString("subimages");
        // The ad is configured before the click listener is set, so iad is never null when the
        // button calls show_interstitial_ad().
        adInterstitialAd_config();
        sendActivityName();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // show_interstitial_ad only posts a delayed runnable, so finish() runs at once and
                // the runnable still runs 5000 ms later, after this screen has begun to close.
                show_interstitial_ad();
                finish();
            }
        });
        cd = new ConnectionDetector(this);
        // Connectivity is checked once, here. With no connection the fetch never starts, and the
        // dialog below offers only to close the screen.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // The catch covers only starting the task; failures inside the request come back to
            // onPostExecute as the result string.
            try {
                new callwebservice().execute();
            } catch (Exception e) {
                Toast.makeText(this, "Connection Problem", Toast.LENGTH_SHORT).show();
            }

        } else {
            showAlertDialog(Subimage.this, "No Internet Connection", "You Don,t have Internet connection ", false);
        }



        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Shrinks the window to 90% of the screen width and 80% of its height, truncated to whole
        // pixels: a 1080 x 1920 display gives a 972 x 1536 window.
        getWindow().setLayout((int) (width * .9), (int) (height * .8));




    }

    /**
     * Shows a dialog that neither back nor an outside tap can dismiss; its only button finishes
     * the given activity.
     */
    private void showAlertDialog(final Subimage subimage, String title, String mainMsg, boolean error) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(subimage);
        alertDialog.setTitle("No Internet Connection");
        alertDialog.setMessage("Click yes to exit!")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                subimage.finish();
                            }
                        });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }


    /**
     * Hashes the string's bytes, encoded with the platform default charset, and returns the
     * 16-byte digest as 32 lowercase hex characters. Any exception, including one from a null
     * argument, is printed and yields "".
     */
    public final static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF reads the byte as unsigned: byte -1 becomes 255 and "ff",
                // while byte 10 gives "a", which the loop pads to "0a" so every byte takes exactly
                // two characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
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

    @Override
    public void onResume() {
        // mTracker is first assigned here. The delayed runnable in show_interstitial_ad() uses
        // it, so that method relies on onResume having run.
        mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();

        // Together with the call in onCreate, a fresh launch sends two screen-view hits, and each
        // later return to the screen sends one more.
        sendActivityName();

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A fetch still running when the screen goes keeps no window: its dialog closes here.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Fetches the tracker itself instead of using mTracker, so it works from onCreate, before
     * onResume has assigned that field.
     */
    private void sendActivityName() {
        Tracker eventTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        eventTracker.setScreenName("Activity " + TAG);
        eventTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    /**
     * Creates the interstitial and starts the first load. It reloads after each close, so a new ad
     * can be ready for the next press that schedules one.
     */
    private void adInterstitialAd_config() {


        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        requestNewInterstitial();

        iad.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

    }


    /**
     * Only every third call (the 3rd, 6th, ...), counted across every opening of this screen,
     * schedules an ad. The ad is shown 5000 ms later, and only if it has loaded by then. Either
     * outcome is sent as a tracker event.
     */
    public void show_interstitial_ad() {
        adcount++;
        if (adcount % 3 == 0) {
            // Handler() binds to the looper of the thread running the click listener, the main
            // thread, so the delayed isLoaded check and iad.show() run there too.
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            if (iad.isLoaded()) {
                                iad.show();
                                mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("Action")
                                        .setAction("Interstitial Ad Loaded")
                                        .build());

                            } else {
                                mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("Action")
                                        .setAction("Interstitial Ad Fail to Load")
                                        .build());

                            }
                        }
                    }, 5000);


        }
    }


    /**
     * The adtype string resource picks the request. "TEST" registers this device and one listed id
     * as test devices, and "ON" makes a plain request. Any other value loads nothing, so
     * isLoaded() stays false and each scheduled ad only sends the failure event.
     */
    private void requestNewInterstitial() {

        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The test-device id is the upper-cased MD5 hex of ANDROID_ID: 32 characters, with a to f
        // turned into A to F.
        android_id = md5(android_id).toUpperCase();

        if (getString(R.string.adtype).equals("TEST")) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(android_id)
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();
            iad.loadAd(adRequest);
        } else if (getString(R.string.adtype).equals("ON")) {
            AdRequest adRequestProd = new AdRequest.Builder().build();
            iad.loadAd(adRequestProd);
        }
    }


    /**
     * Fetches the sub-images for placeid in the background and appends each record to listdata.
     */
    class callwebservice extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // The result is one of three strings that onPostExecute branches on: "valid" when at
            // least one record was read, "invalid" for an empty data array, and "error" for any
            // exception.
            String result = "invalid";
            try {
                ArrayList<param> params = new ArrayList<param>();
                String url = getString(R.string.Category);
                params.add(new param("action", "getSubImages"));
                // Concatenating with "" sends the text "null" when placeid is null.
                params.add(new param("place", "" + placeid));
                // Sends both parameters to the URL stored in R.string.Category. A null reply makes
                // the getJSONArray call below throw, which ends as "error".
                JSONObject json = new geturl().makeHttpRequestpost(url, params);
                try {
                    JSONArray data = json.getJSONArray("data");
                    Log.e("mn13 json", data.toString());
                    if (data.length() == 0) {
                        result = "invalid";
                    } else {
                        // Each element must hold the string fields id, place and imagePath. A
                        // missing field throws and sets "error", but records added before it stay
                        // in listdata.
                        for (int x = 0; x < data.length(); x++) {
                            JSONObject item = data.getJSONObject(x);
                            String id = item.getString("id");
                            String place = item.getString("place");
                            String imagePath = item.getString("imagePath");

                            SubImageModel2 subImageModel2 = new SubImageModel2(id, place, imagePath);
                            listdata.add(subImageModel2);
                        }

                        result = "valid";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    result = "error";
                }

            } catch (Exception e) {
                e.printStackTrace();
                result = "error";
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {

            progressDialog.dismiss();
            Log.d("image 123", listdata.toString());
            // "valid" hands the images to the pager, "invalid" shows a message, and "error" returns
            // silently after the dialog is dismissed.
            if (s.equals("valid")) {
                // The adapter gets a new list copied from listdata; the copy compiles because
                // SubImageModel2 is a subtype of SubImageModel.
                mPager.setAdapter(new PageAdapter(Subimage.this, new ArrayList<SubImageModel>(listdata)));
            } else if (s.equals("invalid")) {
                Toast.makeText(Subimage.this, "No Data ", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected void onPreExecute() {


            try {
                // Runs on the UI thread before doInBackground starts. A failure to create or show
                // the dialog is only printed, and the fetch still runs.
                progressDialog = new ProgressDialog(Subimage.this);
                progressDialog.setMessage("Loading");
                // The loading dialog stays up until onPostExecute or onDestroy dismisses it.
                // Touching outside it does not close it.
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
