/*
 * Feeds a list or grid with one card per Model1, each card holding only a rounded image that
 * Picasso loads from the model's image path, with a placeholder drawable shown until it arrives.
 * The adapter keeps the caller's list reference, so changes the caller makes to that list show up
 * in getCount and getView on the next redraw.
 */
package com.raldera.travellerbucketlist;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MainAdapter extends BaseAdapter {
    ArrayList<Model1> ListData = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    public MainAdapter(Context applicationContext, ArrayList<Model1> mode) {
        this.context=applicationContext;
        this.ListData=mode;
        inflater=LayoutInflater.from(applicationContext);
    }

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
        // The position doubles as the row id, so an id names the same item only while the list
        // order stays the same.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder=new ViewHolder();
        View v= ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.card_item,viewGroup,false);
        holder.imageView=(SelectableRoundedImageView)v.findViewById(R.id.country_photo);
        v.setTag(holder);
        Log.d("he33 imgcat", ListData.get(i).getImagePath());
        Picasso.with(context).load(ListData.get(i).getImagePath()).placeholder(R.drawable.holder).into(holder.imageView);
        return v;
    }
    public static class ViewHolder {
        public SelectableRoundedImageView imageView;
    }
}
