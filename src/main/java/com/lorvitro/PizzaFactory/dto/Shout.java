/*
 * Models one feed post with its author, apps, media and the signed-in user's like state, and
 * serves as a feed item of kind SHOUT. The static canReply checks session and configuration, while
 * the instance canReply only checks for a reply action. fetchShouts is the one method that changes
 * state after loading: it sends a like or unlike and, on success, adjusts liked and likeCount.
 * writeToParcel and writeToParcel2 carry every field in one fixed order so a shout can be written
 * to a Parcel and rebuilt from it.
 */
package com.lorvitro.PizzaFactory.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenbefen.android.util.ParcelWritable;
import com.fenbefen.android.util.ParcelableCreators;
import com.google.gson.Gson;
import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItem;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One post ("shout") in a feed: its text, media, author and apps, and the current user's like.
 */
public class Shout implements Parcelable, ParcelWritable, IFeedItem {

    /**
     * Android's Parcelable contract requires this public static CREATOR field; here it is produced
     * by ParcelableCreators.creatorFor for this class.
     */
    public final static Parcelable.Creator<Shout> CREATOR = ParcelableCreators.creatorFor(Shout.class);

    private int shoutId;
    private int userId;
    private String message;
    private String title;
    private String keywords;
    private String visibility;
    private String authorName;
    private String postedTime;
    private AppletInfo app;
    private AppletInfo originApp;
    private AppletInfo poster;
    private AppletInfo vendor;
    private AppletInfo secondaryVendor;
    private MediaContent[] mediaContents;
    private int likeCount;
    private int replyCount;
    private boolean liked;
    private boolean readOnly;
    private String link;
    private String shareLink;

    /**
     * Token of the shout's detail feed.
     */
    private String detailKey;

    /**
     * What replying runs; null when the shout takes no replies.
     */
    private ActionItem replyAction;

    public Shout() {
    }

    /**
     * True when the signed-in user may reply to item itemId in feature featureId: the feature is
     * configured and the user may post in the current app.
     */
    public static boolean canReply(int featureId, int itemId) {
        // The checks stop at the first false, so a non-positive itemId, for example 0, returns
        // false before the configuration or the user is looked at, and a null user returns false
        // instead of calling canPostInCurrentApp.
        UserInfo user = AppSession.getUser();
        return itemId > 0 && AppConfigurations.hasFeature(featureId) && user != null && user.canPostInCurrentApp();
    }

    public final int getShoutId() {
        return shoutId;
    }

    /**
     * The author's user id.
     */
    public final int getUserId() {
        return userId;
    }

    public final String getMessage() {
        return message;
    }

    public final String getTitle() {
        return title;
    }

    public final String getKeywords() {
        return keywords;
    }

    /**
     * Wire value of the ShoutVisibility.
     */
    public final String getVisibility() {
        return visibility;
    }

    public final String getAuthorName() {
        return authorName;
    }

    public final String getPostedTime() {
        return postedTime;
    }

    /**
     * The app the shout is in; may be null.
     */
    public final AppletInfo getApp() {
        return app;
    }

    public final AppletInfo getOriginApp() {
        return originApp;
    }

    /**
     * The app that posted the shout.
     */
    public final AppletInfo getPoster() {
        return poster;
    }

    public final AppletInfo getVendor() {
        return vendor;
    }

    public final AppletInfo getSecondaryVendor() {
        return secondaryVendor;
    }

    /**
     * Null when the shout has no media.
     */
    public final ShoutMedia getMedia() {
        // A new ShoutMedia wraps the same array on each call; a null array and a zero-length one
        // both give null, so a non-null result always wraps at least one MediaContent.
        return mediaContents == null || mediaContents.length == 0 ? null : new ShoutMedia(mediaContents);
    }

    public final int getLikeCount() {
        return likeCount;
    }

    public final int getReplyCount() {
        return replyCount;
    }

    public final boolean isLiked() {
        return liked;
    }

    public final boolean isReadOnly() {
        return readOnly;
    }

    public final boolean hasLink() {
        return !AndroidUtil.isEmpty(link);
    }

    public final String getLink() {
        return link;
    }

    public final String getShareLink() {
        return shareLink;
    }

    public final String getDetailKey() {
        return detailKey;
    }

    public final ActionItem getReplyAction() {
        return replyAction;
    }

