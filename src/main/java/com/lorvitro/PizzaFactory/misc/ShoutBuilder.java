/*
 * Collects the fields of a shout through chained setters and turns them into request forms.
 * toHttpEntity packs everything set into one multipart body. The per-field methods ending in Part
 * or File each give one Retrofit part and return null for an unset field. buildUpdate copies only
 * the editable fields, and toReadableShout wraps the builder for display before sending. Several
 * fields use zero or null to mean unset, and those fields are then left out of the request.
 * message, photo, video and audio are package-visible because ReadableShout reads them directly.
 */
package com.lorvitro.PizzaFactory.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;

import com.google.common.base.Joiner;
import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.ApplicationContextProvider;
import com.lorvitro.PizzaFactory.dto.Group;
import com.lorvitro.PizzaFactory.dto.ShoutInterface;
import com.lorvitro.PizzaFactory.dto.ShoutUpdate;
import com.lorvitro.PizzaFactory.dto.ShoutVisibility;
import com.lorvitro.PizzaFactory.dto.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

import roboguice.util.Ln;

public class ShoutBuilder {
	/**
	 * Joins id lists for the users and groups parts, e.g. ids 4, 9 and 12 become "4,9,12".
	 */
	private static final Joiner commaJoiner = Joiner.on(',');

    private List<Integer> targetUsers = new ArrayList<Integer>();

    private List<Integer> targetGroups = new ArrayList<Integer>();

    /**
     * Starts empty rather than null because toHttpEntity calls message.isEmpty() without a null
     * check.
     */
    String message = "";

    private String title;
    private Date startDate;
    private Date endDate;
    /**
     * Visibility is always sent and its toString is called unguarded, so it must not be null.
     */
    private ShoutVisibility shoutVisibility = ShoutVisibility.Public;
    /**
     * Can become null through setKeywords; toHttpEntity checks for null before using it.
     */
    private String keywords = "";
    /**
     * Zero means no creating app and leaves out the CreatedByAppId part.
     */
    private int createdByAppId = 0;
    
    private Location location;

    File photo;

    File video;

    File audio;

    private File arAsset;

    private File imageTarget;

    private Bitmap arAssetThumbnail;

    private String arAssetType;

    private String imageTargetType;

    /**
     * Zero means no parent shout, and the parent id part is then omitted.
     */
    private int parentShoutId = 0;
    
    /**
     * Zero means a new shout; a non-zero id is sent as shoutID and copied by buildUpdate.
     */
    private int shoutId = 0;
    
    private boolean sharetoparentapp = false;

    private boolean featured = false;
    
    private boolean hotdeal = false;

    private Bitmap videoThumbnail;

    private String photoMediaType;

    private String videoMediaType;

    private String audioMediaType;

    private Integer chosen3DAssetId;
    
    /**
     * Zero leaves out the vendorlocationid part.
     */
    private long vendorLocationId;
   
    /**
     * Added to the start time in computeEndDate as milliseconds, and used only when no end date is
     * set.
     */
    private Long duration;

    private String youTubeAccountName;
    private String youTubePassword;

    private String facebookToken;
    
    /**
     * Replaces any earlier targets rather than extending them, keeping only each user's id.
     */
    public final ShoutBuilder setUsers(@Nonnull List<UserInfo> users) {
        clearUsers();
        for (UserInfo user: users)
            targetUsers.add(user.getId());
        return this;
    }
    
    public final ShoutBuilder clearUsers() {
    	targetUsers.clear();
    	return this;
    }
    
    public final ShoutBuilder clearGroups() {
    	targetGroups.clear();
    	return this;
    }
    
    /**
     * Appends without checking for duplicates, so a repeated id is joined into the users part
     * twice.
     */
    public final ShoutBuilder addUser(int userId) {
    	targetUsers.add(userId);
    	return this;
    }
    
    /**
     * Replaces earlier groups with the given groups' ids.
     */
    public final ShoutBuilder setGroups(@Nonnull List<Group> groups) {
        clearGroups();
        for (Group group: groups) {
            targetGroups.add(group.getGroupId());
        }
        return this;
    }
    
