package io.realm;

/**
 * Accessors the LinkRealm proxy implements (the model's fields, read and written through realmGet$/realmSet$).
 */
public interface LinkRealmRealmProxyInterface {
    public String realmGet$url();
    public void realmSet$url(String value);
}
