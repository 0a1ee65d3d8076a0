package com.lorvitro.PizzaFactory.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenbefen.android.util.ParcelWritable;
import com.fenbefen.android.util.ParcelableCreators;

/**
 * One media file of a shout or message: its URL, an optional thumbnail and its kind.
 */
public class MediaContent implements Parcelable, ParcelWritable {

    public final static Parcelable.Creator<MediaContent> CREATOR = ParcelableCreators.creatorFor(MediaContent.class);

    /**
     * Kind of media; the constant name is the wire value.
     */
    public enum Type {
        Unknown,
        Picture,
        Video,
        Audio,
        AR
    }

    /**
     * Builds a MediaContent on the client.
     */
    public static class Builder {

        private final MediaContent content = new MediaContent();

        public final Builder setUrl(String url) {
            content.url = url;
            return this;
        }

        public final Builder setType(Type type) {
            content.type = type;
            return this;
        }

        public final MediaContent build() {
            return content;
        }
    }

    private String url;
    private String thumbnailUrl;
    private Type type = Type.Unknown;

    public MediaContent() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public final String getUrl() {
        return url;
    }

    /**
     * Null when the media has no thumbnail.
     */
    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final Type getMediaType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(thumbnailUrl);
        dest.writeString(type.name());
    }

    @Override
    public final void writeToParcel2(Parcel in) {
        url = in.readString();
        thumbnailUrl = in.readString();
        type = Type.valueOf(in.readString());
    }
}
