/*
 * A ViewPager adapter that makes one page per image URL in its list: each page inflates the
 * finalimg layout, loads the URL with Picasso behind a placeholder and shows a position counter.
 * isViewFromObject and destroyItem cast the page key to LinearLayout, so the root of that layout
 * must be a LinearLayout.
 */
package com.raldera.travellerbucketlist;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Subimageadapter extends PagerAdapter{

    LayoutInflater inflater;
    Context context;
    ArrayList<String> sub = new ArrayList<String>();
    String imageUri="";

    public Subimageadapter(Context context, ArrayList<String> data) {
        this.context = context;
        // Keeps the caller's list itself rather than a copy, so getCount and the pages read
        // whatever that list holds.
        this.sub = data;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return sub.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((LinearLayout) o);

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int i) {
        View itemView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemView = inflater.inflate(R.layout.finalimg, container, false);
        Subimageadapter.ViewHolder holder = new Subimageadapter.ViewHolder();
        holder.imageView = (TouchImageView) itemView.findViewById(R.id.finalimageView);
        holder.imgtext=(TextView) itemView.findViewById(R.id.imgtext);

        Log.d("singleimg",  sub.get(i));
        // The counter is one-based: position 0 of a 5-item list shows "1/5".
        holder.imgtext.setText((i+1)+"/"+sub.size());
        Picasso.with(context)
                .load(sub.get(i))
                .placeholder(R.drawable.holder)
                .into(holder.imageView);

        // The inflated view is both added to the container and returned as the page key, which
        // lets isViewFromObject compare by identity.
        container.addView(itemView);
        itemView.setTag(holder);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }



    public class ViewHolder
    {
        public TouchImageView imageView;
        TextView imgtext;
    }

}