    public final ShoutBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public final ShoutBuilder setMessage(@Nonnull String message) {
        this.message = message;
        return this;
    }

    public final ShoutBuilder setVisibility(@Nonnull ShoutVisibility shoutVisibility) {
        this.shoutVisibility = shoutVisibility;
        return this;
    }

    public final ShoutBuilder setStartDate(Date date) {
        startDate = date;
        return this;
    }

    public final ShoutBuilder setEndDate(Date date) {
        endDate = date;
        return this;
    }
    
    public final ShoutBuilder setLocation(Location location) {
        this.location = location;
        return this;
    }

    public final ShoutBuilder setPhoto(File photo) {
        this.photo = photo;
        // The one-argument form assumes a JPEG file.
        photoMediaType = "image/jpeg";
        return this;
    }

    public final ShoutBuilder setPhoto(File photo, String mediaType) {
        this.photo = photo;
        this.photoMediaType = mediaType;
        return this;
    }

    public final ShoutBuilder setVideo(File video, String mediaType) {
        this.video = video;
        this.videoMediaType = mediaType;
        return this;
    }

    public final ShoutBuilder setVideoThumbnail(Bitmap thumbnail) {
        this.videoThumbnail = thumbnail;
        return this;
    }    
    
    public final ShoutBuilder setParentShoutId(int parentShoutId) {
    	this.parentShoutId = parentShoutId;
    	return this;
    }

    public final ShoutBuilder setShoutId(int shoutId) {
    	this.shoutId = shoutId;
    	return this;
    }

    public final ShoutBuilder setVendorLocationId(long vendorLocationId) {
    	this.vendorLocationId = vendorLocationId;
    	return this;
    }
    
    public final ShoutBuilder setFeatured(boolean _featured) {
    	this.featured = _featured;
    	return this;
    }

    public final ShoutBuilder setHotdeal(boolean _hotdeal) {
    	this.hotdeal = _hotdeal;
    	return this;
    }

    public final ShoutBuilder setCreatedByAppId(int createdByAppId) {
        this.createdByAppId = createdByAppId;
        return this;
    }

    /**
     * Counts only photo, video and audio; an AR asset or image target alone gives false.
     */
    public final boolean hasMedia() {
        return photo != null || video != null || audio != null;
    }

    public final ShoutBuilder setKeywords(@Nullable String keywords) {
        this.keywords = keywords;
        return this;
    }
    
    public final ShoutBuilder setAudio(File audio, String mediaType) {
        this.audio = audio;
        this.audioMediaType = mediaType;
        return this;
    }
    
    /**
     * Only keywords, id, visibility and message are carried, so other set fields never reach an
     * update; without setShoutId the id stays zero.
     */
    public final ShoutUpdate buildUpdate() {
        ShoutUpdate update = new ShoutUpdate();
    	update.keywords = keywords;
    	update.shoutID = shoutId;
    	update.visibility = shoutVisibility.toString();
    	update.message = message;
        return update;
    }

    public final ShoutInterface toReadableShout(UserInfo author) {
        return new ReadableShout(this, author);
    }

