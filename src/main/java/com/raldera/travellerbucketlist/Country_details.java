/*
 * Shows one travel place in detail and lets the user add it to or remove it from the stored bucket
 * list, then go on to set a reminder. onCreate loads every saved row through DatabaseConnection,
 * reads the "from" and "modelcat" extras, sets flag and the bag or remove icon, fills the texts
 * and builds the image slider, while collecting the shown image URLs in images. The click handlers
 * read from, category, bucket, flag and images, and all but back call show_interstitial_ad, which
 * shows a loaded ad on every third call. A category place's texts are stored as Base64 of UTF-8,
 * and the bucket branch decodes them for display.
 */
package com.raldera.travellerbucketlist;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Detail screen for one place. The "from" extra picks the model type: "category" means "modelcat"
 * holds a Cat_Model (category), anything else means it holds a Bucket (bucket). flag tracks whether
 * the place is in the bucket list, and the mybucketlist icon mirrors it.
 */
public class Country_details extends AppCompatActivity implements BaseSliderView.OnSliderClickListener {

   SliderLayout mDemoSlider;
    FloatingActionButton fab;
    TouchImageView img;
    ImageView back, sendmap;
    TextView place,country,prefferedtime,detail,speciality;
    ImageView mybucketlist;

    boolean isInternetPresent =false;
    ConnectionDetector cd;
    /**
     * Created in adInterstitialAd_config, and a new ad is requested for it after each close.
     */
    InterstitialAd iad;

    private static final String TAG = "Country Details";
    Tracker mTracker;
    String app_name = "Traveller Bucket List";
    String getRemainderdb = "";
    /**
     * Slide key counter for the category branch: 0 for the main image, then one more for each sub
     * image.
     */
    int k=0;
    /**
     * Filled once from the database in onCreate and used only to decide the starting value of flag
     * for a category place.
     */
    ArrayList<Bucket> bucketlist= new ArrayList<>();
    boolean flag=false;
    DatabaseConnection db;

