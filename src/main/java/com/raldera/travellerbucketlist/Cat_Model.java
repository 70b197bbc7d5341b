/*
 * Carries one place from Category's fetch to the details, more-information and bucket screens. It
 * is Serializable together with its SubImageModel list, so the whole object can go into an intent
 * extra. Its values are set once in the constructor and only read afterwards.
 */
package com.raldera.travellerbucketlist;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One place of a country, as the web service's getPlaces action returns it, with its sub-images.
 */
public class Cat_Model implements Serializable {
    /**
     * Every value stays as the text the service sent, ids included. country is the service's
     * country field and countryName the readable name.
     */
    String id, name, country, countryName, image, location, desc, speciality, prefferedTime;
    ArrayList<SubImageModel> subImageModelArrayList;

    /**
     * Keeps the given list itself, not a copy, so later changes to that list show here.
     */
    public Cat_Model(String id, String name, String country, String countryName, String image, String location,
                     String desc, String speciality, String prefferedTime, ArrayList<SubImageModel> subImageModelArrayList) {
        this.id = id;
        this.name = name;
        this.country = country;
        this.countryName = countryName;
        this.image = image;
        this.location = location;
        this.desc = desc;
        this.speciality = speciality;
        this.prefferedTime = prefferedTime;
        this.subImageModelArrayList = subImageModelArrayList;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getImage() {
        return image;
    }

    public String getLocation() {
        return location;
    }

    public String getDesc() {
        return desc;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getPrefferedTime() {
        return prefferedTime;
    }

    public ArrayList<SubImageModel> getSubImageModelArrayList() {
        return subImageModelArrayList;
    }
}
