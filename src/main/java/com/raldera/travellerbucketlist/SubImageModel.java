/*
 * Serializable so it can travel in a Cat_Model's sub-image list inside an intent extra.
 */
package com.raldera.travellerbucketlist;

import java.io.Serializable;

/**
 * One sub-image of a place: the image URL.
 */
public class SubImageModel implements Serializable {
    String subImage;

    public SubImageModel(String subImage) {
        this.subImage = subImage;
    }

    public String getSubImage() {
        return subImage;
    }
}
