package com.fenbefen.android.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Prebuilt wrapper for AlertDialog.
 * 
 * <p>Usage is as follows: use newBuilder to create a builder and set display params, call build()
 * to get the fragment or show() to show it, then catch events in your callback. If the parent
 * fragment implements AlertFragmentListener, callbacks are delivered to it. Otherwise, they are
 * delivered to the activity if it implements AlertFragmentListener, and dropped if not.
 */
public final class AlertFragment extends DialogFragment implements DialogInterface.OnClickListener {
  /**
   * Holds the fragment's tag once created.
   */
  private Bundle tagArguments;
  
  /**
   * The tag is captured only when the fragment was shown with one.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    if (getTag() != null) {
      tagArguments = new Bundle();
      tagArguments.putString("tag", getTag());
    }
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
    Bundle arguments = getArguments();
    // Without arguments, the dialog has no title, message or buttons.
    if (arguments != null) {
      // For each pair of keys, a resource id wins over text when both are set.
      if (arguments.containsKey("titleRes")) {
        alertBuilder.setTitle(arguments.getInt("titleRes"));
      }
      else if (arguments.containsKey("titleChars")) {
        alertBuilder.setTitle(arguments.getCharSequence("titleChars"));
      }

      if (arguments.containsKey("messageRes")) {
        alertBuilder.setMessage(arguments.getInt("messageRes"));
      }
      else if (arguments.containsKey("messageChars")) {
        alertBuilder.setMessage(arguments.getCharSequence("messageChars"));
      }

      if (arguments.containsKey("positiveRes")) {
        // Every button reports to onClick here, which forwards the button's which value.
        alertBuilder.setPositiveButton(arguments.getInt("positiveRes"), this);
      }
      else if (arguments.containsKey("positiveChars")) {
        alertBuilder.setPositiveButton(arguments.getCharSequence("positiveChars"), this);
      }

      if (arguments.containsKey("neutralRes")) {
        alertBuilder.setNeutralButton(arguments.getInt("neutralRes"), this);
      }
      else if (arguments.containsKey("neutralChars")) {
        alertBuilder.setNeutralButton(arguments.getCharSequence("neutralChars"), this);
      }

      if (arguments.containsKey("negativeRes")) {
        alertBuilder.setNegativeButton(arguments.getInt("negativeRes"), this);
      }
      else if (arguments.containsKey("negativeChars")) {
        alertBuilder.setNegativeButton(arguments.getCharSequence("negativeChars"), this);
      }
    }

    return alertBuilder.create();
  }
  
  @Override public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
         
    // The listener is resolved on each callback, so it follows the current parent fragment or
    // activity.
    listener().onAlertFragmentDismiss(getTag());
  }
  
  @Override public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    // getTag() may be null when the fragment was shown without a tag.
    listener().onAlertFragmentCancel(getTag());
  }
  
  @Override public void onClick(DialogInterface dialog, int which) {
    listener().onAlertFragmentClick(getTag(), which);
  }
  
  /**
   * Lookup order is parent fragment, then activity, then the no-op listener, so the result is
   * never null.
   */
  private AlertFragmentListener listener() {
    return getParentFragment() instanceof AlertFragmentListener
        ? (AlertFragmentListener) getParentFragment()
        : getActivity() instanceof  AlertFragmentListener
        ? (AlertFragmentListener) getActivity()
        : AlertFragmentListener.NO_OP_LISTENER;
  }
  
  public static AlertFragmentBuilder newBuilder() {
    return new AlertFragmentBuilder();
  }
}