    /**
     * Optional fields are added only when set, while visibility, sharetoparentapp, featured and
     * hotdeal are always sent. Title and message are encoded as UTF-8; the other text parts use
     * the StringBody constructor without a charset.
     */
    public final HttpEntity toHttpEntity() throws IOException {
        MultipartEntity multipart = new MultipartEntity();
        if (!targetUsers.isEmpty())
            multipart.addPart("users", new StringBody(commaJoiner.join(targetUsers)));
        if (!targetGroups.isEmpty())
            multipart.addPart("groups", new StringBody(commaJoiner.join(targetGroups)));
        if (!AndroidUtil.isEmpty(title))
            multipart.addPart("title", new StringBody(title, Charset.forName("UTF-8")));
        if (!message.isEmpty())
            multipart.addPart("message", new StringBody(message, Charset.forName("UTF-8")));
        multipart.addPart("visibility", new StringBody(shoutVisibility.toString()));
        
        if (keywords != null && !keywords.isEmpty())
            multipart.addPart("keywords", new StringBody(keywords));
        if (startDate != null)
            multipart.addPart("startDate", new StringBody(DateTime.format2(startDate)));

        // An explicit end date wins; otherwise a duration gives start plus duration, and with
        // neither no end date is sent.
        if (endDate != null)
            multipart.addPart("endDate", new StringBody(DateTime.format2(endDate)));
        else if (duration != null) {
            Date date = computeEndDate();
            multipart.addPart("endDate", new StringBody(DateTime.format2(date)));
        }

        // Latitude and longitude are sent as a pair from the same location.
        if (location != null) {
            multipart.addPart("latitude", new StringBody(String.valueOf(location.getLatitude())));
            multipart.addPart("longitude", new StringBody(String.valueOf(location.getLongitude())));
        }

        if (photo != null)
            multipart.addPart("image", new FileBody(photo, photoMediaType));
        if (video != null) {
            // The thumbnail is added only alongside a video; a thumbnail with no video file is not
            // sent.
            if (videoThumbnail != null)
                multipart.addPart("videothumbnail", toImagePart(videoThumbnail));
            multipart.addPart("video", new FileBody(video, videoMediaType));
        }
        if (audio != null)
            multipart.addPart("audio", new FileBody(audio, audioMediaType));
        if (arAsset != null) {
            multipart.addPart("arasset", new FileBody(arAsset, arAssetType));
            // The AR thumbnail reuses the videothumbnail name, so with a thumbnailed video and a
            // thumbnailed AR asset both set, that part appears twice.
            if (arAssetThumbnail != null)
                multipart.addPart("videothumbnail", toImagePart(arAssetThumbnail));
        }

        if (imageTarget != null)
            multipart.addPart("artarget", new FileBody(imageTarget, imageTargetType));

        if (chosen3DAssetId != null)
            multipart.addPart("shoutartypeid", new StringBody(chosen3DAssetId.toString()));
        if (parentShoutId != 0)
            multipart.addPart("parentshoutid", new StringBody(String.valueOf(parentShoutId)));
        multipart.addPart("sharetoparentapp", new StringBody(String.valueOf(sharetoparentapp)));
        multipart.addPart("featured", new StringBody(String.valueOf(featured)));
        multipart.addPart("hotdeal", new StringBody(String.valueOf(hotdeal)));
        if (createdByAppId != 0)
            multipart.addPart("CreatedByAppId", new StringBody(String.valueOf(createdByAppId)));

        if (shoutId != 0) 
            multipart.addPart("shoutID", new StringBody(String.valueOf(shoutId)));
        if (vendorLocationId != 0) 
        	 multipart.addPart("vendorlocationid", new StringBody(String.valueOf(vendorLocationId)));
        // Credentials go out only when both name and password are set.
        if (youTubeAccountName != null && youTubePassword != null) {
            multipart.addPart("youtubeusername", new StringBody(youTubeAccountName));
            multipart.addPart("youtubepassword", new StringBody(youTubePassword));
        }
        if (facebookToken != null) {
            multipart.addPart("facebooktoken", new StringBody(facebookToken));
        }
        return multipart;
    }   
    
    /**
     * Returns null for an empty target list so the caller can leave the part out.
     */
    public final TypedString usersPart() {
        return targetUsers != null && targetUsers.size() > 0 ? toTypedString(commaJoiner.join(targetUsers)) : null;
    }
    
    public final TypedString groupsPart() {
        return targetGroups != null && targetGroups.size() > 0? toTypedString(commaJoiner.join(targetGroups)) : null;
    }

    /**
     * Null when AndroidUtil.isEmpty reports the title empty, as with every toTypedString result.
     */
    public final TypedString titlePart() {
        return toTypedString(title);
    }
    
    public final TypedString messagePart() {
        return toTypedString(message);
    }
    
    public final TypedString visibilityPart() {
        return toTypedString(shoutVisibility.toString());
    }

    public final TypedString keywordsPart() {
        return toTypedString(keywords);
    }

    public final TypedString startDatePart() {
        return startDate != null ? toTypedString(DateTime.format2(startDate)) : null;
    }

