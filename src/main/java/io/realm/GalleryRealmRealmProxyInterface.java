package io.realm;

/**
 * Accessors the GalleryRealm proxy implements (the model's fields, read and written through realmGet$/realmSet$).
 */
public interface GalleryRealmRealmProxyInterface {
    public String realmGet$caption();
    public void realmSet$caption(String value);
    public String realmGet$image_url();
    public void realmSet$image_url(String value);
}
