/*
 * Declares the accessor pairs through which Realm reads and writes each persisted field of a
 * story-detail record, one realmGet$ and one realmSet$ per field. The model class and Realm's
 * proxy for it both implement this interface, so on a managed object every get and set goes
 * through the proxy to the stored row, and each setter must run inside a write transaction.
 */
package io.realm;

import com.ralvotor.whitelabel.mvp.EntitiesRealm;
import com.ralvotor.whitelabel.mvp.GalleryRealm;
import com.ralvotor.whitelabel.mvp.PostAuthorRealm;
import com.ralvotor.whitelabel.mvp.RealmString;
import com.ralvotor.whitelabel.mvp.StoryRealm;

public interface StoryDetailRealmRealmProxyInterface {
    public String realmGet$guid();
    public void realmSet$guid(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$shareUrl();
    public void realmSet$shareUrl(String value);
    public String realmGet$dateString();
    public void realmSet$dateString(String value);
    public String realmGet$byLine();
    public void realmSet$byLine(String value);
    public String realmGet$byLineAndTimeForCards();
    public void realmSet$byLineAndTimeForCards(String value);
    public String realmGet$byLineAndTimeForDetailPage();
    public void realmSet$byLineAndTimeForDetailPage(String value);
    public String realmGet$postId();
    public void realmSet$postId(String value);
    /**
     * timestamp and the flags isVideo, isRead, isGallery and isPinPost are primitives, so they can
     * never be null and read back as 0 or false when never set.
     */
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public String realmGet$categoryId();
    public void realmSet$categoryId(String value);
    public String realmGet$categoryName();
    public void realmSet$categoryName(String value);
    /**
     * This interface declares categoryNameDisplay where StoryRealmRealmProxyInterface declares
     * categoryDisplayName; every other pair matches that interface name for name and in the same
     * order, so code copying between the two types must map this one field by hand.
     */
    public String realmGet$categoryNameDisplay();
    public void realmSet$categoryNameDisplay(String value);
    public String realmGet$fullImage();
    public void realmSet$fullImage(String value);
    public String realmGet$thumbImage();
    public void realmSet$thumbImage(String value);
    /**
     * The element type is StoryRealm, not StoryDetailRealm, so these links point at story records;
     * on a managed object the getter returns a live RealmList tied to this row.
     */
    public RealmList<StoryRealm> realmGet$reletedNewsRealms();
    public void realmSet$reletedNewsRealms(RealmList<StoryRealm> value);
    public String realmGet$categoryType();
    public void realmSet$categoryType(String value);
    public String realmGet$tags();
    public void realmSet$tags(String value);
    public String realmGet$excerpt();
    public void realmSet$excerpt(String value);
    public String realmGet$body();
    public void realmSet$body(String value);
    public RealmList<PostAuthorRealm> realmGet$postAuthorRealms();
    public void realmSet$postAuthorRealms(RealmList<PostAuthorRealm> value);
    public String realmGet$postType();
    public void realmSet$postType(String value);
    public boolean realmGet$isVideo();
    public void realmSet$isVideo(boolean value);
    public String realmGet$videoType();
    public void realmSet$videoType(String value);
    public String realmGet$audioLink();
    public void realmSet$audioLink(String value);
    public String realmGet$categoryColor();
    public void realmSet$categoryColor(String value);
    public String realmGet$youTubeUrl();
    public void realmSet$youTubeUrl(String value);
    public String realmGet$newsObj();
    public void realmSet$newsObj(String value);
    public boolean realmGet$isRead();
    public void realmSet$isRead(boolean value);
    public RealmList<GalleryRealm> realmGet$galleries();
    public void realmSet$galleries(RealmList<GalleryRealm> value);
    /**
     * Author and agency names are lists of RealmString wrapper objects rather than plain string
     * fields, so reading a name means going through each element.
     */
    public RealmList<RealmString> realmGet$authorNames();
    public void realmSet$authorNames(RealmList<RealmString> value);
    public RealmList<EntitiesRealm> realmGet$entitiesRealms();
    public void realmSet$entitiesRealms(RealmList<EntitiesRealm> value);
    public RealmList<RealmString> realmGet$agencyNames();
    public void realmSet$agencyNames(RealmList<RealmString> value);
    public String realmGet$city();
    public void realmSet$city(String value);
    public boolean realmGet$isGallery();
    public void realmSet$isGallery(boolean value);
    public boolean realmGet$isPinPost();
    public void realmSet$isPinPost(boolean value);
    public String realmGet$pollId();
    public void realmSet$pollId(String value);
    public String realmGet$pollExpireTime();
    public void realmSet$pollExpireTime(String value);
}
