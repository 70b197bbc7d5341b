/*
 * Carries one saved place between the database, the bucket list and the details screen. It is
 * Serializable, so a whole row can go into an intent extra. Its fields are package-private and are
 * also reachable through plain getters and setters.
 */
package com.raldera.travellerbucketlist;

import java.io.Serializable;

/**
 * One row of the bucketlist table. speciality, prefferedTime and detail hold Base64 text, and
 * image the place's image URLs joined with ','.
 */
public class Bucket implements Serializable {
    /**
     * The table row's id; BucketList uses it as each list item's id.
     */
    int id;
    /**
     * countryid and placeid stay as text, like the ids in Cat_Model; countryName is what the
     * bucket list shows under the name.
     */
    String countryid, placeid, name, image, location, countryName, speciality, prefferedTime, detail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCountryid() {
        return countryid;
    }

    public void setCountryid(String countryid) {
        this.countryid = countryid;
    }

    public String getPlaceid() {
        return placeid;
    }

    public void setPlaceid(String placeid) {
        this.placeid = placeid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getPrefferedTime() {
        return prefferedTime;
    }

    public void setPrefferedTime(String prefferedTime) {
        this.prefferedTime = prefferedTime;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Leaves out the image and the Base64 fields. For id 3, place "21", "Mount Fuji" in "Japan" it
     * reads Bucket{3, place 21 Mount Fuji, Japan}.
     */
    @Override
    public String toString() {
        return "Bucket{" + id + ", place " + placeid + " " + name + ", " + countryName + "}";
    }
}
