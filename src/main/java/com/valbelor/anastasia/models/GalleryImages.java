package com.valbelor.anastasia.models;

/**
 * One picture of a profile's gallery. image is the file name after Cons.IMAGE_URL.
 */
public class GalleryImages {

    private String id;
    private String image;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
