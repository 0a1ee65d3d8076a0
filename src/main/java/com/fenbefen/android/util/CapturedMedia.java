package com.fenbefen.android.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.common.io.Files;

import java.io.File;
import java.util.Locale;

/**
 * Works out the file, MIME type and media id from the intent of a capture result.
 */
public final class CapturedMedia {
  private Context context;
  public File file;
  public com.google.common.net.MediaType mimeType = com.google.common.net.MediaType.ANY_TYPE;
  /**
   * Stays -1 unless the content-resolver path below reads an id.
   */
  private long mediaId = -1;

  private CapturedMedia(Context context) {
    this.context = context;
  }
  
  public final boolean hasMedia() {
    // False when file is null or missing on disk, whatever mimeType holds.
    return mimeType.is(com.google.common.net.MediaType.ANY_IMAGE_TYPE) && file != null && file.exists();
  }
  
  public static CapturedMedia fromIntent(Context ctx, Intent data, File assumeFile) {
    CapturedMedia result = new CapturedMedia(ctx);
    // A null intent means the file passed in is used as is.
    if (data == null) {
      result.setFile(assumeFile);
      return result;
    }
    
    Uri uri = data.getData();
    
    /* No data URI: fall back to the output extra */
    if (uri == null) {
      uri = (Uri) data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
      
      if (uri == null) {
        result.setFile(assumeFile);
      }
      else if ("file".equals(uri.getScheme())) {
        result.setFile(new File(uri.getPath()));
      }
    }
    else if (uri.getScheme().equals("content")) {
      Cursor cursor = result.context.getContentResolver().query(uri,
          new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
              MediaStore.Images.Media.MIME_TYPE }, null, null, null);
      try {
        if (cursor == null || !cursor.moveToFirst()) {
          return result;
        }
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        // mimeType is set before setFile below, so the extension check sees the resolver's value.
        result.mimeType = com.google.common.net.MediaType.parse(cursor.getString(cursor
            .getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)));
        result.mediaId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
        
        if (path != null) {
          result.setFile(new File(path));
        }
      }
      finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    else if (uri.getScheme().equals("file")) {
      result.setFile(new File(uri.getPath()));
    }
    
    return result;
  }
  
  private void setFile(File file) {
    this.file = file;

    if (file != null && mimeType.hasWildcard()) {
      String extension = Files.getFileExtension(file.getName());
      // Locale.US keeps lowercasing independent of the device locale. A missing extension becomes
      // "".
      extension = extension == null ? "" : extension.toLowerCase(Locale.US);
          
      // An extension not listed here leaves mimeType unchanged.
      if ("jpg".equals(extension) || "jpeg".equals(extension)) {
        mimeType = com.google.common.net.MediaType.JPEG;
      }
      else if ("png".equals(extension)) {
        mimeType = com.google.common.net.MediaType.PNG;
      }
      else if ("mp4".equals(extension)) {
        mimeType = com.google.common.net.MediaType.MP4_VIDEO;
      }
      else if ("mpeg".equals(extension) || "mpg".equals(extension)) {
        mimeType = com.google.common.net.MediaType.MPEG_VIDEO;
      }
      else if ("3gp".equals(extension) || "3gpp".equals(extension)) {
        mimeType = com.google.common.net.MediaType.create("video", "3gpp");
      }
    }
  }
}