    /**
     * Unlike the static canReply(int, int), this looks only at whether a reply action is present,
     * not at the user's rights or the configured features.
     */
    public final boolean canReply() {
        return replyAction != null;
    }

    /**
     * Likes (like true) or unlikes the shout through the v2 gateway. On success the liked state
     * and count are updated before the callback gets the ShoutResponse.
     */
    public final void fetchShouts(BaseActivity activity, final boolean like, final Callback<ShoutResponse> callback) {
        // Wraps the caller's callback so the local like state is updated before the caller sees
        // the result; a failure passes straight through and leaves liked and likeCount as they
        // were.
        Callback<ShoutResponse> likeCallback = new Callback<ShoutResponse>() {
            @Override
            public void success(ShoutResponse shoutResponse, Response response) {
                // Only a real change moves the count. With liked false and likeCount 4, a
                // successful like true gives liked true and likeCount 5; a second like true leaves
                // 5.
                if (liked != like) {
                    liked = like;
                    likeCount += like ? 1 : -1;
                }
                callback.success(shoutResponse, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        };
        // The flag picks the endpoint, and both calls share the same wrapper, so the local update
        // differs only in its sign.
        if (like) {
            activity.getWebManagerV2().likeShout(shoutId, likeCallback);
        } else {
            activity.getWebManagerV2().unlikeShout(shoutId, likeCallback);
        }
    }

    @Override
    public final String getText() {
        // Serves as the feed item's id, joining the class text with shoutId, e.g. "class
        // com.lorvitro.PizzaFactory.dto.Shout:42", so two Shout objects with the same shoutId
        // count as the same row.
        return getClass() + ":" + shoutId;
    }

    @Override
    public final FeedItemType getItemType() {
        return FeedItemType.SHOUT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match writeToParcel2. The reply action travels as JSON.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shoutId);
        dest.writeInt(userId);
        dest.writeString(message);
        dest.writeString(title);
        dest.writeString(keywords);
        dest.writeString(visibility);
        dest.writeString(authorName);
        dest.writeString(postedTime);
        dest.writeParcelable(app, 0);
        dest.writeParcelable(originApp, 0);
        dest.writeParcelable(poster, 0);
        dest.writeParcelable(vendor, 0);
        dest.writeParcelable(secondaryVendor, 0);
        dest.writeTypedArray(mediaContents, 0);
        dest.writeInt(likeCount);
        dest.writeInt(replyCount);
        // Booleans travel as ints 1 or 0, matching the == 1 checks when read back.
        dest.writeInt(liked ? 1 : 0);
        dest.writeInt(readOnly ? 1 : 0);
        dest.writeString(link);
        dest.writeString(shareLink);
        dest.writeString(detailKey);
        // A null replyAction is written by Gson as the JSON text "null", which fromJson turns back
        // into null on read.
        dest.writeString(new Gson().toJson(replyAction));
    }

    @Override
    public final void writeToParcel2(Parcel in) {
        // Reads fields in exactly the order writeToParcel wrote them. Adding, removing or
        // reordering a field in one method without the other shifts every later value into the
        // wrong field.
        shoutId = in.readInt();
        userId = in.readInt();
        message = in.readString();
        title = in.readString();
        keywords = in.readString();
        visibility = in.readString();
        authorName = in.readString();
        postedTime = in.readString();
        // The AppletInfo class loader is passed so each nested parcelable can be found; a null
        // written for any of the five apps comes back as null.
        app = in.readParcelable(AppletInfo.class.getClassLoader());
        originApp = in.readParcelable(AppletInfo.class.getClassLoader());
        poster = in.readParcelable(AppletInfo.class.getClassLoader());
        vendor = in.readParcelable(AppletInfo.class.getClassLoader());
        secondaryVendor = in.readParcelable(AppletInfo.class.getClassLoader());
        // createTypedArray uses MediaContent.CREATOR and returns null for an array that
        // writeTypedArray wrote as null.
        mediaContents = in.createTypedArray(MediaContent.CREATOR);
        likeCount = in.readInt();
        replyCount = in.readInt();
        liked = in.readInt() == 1;
        readOnly = in.readInt() == 1;
        link = in.readString();
        shareLink = in.readString();
        detailKey = in.readString();
        replyAction = new Gson().fromJson(in.readString(), ActionItem.class);
    }
}
