package io.realm;

/**
 * Accessors the PostCategoryRealm proxy implements (the model's fields, read and written through realmGet$/realmSet$).
 */
public interface PostCategoryRealmRealmProxyInterface {
    public String realmGet$category_id();
    public void realmSet$category_id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
