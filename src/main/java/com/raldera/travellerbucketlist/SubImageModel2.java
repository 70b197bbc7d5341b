/*
 * Adds an id and a place to the URL that SubImageModel holds.
 */
package com.raldera.travellerbucketlist;

/**
 * One sub-image as the getSubImages action returns it, with its own id and its place.
 */
public class SubImageModel2 extends SubImageModel {
    String id, place;

    public SubImageModel2(String id, String place, String imagePath) {
        super(imagePath);
        this.id = id;
        this.place = place;
    }

    @Override
    public String toString() {
        // For id "5", place "21" and "a.png" it gives "5:21:a.png".
        return id + ":" + place + ":" + getSubImage();
    }
}
