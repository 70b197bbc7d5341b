/*
 * Holds one drawer entry's id, icon and title, all set once in the constructor.
 */
package com.raldera.travellerbucketlist;

/**
 * One row of the navigation drawer.
 */
public class DrawerItem {
    String id;
    /**
     * A drawable resource id, which the drawer adapter passes to setImageResource.
     */
    int icon;
    String title;

    public DrawerItem(String id, int icon, String title) {
        this.id = id;
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
