package io.realm;

/**
 * Accessors the RealmString proxy implements (the model's fields, read and written through realmGet$/realmSet$).
 */
public interface RealmStringRealmProxyInterface {
    public String realmGet$val();
    public void realmSet$val(String value);
}
