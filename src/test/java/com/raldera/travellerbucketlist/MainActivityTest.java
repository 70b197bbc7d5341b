/*
 * Checks the home screen's drawer list: eight adapter entries, the header at 0 followed by titled
 * items at 1 to 7, running from Home to More Apps.
 */
package com.raldera.travellerbucketlist;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void drawerListsSevenItemsAfterHeader() {
        MainActivity activity = start(MainActivity.class, null);
        ListView drawer = activity.findViewById(R.id.left_drawer);
        assertEquals(8, drawer.getAdapter().getCount());
        assertEquals("Home", ((DrawerItem) drawer.getAdapter().getItem(1)).getTitle());
        assertEquals("More Apps", ((DrawerItem) drawer.getAdapter().getItem(7)).getTitle());
    }
}
