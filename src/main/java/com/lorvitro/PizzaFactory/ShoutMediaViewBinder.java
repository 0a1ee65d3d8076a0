/*
 * Sorts a shout's media items by type and calls at most one display hook, so subclasses only have
 * to render. A later item of the same type replaces an earlier one, and unknown types are logged
 * and skipped. rebind calls the subclass's reset before binding again.
 */
package com.lorvitro.PizzaFactory;

import com.lorvitro.PizzaFactory.dto.MediaContent;

import roboguice.util.Ln;

/**
 * Logic to bind media content to views. Default implementations do nothing
 * at all. Subclass and implement view bindings (displayAs..).
 */
public abstract class ShoutMediaViewBinder {
	public abstract void reset();
	
	public void bind(MediaContent[] content) {
		MediaContent picture = null;
		MediaContent video = null;
		MediaContent audio = null;
		MediaContent ar = null;
		for (MediaContent c : content) {
			switch (c.getMediaType()) {
			case Picture:
				picture = c;
				break;
			case Video:
				video = c;
				break;
			case Audio:
				audio = c;
				break;
			case AR:
				ar = c;
				break;
			default:
				Ln.w("Unrecognized media content %s", c.getMediaType());
				break;
			}
		}
		
		// Priority is picture with audio, then picture, audio, video and AR. For example, a
		// picture plus a video shows only the picture, and an empty array shows nothing.
		if (picture != null && audio != null) {
			displayAsPictureWithAudio(picture, audio);
		} else if (picture != null) {
			displayAsPicture(picture);
		} else if (audio != null){
			displayAsAudio(audio);
		} else if (video != null) {
			displayAsVideo(video);
		} else if (ar != null) {
			displayAsAR(ar);
		}
	}
	
	public void rebind(MediaContent[] content) {
		reset();
		bind(content);
	}
	
	protected void displayAsAudio(MediaContent c) { }
	protected void displayAsVideo(MediaContent c) { }
	protected void displayAsPicture(MediaContent c) { }
	protected void displayAsAR(MediaContent c) {}
	protected void displayAsPictureWithAudio(MediaContent picture, MediaContent audio) {
		displayAsPicture(picture);
		displayAsAudio(audio);
	}
}
