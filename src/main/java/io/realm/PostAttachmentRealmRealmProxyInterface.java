package io.realm;

import com.ralvotor.whitelabel.mvp.LinkRealm;
import com.ralvotor.whitelabel.mvp.YoutubeRealm;

/**
 * Accessors the PostAttachmentRealm proxy implements (the model's fields, read and written through realmGet$/realmSet$).
 */
public interface PostAttachmentRealmRealmProxyInterface {
    public RealmList realmGet$gallery();
    public void realmSet$gallery(RealmList value);
    public LinkRealm realmGet$link();
    public void realmSet$link(LinkRealm value);
    public YoutubeRealm realmGet$youtube();
    public void realmSet$youtube(YoutubeRealm value);
}
