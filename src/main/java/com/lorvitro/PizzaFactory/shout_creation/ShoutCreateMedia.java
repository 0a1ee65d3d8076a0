/*
 * Drives the add-media section of the shout creation screen. It offers the photo, video and audio
 * choices enabled by features 66, 67 and 65, and launches a picker activity for the chosen kind.
 * handleResultIntent, setVideo or setAudio then take the result back: each attaches the file to
 * the fragment's request body, switches the section from its add prompt to a thumbnail, and
 * records the kind for trackMediaSelection. Files the picker marks as deletable collect in
 * _tempFiles until deleteTempFiles removes them. setMedia and loadMediaPath show media already on
 * a shout, without the clear button.
 */
package com.lorvitro.PizzaFactory.shout_creation;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.ImageProcessor;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity.ChoosePhotoActivity;
import com.lorvitro.PizzaFactory.activity.ChooseVideoActivity;
import com.lorvitro.PizzaFactory.activity.RecordAudioActivity;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.dto.ShoutMedia;
import com.lorvitro.PizzaFactory.fragment.CreateShoutFragment;
import com.lorvitro.PizzaFactory.misc.ShoutBuilder;
import com.lorvitro.PizzaFactory.widget_v3.OutlineDrawable;
import com.lorvitro.PizzaFactory.widget_v3.SelectorDrawable;

import java.io.File;
import java.util.ArrayList;

import roboguice.util.Ln;

public class ShoutCreateMedia
{
  public static final String SHOW_EDITOR = "showEditor";
  public static final String GALLERY = "gallery";
  
  CreateShoutFragment _fragment;
  BaseActivity _activity;
  int _unselectedColorRes;
  int _selectedColorRes;
  /**
   * Outline background built once in the constructor; reset puts it back after the setters have
   * replaced the section background with a solid color or a drawable.
   */
  Drawable _outlineDrawable;
  
  RelativeLayout _mediaLayout;
  TextView _mediaLabel;
  Button _addMediaButton;
  ImageView _mediaDisplay;
  Button _clearMediaButton;
  
  /**
   * Kind of media last attached, as a MediaType constant; null when nothing has been picked or
   * after reset, in which case trackMediaSelection records nothing.
   */
  Integer _selectedMediaType = null;
  
  Bitmap _tempThumbnail;
  /**
   * Only files that a picker activity flagged as deletable go here, and only these are removed by
   * deleteTempFiles.
   */
  ArrayList<File> _tempFiles = new ArrayList<File>();

