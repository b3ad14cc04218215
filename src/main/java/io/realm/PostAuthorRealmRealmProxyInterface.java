package io.realm;

/**
 * Accessors the PostAuthorRealm proxy implements (the model's fields, read and written through realmGet$/realmSet$).
 */
public interface PostAuthorRealmRealmProxyInterface {
    public String realmGet$image();
    public void realmSet$image(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
