/*
 * Shows a detail screen for one Cat_Model passed as a Serializable extra under "moreinfo": its
 * description and speciality fill two justified text views, and a button closes the screen. The
 * window is then resized to a fraction of the display so it sits over the previous screen like a
 * dialog.
 */
package com.raldera.travellerbucketlist;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import me.biubiubiu.justifytext.library.JustifyTextView;

public class MoreInformation extends AppCompatActivity {
    JustifyTextView tv, tv2;
    ImageButton btn;
    Cat_Model more;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_information);
        tv= (JustifyTextView) findViewById(R.id.second_detail);
        tv2 = (JustifyTextView) findViewById(R.id.second_detail1);
        btn= (ImageButton) findViewById(R.id.button2);
        // The starting screen must put a Cat_Model under this key, since the next two lines read
        // from it directly.
        more= (Cat_Model) getIntent().getSerializableExtra("moreinfo");
        tv.setText("Details : \n"+ more.getDesc());
        tv2.setText("Speciality : \n"+ more.getSpeciality());
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               MoreInformation.this.finish();
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // For a 1080×1920 display this gives a 972×1536 window.
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Show as a dialog-sized window: 90% of screen width, 80% of height
        Window window = getWindow();
        window.setLayout((int)(width*.9),(int)(height*.8));
    }
}
