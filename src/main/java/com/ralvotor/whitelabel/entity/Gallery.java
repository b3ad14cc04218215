package com.ralvotor.whitelabel.entity;

import com.ralvotor.whitelabel.mvp.GalleryRealm;

/**
 * One picture of a story's gallery. It is the story model's name for the stored gallery entry,
 * whose fields and accessors it shares.
 */
public class Gallery extends GalleryRealm {

    public Gallery() {
    }

    public Gallery(String imageUrl, String caption) {
        super(imageUrl, caption);
    }
}
