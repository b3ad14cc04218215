/*
 * Realm model for what a post carries: a list of GalleryRealm images, one LinkRealm and one
 * YoutubeRealm. Each public getter and setter forwards to its realmGet$/realmSet$ accessor, which
 * a managed proxy can override to use the stored row. An unmanaged instance uses the three private
 * fields.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.PostAttachmentRealmRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class PostAttachmentRealm extends RealmObject implements PostAttachmentRealmRealmProxyInterface {


    /**
     * The constructor assigns none of the fields, so on an unmanaged instance getGallery, getLink
     * and getYoutube return null until their setters are called.
     */
    private RealmList<GalleryRealm> gallery;
    private LinkRealm link;
    private YoutubeRealm youtube;


    public RealmList<GalleryRealm> getGallery() {
        return realmGet$gallery();
    }

    public LinkRealm getLink() {
        return realmGet$link();
    }

    public YoutubeRealm getYoutube() {
        return realmGet$youtube();
    }

    public void setGallery(RealmList<GalleryRealm> gallery1) {
        realmSet$gallery(gallery1);
    }

    public void setLink(LinkRealm link1) {
        realmSet$link(link1);
    }

    public void setYoutube(YoutubeRealm youtube1) {
        realmSet$youtube(youtube1);
    }


    public PostAttachmentRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The raw RealmList type follows the proxy interface signature; getGallery hands it back as
     * RealmList<GalleryRealm>.
     */
    @Override
    public RealmList realmGet$gallery() {
        return this.gallery;
    }

    @Override
    public LinkRealm realmGet$link() {
        return this.link;
    }

    @Override
    public YoutubeRealm realmGet$youtube() {
        return this.youtube;
    }

    @Override
    public void realmSet$gallery(RealmList gallery) {
        this.gallery = gallery;
    }

    @Override
    public void realmSet$link(LinkRealm link) {
        this.link = link;
    }

    @Override
    public void realmSet$youtube(YoutubeRealm youtube) {
        this.youtube = youtube;
    }
}