    /**
     * Same precedence as toHttpEntity: explicit end date, then start plus duration, else null.
     */
    public final TypedString endDatePart() {
        return endDate != null ? toTypedString(DateTime.format2(endDate)) :
                duration != null ? toTypedString(DateTime.format2(computeEndDate())) : null;
    }
    
    public final TypedString latitudePart() {
        return location != null ? toTypedString(String.valueOf(location.getLatitude())) : null;
    }

    public final TypedString longitudePart() {
        return location != null ? toTypedString(String.valueOf(location.getLongitude())) : null;
    }

    /**
     * Writes the thumbnail to video.jpg in the external cache on each call, replacing the earlier
     * file; returns null with no thumbnail or when writing fails.
     */
    public final TypedFile thumbnailFile() {
        if (videoThumbnail != null) {
            File file = writeBitmapFile(videoThumbnail, "video.jpg");
            if (file != null)
                return new TypedFile("image/jpeg", file);
        }
        return null;
    }

    public final TypedFile photoFile() {
        return photo != null ? new TypedFile(photoMediaType, photo) : null;
    }

    public final TypedFile videoFile() {
        return video != null ? new TypedFile(videoMediaType, video) : null;
    }

    public final TypedFile audioFile() {
        return audio != null ? new TypedFile(audioMediaType, audio) : null;
    }

    public final TypedString parentShoutIdPart() {
        return parentShoutId != 0 ? toTypedString(String.valueOf(parentShoutId)) : null;
    }
    
    /**
     * Always yields a part, "true" or "false", since that string is never empty.
     */
    public final TypedString featuredPart() {
        return toTypedString(String.valueOf(featured));
    }

    public final TypedString hotdealPart() {
        return toTypedString(String.valueOf(hotdeal));
    }

    public final TypedString createdByAppIdPart() {
        return createdByAppId != 0 ? toTypedString(String.valueOf(createdByAppId)) : null;
    }

    public final TypedString shoutIdPart() {
        return shoutId != 0 ? toTypedString(String.valueOf(shoutId)) : null;
    }

    private static TypedString toTypedString(String text) {
        return !AndroidUtil.isEmpty(text) ? new TypedString(text) : null;
    }

    /**
     * Start time falls back to now when no start date is set. For example, a start at 1,000,000 ms
     * and a duration of 3,600,000 give an end at 4,600,000 ms, one hour later. Requires a non-null
     * duration; both callers check it first.
     */
    private Date computeEndDate() {
        long now = new Date().getTime();
        long startTime = startDate != null ? startDate.getTime() : now;
        return new Date(startTime + duration);
    }

    // Writes the bitmap as JPEG into the external cache dir; returns null on failure.
    private static File writeBitmapFile(Bitmap source, String path) {
        File file;
        try {
            Context context = ApplicationContextProvider.getContext();
            file = new File(context.getExternalCacheDir(), path);
            // createNewFile leaves an existing file in place, and the FileOutputStream below
            // truncates it, so an earlier thumbnail is overwritten.
            file.createNewFile();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting; the whole image is held in memory before it
            // is written.
            source.compress(Bitmap.CompressFormat.JPEG, 100, bos);

            byte[] bitmapData = bos.toByteArray();

            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(bitmapData);
            } finally {
                // Closing in finally releases the file handle even when the write throws; the
                // catch below then turns the failure into a null result.
                fos.close();
            }

            bos.close();
        } catch (Exception e) {
            Ln.e("Error compressing file\n" + e);
            file = null;
        }
        return file;
    }

    /**
     * Encodes the bitmap as a full-quality JPEG in memory and names it video.jpg, the same name
     * for video and AR thumbnails.
     */
    private static ByteArrayBody toImagePart(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        ByteArrayBody part = new ByteArrayBody(stream.toByteArray(), "image/jpeg", "video.jpg");
        try {
            // Closing a ByteArrayOutputStream has no effect, so ignoring its exception loses
            // nothing.
            stream.close();
        } catch (IOException ignored) {
        }
        return part;
    }

}
