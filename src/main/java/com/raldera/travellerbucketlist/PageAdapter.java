/*
 * Supplies ViewPager pages, one per SubImageModel, each a TouchImageView into which Picasso loads
 * the sub-image scaled to 200×200 and center-cropped. instantiateItem inflates the page, adds it
 * to the container and returns the view itself as the page key, which is why isViewFromObject
 * compares by identity and destroyItem removes that same object.
 */
package com.raldera.travellerbucketlist;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PageAdapter extends PagerAdapter {
    Context context;
   int count;
   String postid;
    ArrayList<SubImageModel> sub= new ArrayList<>();
    LayoutInflater inflater;
    String imageUri="";
    public PageAdapter(Context applicationContext, ArrayList<SubImageModel> subImageModels) {
    this.context=applicationContext;
    sub=subImageModels;
        inflater=LayoutInflater.from(applicationContext);
    }
    @Override
    public int getCount() {
        return sub.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The cast means the root of finalimg must be a LinearLayout; any other root type throws
        // ClassCastException here and in destroyItem.
        return view==(LinearLayout)o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v= ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.finalimg,container,false);
        PageAdapter.ViewHolder holder= new PageAdapter.ViewHolder();
        holder.imageView=(TouchImageView) v.findViewById(R.id.finalimageView);
        // centerCrop relies on the preceding resize: the image fills the 200×200 target and
        // whatever overflows is cut off.
        Picasso.with(context).load(sub.get(position).getSubImage()).resize(200,200).centerCrop().into(holder.imageView);
        Log.d("hetli33",sub.get(position).getSubImage());
        Log.d("hetli33 pagermodel",""+ sub);
        container.addView(v);
        v.setTag(holder);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((LinearLayout)object);
    }
    public static class ViewHolder{
        public TouchImageView imageView;
    }
}
