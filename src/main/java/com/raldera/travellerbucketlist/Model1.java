/*
 * Travels as a Serializable intent extra into Category.
 */
package com.raldera.travellerbucketlist;

import java.io.Serializable;

/**
 * One country of the home grid, as the web service's getCountry action returns it.
 */
public class Model1 implements Serializable {
    /**
     * Category sends id as the getPlaces request's country value and shows name as the screen
     * title.
     */
    String id, name, imagePath;

    public Model1(String id, String name, String imagePath) {
        this.id = id;
        this.name = name;
        this.imagePath = imagePath;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }
}
