/*
 * Presents a shout still held in a ShoutBuilder, plus its author, through ShoutInterface. Text is
 * read live from the builder's message; title, link and type come from the author's full name,
 * profile URL and id. The builder's audio, video and photo files become media entries with file
 * URIs, fixed once at construction.
 */
package com.lorvitro.PizzaFactory.misc;

import android.net.Uri;

import com.google.common.collect.Lists;
import com.lorvitro.PizzaFactory.dto.MediaContent;
import com.lorvitro.PizzaFactory.dto.MediaContent.Type;
import com.lorvitro.PizzaFactory.dto.ShoutInterface;
import com.lorvitro.PizzaFactory.dto.ShoutMedia;
import com.lorvitro.PizzaFactory.dto.UserInfo;

import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

class ReadableShout implements ShoutInterface {
    final ShoutBuilder shoutBuilder;

    private MediaContent[] media;

    private ShoutMedia shoutMedia;

    private UserInfo author;

    ReadableShout(ShoutBuilder builder, UserInfo author) {
        shoutBuilder = builder;
        this.author = author;
        // Entries go in audio, video, photo order, and each is skipped when its file is null, so
        // the list holds zero to three items.
        List<MediaContent> content = Lists.newArrayListWithCapacity(2);
        if (builder.audio != null)
            content.add(MediaContent.newBuilder().setUrl(Uri.fromFile(builder.audio).toString()).setType(Type.Audio).build());
        if (builder.video != null)
            content.add(MediaContent.newBuilder().setUrl(Uri.fromFile(builder.video).toString()).setType(Type.Video).build());
        if (builder.photo != null)
            content.add(MediaContent.newBuilder().setUrl(Uri.fromFile(builder.photo).toString()).setType(Type.Picture).build());
        // With no files set this yields an empty array rather than null.
        media = content.toArray(new MediaContent[content.size()]);
        shoutMedia = new ShoutMedia(media);
    }

    @Override
    public final int getShoutId() {
        // A shout not yet sent has no server id, so zero is returned.
        return 0;
    }

    @Override
    public final String getText() {
        return shoutBuilder.message;
    }

    @Override
    public final int getType() {
        return author.getId();
    }

    @Override
    public final String getTitle() {
        return author.getFullName();
    }

    @Override
    public final String getLink() {
        return author.getProfileurl();
    }

    @Override
    public final MediaContent[] getMediaContents() {
        return media;
    }

    @Override
    public final Date getDate() {
        return null;
    }

    @Nullable
    @Override
    public final String getImageUrl() {
        return null;
    }
}
