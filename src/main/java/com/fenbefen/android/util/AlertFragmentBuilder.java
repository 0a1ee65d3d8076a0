package com.fenbefen.android.util;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * arguments is public, so keys put into it directly bypass these setters.
 */
public final class AlertFragmentBuilder {
  public Bundle arguments = new Bundle();
  
  /**
   * Setting both text and a resource id keeps both keys, and the fragment shows the resource.
   */
  public AlertFragmentBuilder setTitle(CharSequence title) {
    arguments.putCharSequence("titleChars", title);
    return this;
  }
  
  public AlertFragmentBuilder setTitle(int titleRes) {
    arguments.putInt("titleRes", titleRes);
    return this;
  }
  
  public AlertFragmentBuilder setMessage(CharSequence message) {
    arguments.putCharSequence("messageChars", message);
    return this;
  }
  
  public AlertFragmentBuilder setMessage(int messageRes) {
    arguments.putInt("messageRes", messageRes);
    return this;
  }
  
  public AlertFragmentBuilder setPositiveButton(int positiveRes) {
    arguments.putInt("positiveRes", positiveRes);
    return this;
  }      
  
  public AlertFragmentBuilder setNeutralButtonToOk() {
    // The neutral button uses the platform "OK" string.
    arguments.putInt("neutralRes", android.R.string.ok);
    return this;
  }      
  
  public AlertFragment build() {
    AlertFragment alertFragment = new AlertFragment();
    alertFragment.setArguments(arguments);
    
    return alertFragment;
  }
  
  public void show(FragmentManager fragmentManager, String tag) {
    // Each call builds a new fragment from the current arguments.
    build().show(fragmentManager, tag);
  }
}
