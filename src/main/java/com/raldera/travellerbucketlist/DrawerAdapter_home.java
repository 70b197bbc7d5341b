/*
 * Binds each DrawerItem's icon and title into a drawer_list_item row, in list order. The list is
 * held as given, so changes to it appear on the next redraw.
 */
package com.raldera.travellerbucketlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * The navigation drawer's rows: each item's icon and title. The flag the home screen passes
 * changes nothing in them.
 */
public class DrawerAdapter_home extends BaseAdapter {
    List<DrawerItem> items;
    LayoutInflater inflater;

    /**
     * isFirstType is accepted but never stored or read.
     */
    public DrawerAdapter_home(Context context, List<DrawerItem> items, boolean isFirstType) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions are the ids.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row gets both its icon and its title set again, so no earlier item's values
        // remain.
        View v = view != null ? view : inflater.inflate(R.layout.drawer_list_item, viewGroup, false);
        ((ImageView) v.findViewById(R.id.icon)).setImageResource(items.get(i).getIcon());
        ((TextView) v.findViewById(R.id.title)).setText(items.get(i).getTitle());
        return v;
    }
}