  /**
   * Finds the section's views through the activity, so it must run once the fragment's layout
   * exists; create3 calls it only when at least one media feature is on.
   */
  public ShoutCreateMedia(CreateShoutFragment fragment, int unselectedColorRes, int selectedColorRes)
  {
    _fragment = fragment;
    _activity = fragment.getBaseActivity();
    _unselectedColorRes = unselectedColorRes;
    _selectedColorRes = selectedColorRes;
    
    _outlineDrawable = OutlineDrawable.createWithColor(_unselectedColorRes, true); 
    
    _mediaLayout = (RelativeLayout)_activity.findViewById(R.id.createshoutfragment_v3_addmediasection);
    AndroidUtil.setBackgroundCompat(_mediaLayout, _outlineDrawable);
    
    _mediaLabel = (TextView)_activity.findViewById(R.id.createshoutfragment_v3_addmedialabel);
    _mediaLabel.setText(buildMediaLabel());
    
    _clearMediaButton = (Button)_activity.findViewById(R.id.createshoutfragment_v3_clearmedia_button);
    _mediaDisplay = (ImageView)_activity.findViewById(R.id.createshoutfragment_v3_mediathumbnail);
    
    _addMediaButton = (Button)_activity.findViewById(R.id.createshoutfragment_v3_addmedia_button);
    _addMediaButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The picker list is rebuilt on every tap from the feature flags; photo and video each get
        // a camera and a gallery entry, audio gets one.
        final ListView listView = new ListView(_activity);
        listView.setSelector(new SelectorDrawable(Color.WHITE));
        
        final ArrayList<MediaType> list = new ArrayList<MediaType>();
        if(AppConfigurations.hasFeature(66))
        {
          list.add(new MediaType("Photo From Camera", MediaType.PHOTO, false));
          list.add(new MediaType("Photo From Gallery", MediaType.PHOTO, true));
        }
        
        if(AppConfigurations.hasFeature(67))
        {
          list.add(new MediaType("Video From Camera", MediaType.VIDEO, false));
          list.add(new MediaType("Video From Gallery", MediaType.VIDEO, true));
        }
        
        if(AppConfigurations.hasFeature(65))
        {
          list.add(new MediaType("Audio", MediaType.AUDIO, false));
        }
        
        final ArrayAdapter<MediaType> adapter = new ArrayAdapter<MediaType>(_activity, android.R.layout.simple_list_item_1, list);
        listView.setAdapter(adapter);
        
        final AlertDialog dialog = new AlertDialog.Builder(_activity).create();
        dialog.setTitle("Select Media Type");
        dialog.setView(listView);
        dialog.show();
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id)
          {
            // The dialog is dismissed before the next activity starts; position indexes list
            // directly because the adapter was built over that same list.
            dialog.dismiss();
            MediaType item = list.get(position);
            switch(item.getType())
            {
              case MediaType.PHOTO:
                Intent intent = new Intent(_activity, ChoosePhotoActivity.class);
                intent.putExtra(ShoutCreateMedia.SHOW_EDITOR, true);
                intent.putExtra(ShoutCreateMedia.GALLERY, item.isGallery());
                // Started on the fragment rather than the activity, so the result is delivered to
                // the fragment.
                _fragment.startActivityForResult(intent, 4);
              break;
              case MediaType.AUDIO:
                Intent recordAudio = new Intent(_activity, RecordAudioActivity.class);
                _fragment.startActivityForResult(recordAudio, 2);
              break;
              case MediaType.VIDEO:
                Intent recordVideo = new Intent(_activity, ChooseVideoActivity.class);
                recordVideo.putExtra(ShoutCreateMedia.GALLERY, item.isGallery());
                _fragment.startActivityForResult(recordVideo, 3);
              break;
            }
          }
        });
      }
    });
    
  }

  /**
   * Each enabled kind adds a leading space, so splitting on whitespace yields an empty first
   * element, which is why the loop starts at 1. With all three on, the split is "", Photo, Video,
   * Audio and the result is "Add Photo, Video, or Audio"; with only photo it is "Add Photo"; with
   * photo and audio it is "Add Photo, or Audio".
   */
  private static String buildMediaLabel()
  {
    String temp = "";
    if(AppConfigurations.hasFeature(66))
    {
      temp += " Photo";
    }
    
    if(AppConfigurations.hasFeature(67))
    {
      temp += " Video";
    }
    
    if(AppConfigurations.hasFeature(65))
    {
      temp += " Audio";
    }
    
    String[] tempSplit = temp.split("\\s+");
    
    StringBuilder builder = new StringBuilder("Add ");
    for(int i = 1;i<tempSplit.length;i++)
    {
      if(i != 1)
      {
        builder.append(", ");
        if(i == tempSplit.length - 1)
        {
          builder.append("or ");
        }
      }
      builder.append(tempSplit[i]);
    }
    
    return builder.toString();
  }
  
  /**
   * When some media feature is enabled, returns a controller. Otherwise it hides the section and
   * returns null, so callers must check the result for null.
   */
  public static ShoutCreateMedia create3(CreateShoutFragment fragment)
  {
    if(AppConfigurations.hasFeature(66) || AppConfigurations.hasFeature(67) || AppConfigurations.hasFeature(65))
    {
      return new ShoutCreateMedia(fragment, R.color.createshoutfragment_create_v3_send_shout, R.color.createshoutfragment_create_v3_clear_button_color);
    }
    else
    {
      ShoutCreateMedia.hideMediaSection(fragment);
    }
    
    return null;
  }
  
  /**
   * With media, the thumbnail shows and the label and add button hide; without media, the reverse.
   * The clear button appears only with media when the caller allows clearing, which setMedia and
   * loadMediaPath do not.
   */
  private void updateVisibility(boolean shoutHasMedia, boolean useClearButton)
  {
    _mediaDisplay.setVisibility((shoutHasMedia) ? View.VISIBLE : View.GONE);
    _clearMediaButton.setVisibility((shoutHasMedia && useClearButton) ? View.VISIBLE : View.GONE);
    _mediaLabel.setVisibility((shoutHasMedia) ? View.GONE : View.VISIBLE);
    _addMediaButton.setVisibility((shoutHasMedia) ? View.GONE : View.VISIBLE);
  }
  
  /**
   * Returns the section to its empty state. It restores the outline background and recycles the
   * video thumbnail bitmap unless that is already recycled. It also nulls photo, video and audio
   * on the given builder.
   */
  public final void reset(ShoutBuilder builder)
  {
    updateVisibility(false, false);
    
    _mediaDisplay.setImageResource(0);
    AndroidUtil.setBackgroundCompat(_mediaLayout, _outlineDrawable);
    
    if(_tempThumbnail != null && _tempThumbnail.isRecycled() == false)
    {
      _tempThumbnail.recycle();
    }
    builder.setPhoto(null, null);
    builder.setVideo(null, null);
    builder.setAudio(null, null);
    
    _selectedMediaType = null;
  }
  
  /**
   * A null Intent or a missing data URI leaves the section unchanged. Otherwise the URI's path is
   * shown and attached, and it is marked deletable if the picker set its delete flag.
   */
  public final void handleResultIntent(Intent data)
  {
    if(data != null)
    {
      Uri photoUri = data.getData();
      if(photoUri != null)
      {
        boolean deletePhotoFile = data.getBooleanExtra(ChoosePhotoActivity.EXTRA_DELETE_FILE_OK, false);
        setPhotoFromPath(photoUri.getPath(), deletePhotoFile);
      }
    }
  }
  
  /**
   * Empty paths are ignored. The path becomes a file URI for the image loader. Its cache entry is
   * cleared first, so a new picture written to the same path is not shown from an old cached copy.
   * The plain File goes to the request body.
   */
  public final void setPhotoFromPath(String path, boolean deletePhotoFile)
  {
    if(AndroidUtil.isEmpty(path) == false)
    {
      updateVisibility(true, true);
      _mediaLayout.setBackgroundColor(DynamicColor.getResourceColor(_unselectedColorRes));
      String imagePath = "file://" + path;
      ImageProcessor.clearCache(imagePath);
      ImageProcessor.displayImage(imagePath, _mediaDisplay);
      
      File photoFile = new File(path);
      if(deletePhotoFile)
      {
        _tempFiles.add(photoFile);
      }
      _fragment.getShoutRequestBody().setPhoto(photoFile);
      _selectedMediaType = MediaType.PHOTO;
    }
  }
  
  /**
   * Expects an Intent whose data URI points at the video file, and passes its MIME type along with
   * the file. The thumbnail is optional; without it, the thumbnail view is shown with no image
   * set.
   */
  public final void setVideo(Intent intent)
  {
    updateVisibility(true, true);
    _mediaLayout.setBackgroundColor(DynamicColor.getResourceColor(_unselectedColorRes));
    
    Bitmap thumbnail = intent.getParcelableExtra(ChooseVideoActivity.EXTRA_THUMBNAIL);
    
    File videoFile = new File(intent.getData().getPath());
    if(intent.getBooleanExtra(ChooseVideoActivity.EXTRA_DELETE_VIDEO_FILE_OK, false))
    {
      _tempFiles.add(videoFile);
    }
    _fragment.getShoutRequestBody().setVideo(videoFile, intent.getType());
    if(thumbnail != null)
    {
      _fragment.getShoutRequestBody().setVideoThumbnail(thumbnail);
      _mediaDisplay.setImageBitmap(thumbnail);
      _tempThumbnail = thumbnail;
    }
    _selectedMediaType = MediaType.VIDEO;
  }
  
  /**
   * Audio has no preview, so the section gets the embedded button background instead of a
   * thumbnail.
   */
  public final void setAudio(Intent intent)
  {
    updateVisibility(true, true);
    _mediaLayout.setBackgroundResource(R.drawable.embedded_button);
    File audioFile = new File(intent.getData().getPath());
    _fragment.getShoutRequestBody().setAudio(audioFile, intent.getType());
    if(intent.getBooleanExtra(RecordAudioActivity.EXTRA_DELETE_FILE_OK, false))
    {
      _tempFiles.add(audioFile);
    }
    _selectedMediaType = MediaType.AUDIO;
  }
  
  /**
   * Deletion runs on a new thread so file I/O stays off the caller's thread; files already gone
   * are skipped.
   */
  public final void deleteTempFiles()
  {
    if(_tempFiles != null && _tempFiles.size() != 0)
    {
      Thread cleanupThread = new Thread()
      {
        public void run()
        {
          for(File file : _tempFiles)
          {
            if(file.exists())
            {
              file.delete();
            }
          }
        }
      };
      cleanupThread.start();
    }
  }
  
  /**
   * Video is checked before picture and picture before audio, so only the first kind present is
   * displayed. Null or empty media hides the whole section.
   */
  public final void setMedia(ShoutMedia media)
  {
    if(media == null || media.isEmpty())
    {
      ShoutCreateMedia.hideMediaSection(_fragment);
    }
    else if(media.hasVideo())
    {
      loadMediaPath(media.getVideo().getUrl());
    }
    else if(media.hasPicture())
    {
      loadMediaPath(media.getPicture().getUrl());
    }
    else if(media.hasAudio())
    {
      updateVisibility(true, false);
      _mediaLayout.setBackgroundResource(R.drawable.embedded_button);
    }
    else
    {
      ShoutCreateMedia.hideMediaSection(_fragment);
    }
  }
  
  /**
   * An empty path is logged and hides the section rather than leaving a blank thumbnail.
   */
  public final void loadMediaPath(String path)
  {
    if(AndroidUtil.isEmpty(path))
    {
      Ln.e("Could not load media");
      hideMediaSection(_fragment);
      return;
    }
    
    _mediaLayout.setBackgroundColor(DynamicColor.getResourceColor(_unselectedColorRes));
    ImageProcessor.displayImage(path, _mediaDisplay);
    updateVisibility(true, false);
  }
  
  /**
   * Static so create3 can hide the section without building a controller; the view is found
   * through the fragment's activity.
   */
  public static void hideMediaSection(CreateShoutFragment fragment)
  {
    fragment.getActivity().findViewById(R.id.createshoutfragment_v3_addmediasection).setVisibility(View.GONE);
  }
  
  /**
   * Sends one analytics event for the kind recorded by the last successful set call.
   */
  public final void trackMediaSelection()
  {
    if(_selectedMediaType != null)
    {
      switch(_selectedMediaType)
      {
        case MediaType.PHOTO:
          _fragment.Analytics.getEvents().getMediaEvents().trackPhoto();
        break;
        
        case MediaType.VIDEO:
          _fragment.Analytics.getEvents().getMediaEvents().trackVideo();
        break;
        
        case MediaType.AUDIO:
          _fragment.Analytics.getEvents().getMediaEvents().trackAudio();
        break;
      }
    }
  }
  
  /**
   * One row of the picker dialog: a display name, which ArrayAdapter shows through toString; one
   * of the three kind constants; and whether the source is the gallery rather than the camera.
   */
  class MediaType
  {
    public static final int PHOTO = 0;
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;

    String _name;
    int _type;
    boolean _gallery = false;

    public MediaType(String name, int type, boolean gallery)
    {
      _gallery = gallery;
      _name = name;
      _type = type;
    }

    public String toString()
    {
      return _name;
    }

    public final int getType()
    {
      return _type;
    }

    public final boolean isGallery()
    {
      return _gallery;
    }
  }
  
}
