/*
 * Exposes its four values through getters only.
 */
package com.raldera.travellerbucketlist;

/**
 * One app of the vendor's app list, filled by Gson from the fields of the same names.
 */
public class MoreAppsModel {
    /**
     * There are no setters or constructor, so these names must match the JSON keys exactly for the
     * values to be filled.
     */
    String id, title, image, packagename;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPackagename() {
        return packagename;
    }
}