    Cat_Model category;
    Bucket bucket;
    /**
     * Stays "" until onCreate reads the "from" extra; every click handler branches on it.
     */
    String from ="";
    Dialog dialog;
    Button Ok, Cancel;
    /**
     * Image URLs in slide-key order, so a slide's "extra" key is its index here; joined with
     * commas when a place is stored.
     */
    ArrayList<String> images = new ArrayList<String>();
    /**
     * Counts show_interstitial_ad calls; an ad is attempted only when the count is a multiple of
     * 3.
     */
    int adcount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_details);
        // The database is opened and read first because the category branch below compares the
        // place against these rows.
        db = new DatabaseConnection(this);
        bucketlist = db.select_bucketlist();

        mDemoSlider = (SliderLayout)findViewById(R.id.slider);

        fab = (FloatingActionButton) findViewById(R.id.fab);

        img       = (TouchImageView) findViewById(R.id.img);
        place = (TextView) findViewById(R.id.place);
        Typeface bold = Typeface.createFromAsset(getAssets(), "futura.ttf");

        place.setTypeface(bold);
        country = (TextView) findViewById(R.id.country);
        prefferedtime = (TextView) findViewById(R.id.time);
        detail = (TextView) findViewById(R.id.desc);
        speciality = (TextView) findViewById(R.id.speciality);

        back = (ImageView) findViewById(R.id.back);
        sendmap = (ImageView) findViewById(R.id.sendmap);
        mybucketlist = (ImageView) findViewById(R.id.mybucketlist);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sendmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location string is parsed as a URI for ACTION_VIEW, so whichever installed
                // app handles that URI opens it.
                String location = from.equalsIgnoreCase("category") ? category.getLocation() : bucket.getLocation();
                Log.d("mn13done:",location+"12");
                show_interstitial_ad();
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(location));
                startActivity(intent);
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("abc123", "" + flag);
                // For a bucket place that is not stored, saveBucket writes the row again and sets
                // flag, so the next block is skipped. Example: from "bucket", flag false, then
                // saveBucket runs, flag becomes true, and the category insert is not reached.
                if (!flag && !from.equalsIgnoreCase("category")) {
                    flag = true;
                    saveBucket();
                }
                // Only a category place can still have flag false here; it is inserted with
                // encoded texts before the Reminder screen opens.
                if (!flag) {
                    Log.e("abc123456", "" + flag);
                    flag = true;
                    // Example: images ["a.jpg","b.jpg"] is stored as "a.jpg,b.jpg", which the
                    // bucket branch of onCreate splits back on commas.
                    String placeimgs = TextUtils.join(",", images);

                    String myspeciality = category.getSpeciality();
                    // If getBytes fails, data stays an empty array, so an empty array is encoded
                    // instead of the text.
                    byte[] data = new byte[0];
                    try {
                        data = myspeciality.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Base64.DEFAULT may insert line breaks; Base64.decode in the bucket branch
                    // accepts them. Example: "Hi" is the UTF-8 bytes 0x48 0x69, which encode to
                    // "SGk=".
                    myspeciality = Base64.encodeToString(data, Base64.DEFAULT);

                    String myprefferedtime = category.getPrefferedTime();
                    byte[] data1 = new byte[0];
                    try {
                        data1 = myprefferedtime.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    myprefferedtime = Base64.encodeToString(data1, Base64.DEFAULT);
                    String mydetail = category.getDesc();
                    byte[] data2 = new byte[0];
                    try {
                        data2 = mydetail.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    mydetail = Base64.encodeToString(data2, Base64.DEFAULT);

                    // Argument order is country id, place id, name, joined images, location,
                    // country name, then the three encoded texts; saveBucket passes the fields in
                    // the same order.
                    db.insert_bucketlist(category.getCountry(), category.getId(), category.getName(),
                            placeimgs, category.getLocation(), category.getCountryName(), myspeciality, myprefferedtime, mydetail);
                    mybucketlist.setImageResource(R.drawable.remove);
                }
                // The Reminder screen opens whether or not a row was just inserted, so a stored
                // place goes straight to it.
                show_interstitial_ad();
                Intent intent = new Intent(Country_details.this, Reminder.class);
                if (from.equalsIgnoreCase("category")) {
                    intent.putExtra("type", "category");
                    intent.putExtra("moddel", category);
                } else {
                    intent.putExtra("moddel", bucket);
                    intent.putExtra("type", "bucket");
                }
                startActivity(intent);


            }
        });

        mybucketlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_interstitial_ad();
                // The icon toggles storage: with flag set the row is deleted, otherwise it is
                // inserted and the reminder dialog is offered.
                if(from.equalsIgnoreCase("category")) {
                    if (flag) {

                        flag = false;
                        // Rows are deleted by place id, the same value onCreate matches against
                        // each row's place id.
                        db.delete_bucketlist(category.getId());

                        Toast.makeText(Country_details.this, "Place removed from bucket.", Toast.LENGTH_LONG).show();
                        mybucketlist.setImageResource(R.drawable.bag);
                    } else {

                        flag = true;
                        // The texts are encoded exactly as in the fab handler, so rows from either
                        // path decode the same way in the bucket branch.
                        String placeimgs = TextUtils.join(",", images);

                        String myspeciality = category.getSpeciality();
                        byte[] data = new byte[0];
                        try {
                            data = myspeciality.getBytes("UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        myspeciality = Base64.encodeToString(data, Base64.DEFAULT);

                        String myprefferedtime = category.getPrefferedTime();
                        byte[] data1 = new byte[0];
                        try {
                            data1 = myprefferedtime.getBytes("UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        myprefferedtime = Base64.encodeToString(data1, Base64.DEFAULT);
                        String mydetail = category.getDesc();
                        byte[] data2 = new byte[0];
                        try {
                            data2 = mydetail.getBytes("UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        mydetail = Base64.encodeToString(data2, Base64.DEFAULT);

                        db.insert_bucketlist(category.getCountry(), category.getId(), category.getName(),
                                placeimgs, category.getLocation(), category.getCountryName(),myspeciality,myprefferedtime,mydetail);
                        mybucketlist.setImageResource(R.drawable.remove);

                        // setCancelable(false) means only Ok or Cancel closes the dialog; Ok opens
                        // Reminder with the same extras as the fab.
                        dialog = new Dialog(Country_details.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.reminder_dialogue);

                        Ok = (Button) dialog.findViewById(R.id.btnok);
                        Cancel = (Button) dialog.findViewById(R.id.btncancle);

                        Cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        Ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                Intent intent = new Intent(Country_details.this, Reminder.class);
                                if (from.equalsIgnoreCase("category")) {
                                    intent.putExtra("type", "category");
                                    intent.putExtra("moddel", category);
                                } else {
                                    intent.putExtra("moddel", bucket);
                                    intent.putExtra("type", "bucket");
                                }
                                startActivity(intent);
                            }
                        });
                        dialog.show();

                    }
                }
                else
                {
                    if (flag) {
                        flag = false;
                        // The place id is turned into a string to match the key that
                        // delete_bucketlist takes for category places.
                        db.delete_bucketlist(""+bucket.getPlaceid());
                        Toast.makeText(Country_details.this, "Place removed from bucket.", Toast.LENGTH_LONG).show();
                        mybucketlist.setImageResource(R.drawable.bag);
                    } else {
                        flag = true;
                        // saveBucket stores the texts as read from the row, which are already
                        // Base64, and sets the remove icon.
                        saveBucket();

                        dialog = new Dialog(Country_details.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.reminder_dialogue);

                        Ok = (Button) dialog.findViewById(R.id.btnok);
                        Cancel = (Button) dialog.findViewById(R.id.btncancle);

                        Cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        Ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                Intent intent = new Intent(Country_details.this, Reminder.class);
                                if (from.equalsIgnoreCase("category")) {
                                    intent.putExtra("type", "category");
                                    intent.putExtra("moddel", category);
                                } else {
                                    intent.putExtra("moddel", bucket);
                                    intent.putExtra("type", "bucket");
                                }
                                startActivity(intent);
                            }
                        });

                        dialog.show();


                    }
                }
            }
        });

        adInterstitialAd_config();

        sendActivityName();
        // Throws if the activity was started without extras, because getExtras() then returns
        // null. The click listeners set above read from, category and bucket only when clicked, and
        // that happens after these fields are assigned.
        from =getIntent().getExtras().getString("from");

        // The "from" extra must be present, because a null value makes this call throw. Any value
        // other than "category", in any letter case, takes the bucket branch.
        if(from.equalsIgnoreCase("category")) {
            category = (Cat_Model) getIntent().getSerializableExtra("modelcat");

            if (bucketlist != null && !bucketlist.isEmpty()) {


                // The loop stops at the first matching row; each non-matching row resets flag, so
                // the last state tells whether any row matched. Example: rows with ids 4 and 7 and
                // category id 7 give false/bag, then true/remove, then break.
                for (int i = 0; i < bucketlist.size(); i++) {
                    if (bucketlist.get(i).getPlaceid().equals(category.getId())) {
                        flag = true;
                        mybucketlist.setImageResource(R.drawable.remove);
                        break;
                    } else {
                        flag = false;
                        mybucketlist.setImageResource(R.drawable.bag);
                    }

                }
            } else {
                flag = false;
                mybucketlist.setImageResource(R.drawable.bag);
            }


            place.setText(category.getName());
            country.setText(category.getCountryName());
            prefferedtime.setText(category.getPrefferedTime());
            detail.setText(category.getDesc());
            speciality.setText(category.getSpeciality());
            // The main image always comes first in images and takes key "0".
            images.add(category.getImage());
            HashMap<String, String> file_maps = new HashMap<String, String>();
            file_maps.put("" + k, category.getImage());

            // Example: two sub images give keys "0", "1" and "2", and images holds the same three
            // URLs in that order, so each key equals an index in images.
            for (int j = 0; j < category.getSubImageModelArrayList().size(); j++) {
                k = k + 1;
                images.add(category.getSubImageModelArrayList().get(j).getSubImage());
                file_maps.put("" + k, category.getSubImageModelArrayList().get(j).getSubImage());

            }


            // HashMap key order is not guaranteed, so slides may not appear in key order, but each
            // slide's "extra" still names its index in images.
            for (String name : file_maps.keySet()) {
                TextSliderView textSliderView = new TextSliderView(this);
                textSliderView
                        .image(file_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);

                //add your extra information
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putString("extra", name);

                mDemoSlider.addSlider(textSliderView);
            }
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mDemoSlider.setCustomAnimation(new DescriptionAnimation());
            // Slides advance every 4000 ms.
            mDemoSlider.setDuration(4000);
            Log.d("mn13bucket", "2");



        }
        else
        {
            // A place opened from the bucket list is already stored, so flag starts true and the
            // icon offers removal.
            flag = true;
            mybucketlist.setImageResource(R.drawable.remove);
            bucket = (Bucket) getIntent().getSerializableExtra("modelcat");
            Log.d("mn13bucket1",bucket.toString());

            place.setText(bucket.getName());
            country.setText(bucket.getCountryName());
            String data= bucket.getPrefferedTime();
            // Base64.decode throws IllegalArgumentException on text that is not valid Base64.
            // Example: a stored "SGk=" decodes to the bytes of "Hi".
            byte[] data1 = Base64.decode(data, Base64.DEFAULT);
            try {
                data = new String(data1, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If UTF-8 is reported unsupported, the raw stored text is shown instead.
                data = bucket.getPrefferedTime();
                e.printStackTrace();
            }

            prefferedtime.setText(data);
            String data4= bucket.getDetail();
            byte[] data5 = Base64.decode(data4, Base64.DEFAULT);
            try {
                data4 = new String(data5, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                data4 = bucket.getDetail();
                e.printStackTrace();
            }
            detail.setText(data4);
            String data2= bucket.getSpeciality();
            byte[] data3 = Base64.decode(data2, Base64.DEFAULT);
            try {
                data2 = new String(data3, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                data2 = bucket.getSpeciality();
                e.printStackTrace();
            }
            speciality.setText(data2);


            // The stored image string is split on commas, so a URL that itself contains a comma
            // becomes two entries.
            String[] imgs = bucket.getImage().split(",");
            List<String> mylist = new ArrayList<String>(Arrays.asList(imgs));

            Log.d("mn13mylsit", mylist.toString());

            HashMap<String, String> file_maps = new HashMap<String, String>();
            if (!mylist.isEmpty()) {
                for (int i = 0; i < mylist.size(); i++) {
                    images.add(mylist.get(i));
                    // Keys are list indexes, so "extra" again equals the image's position in
                    // images, as in the category branch.
                    file_maps.put("" + i, mylist.get(i));
                }

                for (String name : file_maps.keySet()) {
                    TextSliderView textSliderView = new TextSliderView(this);
                    textSliderView
                            .image(file_maps.get(name))
                            .setScaleType(BaseSliderView.ScaleType.Fit)
                            .setOnSliderClickListener(this);

                    //add your extra information
                    textSliderView.bundle(new Bundle());
                    textSliderView.getBundle()
                            .putString("extra", name);

                    mDemoSlider.addSlider(textSliderView);
                }
                mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                mDemoSlider.setCustomAnimation(new DescriptionAnimation());
                mDemoSlider.setDuration(4000);
            }
        }


    }

    /**
     * Saves the bucket place again from its row. The row's texts are already Base64, so they are
     * stored as they were read, not encoded again.
     */
    private void saveBucket() {
        // images was filled from this same row's split image string in onCreate, so the stored
        // image string matches what was shown.
        db.insert_bucketlist(bucket.getCountryid(),""+bucket.getPlaceid(), bucket.getName(),
                TextUtils.join(",", images), bucket.getLocation(), bucket.getCountryName(),bucket.getSpeciality(),bucket.getPrefferedTime(),bucket.getDetail());
        mybucketlist.setImageResource(R.drawable.remove);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

        show_interstitial_ad();

        Intent i = new Intent(Country_details.this, Imageslider.class);

        // The whole URL list goes to Imageslider, so it can show every image and start at the one
        // tapped.
        i.putExtra("images", images);
        // The position is the slide's key as text, e.g. "2" for the second sub image of a category
        // place.
        i.putExtra("position", "" + slider.getBundle().get("extra"));

        startActivity(i);
    }


    /**
     * Returns the lowercase hex MD5 of the string's bytes in the default charset, or "" if hashing
     * throws.
     */
    public final static String md5(final String s) {


        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF stops sign extension, so byte -1 gives "ff" and not
                // "ffffffff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Single digits are padded, so byte 0x0a becomes "0a"; each byte adds exactly two
                // characters, 32 in all.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button behaves like the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.reminder:
                if (item.getIcon().equals(R.drawable.ic_bucket_white)) {

                    db.delete_bucketlist(category.getId());
                    item.setIcon(R.drawable.ic_reminder);
                } else {
                    item.setIcon(R.drawable.ic_bucket_white);
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onResume() {
        // mTracker is assigned here, so show_interstitial_ad can use it; its callers are click
        // handlers, which run only after onResume.
        mTracker = ((AnalyticsApplication) Country_details.this.getApplication()).getDefaultTracker();

        // With the call in onCreate, a fresh launch sends two screen views and each later return
        // sends one.
        sendActivityName();
        super.onResume();
    }

    private void sendActivityName() {
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker t = application.getDefaultTracker();
        // The screen is reported as "Activity Country Details".
        t.setScreenName("Activity " + TAG);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void adInterstitialAd_config() {
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        requestNewInterstitial();
        // Requesting again on close means the next third call can find a fresh ad loaded.
        iad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }

    public void show_interstitial_ad() {
        // Example: calls 1 and 2 do nothing, call 3 shows the ad if loaded or sends the failure
        // event, and call 6 tries again.
        adcount = adcount+1;
        if (adcount%3 == 0) {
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
    }

    private void requestNewInterstitial() {
        // ANDROID_ID is hashed and uppercased so it matches the hex form passed to addTestDevice;
        // it is computed even when the mode is not "TEST".
        String deviceId = md5(Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID)).
                toUpperCase();
        // R.string.adtype selects the mode: "TEST" requests test ads, "ON" requests live ads, and
        // any other value sends no request. With no request, iad never loads and
        // show_interstitial_ad only logs the failure event.
        if(getString(R.string.adtype).equals("TEST")) {
            //flag for test Ad
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(deviceId)
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();
            // loadAd returns at once; isLoaded turns true only after the ad arrives, so an early
            // third call sends the failure event.
            iad.loadAd(adRequest);
        } else {
            if (getString(R.string.adtype).equals("ON")) {
                //flag for Real Ad
                AdRequest adRequest = new AdRequest.Builder().build();
                // Live ads are requested with no test devices.
                iad.loadAd(adRequest);
            }
        }
    }
}
