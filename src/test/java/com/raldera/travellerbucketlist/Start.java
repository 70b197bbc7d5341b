/*
 * Prints, without asserting, the home screen's title, each drawer title from position 1 on
 * (skipping the header at 0) and each country in the grid.
 */
package com.raldera.travellerbucketlist;

import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;

/** The README's start: the web service stand-in, then MainActivity, printing its home screen. */
public class Start extends AppTestBase {

    @Test
    public void start() {
        MainActivity home = start(MainActivity.class, null);
        System.out.println("Title: " + home.getSupportActionBar().getTitle());
        ListView drawer = home.findViewById(R.id.left_drawer);
        for (int i = 1; i < drawer.getAdapter().getCount(); i++) {
            System.out.println("Drawer: " + ((DrawerItem) drawer.getAdapter().getItem(i)).getTitle());
        }
        GridView grid = home.findViewById(R.id.gridView);
        // The adapter is tested for null first because the grid has none when the country fetch
        // did not fill it, as when offline.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            System.out.println("Country: " + ((Model1) grid.getAdapter().getItem(i)).getName());
        }
    }
}
