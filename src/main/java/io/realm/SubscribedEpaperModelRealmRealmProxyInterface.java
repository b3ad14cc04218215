/*
 * Declares the realmGet$/realmSet$ pairs through which Realm reads and writes a subscribed e-paper
 * record, whose int and boolean fields read back as 0 or false when unset.
 */
package io.realm;

public interface SubscribedEpaperModelRealmRealmProxyInterface {
    public int realmGet$volumeId();
    public void realmSet$volumeId(int value);
    public String realmGet$volumeName();
    public void realmSet$volumeName(String value);
    public String realmGet$thumb();
    public void realmSet$thumb(String value);
    public boolean realmGet$subscribed();
    public void realmSet$subscribed(boolean value);
    public boolean realmGet$subscribedAdapter();
    public void realmSet$subscribedAdapter(boolean value);
}
