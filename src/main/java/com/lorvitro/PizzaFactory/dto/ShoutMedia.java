package com.lorvitro.PizzaFactory.dto;

/**
 * The media of a shout sorted by kind; when a kind repeats, the first one counts.
 */
public class ShoutMedia {

    private final MediaContent[] contents;

    public ShoutMedia(MediaContent[] contents) {
        this.contents = contents;
    }

    private MediaContent find(MediaContent.Type type) {
        for (MediaContent content : contents) {
            if (content.getMediaType() == type) {
                return content;
            }
        }
        return null;
    }

    /**
     * Null when there is no picture; likewise getVideo and getAudio.
     */
    public final MediaContent getPicture() {
        return find(MediaContent.Type.Picture);
    }

    public final MediaContent getVideo() {
        return find(MediaContent.Type.Video);
    }

    public final MediaContent getAudio() {
        return find(MediaContent.Type.Audio);
    }

    public final boolean hasPicture() {
        return getPicture() != null;
    }

    public final boolean hasVideo() {
        return getVideo() != null;
    }

    public final boolean hasAudio() {
        return getAudio() != null;
    }

    /**
     * True when there is no picture, video or audio.
     */
    public final boolean isEmpty() {
        return !hasPicture() && !hasVideo() && !hasAudio();
    }
}
