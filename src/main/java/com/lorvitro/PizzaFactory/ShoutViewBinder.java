/*
 * Fills the views of one shout row from a ShoutInterface, first clearing the views it fills so a
 * reused row shows nothing from an earlier shout. Views are public fields that callers assign
 * directly or through findViewsById, whose ByIdBuilder looks up the message, profile icon and age
 * views inside a given root view and returns the same binder from build(). Media goes to an
 * optional ShoutMediaViewBinder, and the age text comes from a replaceable Function that defaults
 * to ShoutAgeStringer. Any view field left null is skipped in both the reset and the fill steps.
 */
package com.lorvitro.PizzaFactory;

import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.lorvitro.PizzaFactory.dto.MediaContent;
import com.lorvitro.PizzaFactory.dto.ShoutInterface;
import com.lorvitro.PizzaFactory.misc.DateTime;

import java.util.Date;

import javax.annotation.Nonnull;

/**
 * Binds the data of a shout to the views of a shout row.
 */
public class ShoutViewBinder {

  public ShoutMediaViewBinder mediaBinder;

   /**
    * Nothing in this class changes it, so the message is shown whenever the shout's text is
    * non-null.
    */
   private Predicate<ShoutInterface> messagePredicate = Predicates.alwaysTrue();
   private Function<ShoutInterface, String> ageStringer = new ShoutAgeStringer(this);

   public TextView authorName;

   public ImageView authorProfileIcon;
   public TextView replyCount;
   public TextView likeCount;
   public TextView viewCount;

   public TextView shoutAge;
   public TextView shoutMessage;
   public TextView shoutKeywords;
   public TextView shoutVisibility;


   public Checkable shoutBookmarked;
   public Checkable shoutLiked;
   public Checkable shoutFlagged;



   /**
    * Returns this so setters chain, e.g. binder.setMediaBinder(m).setAgeStringer(f).
    */
   public final ShoutViewBinder setMediaBinder(ShoutMediaViewBinder mediaBinder) {
      this.mediaBinder = mediaBinder;
      return this;
   }

   /**
    * Must not be null because bind applies it to every shout without a check.
    */
   public final ShoutViewBinder setAgeStringer(@Nonnull  Function<ShoutInterface, String> ageStringer) {
      this.ageStringer = ageStringer;
      return this;
   }



   /**
    * The builder writes into this binder's own fields, so views that are not looked up keep their
    * current value, possibly null.
    */
   public final ByIdBuilder findViewsById(View view) {
      final ByIdBuilder builder = new ByIdBuilder(this);
      final ViewLocator locator = new ViewLocator(view);
      builder.locator = locator;
      return builder;
   }

   /**
    * Resets first and fills second, so a field the shout lacks ends up hidden or zero rather than
    * stale; shoutData must be non-null because getLink is called on it unconditionally.
    */
   public final void bind(ShoutInterface shoutData) {

      // first, clean house....
      if (mediaBinder != null)
         mediaBinder.reset();


      if (mediaBinder != null)
         mediaBinder.reset();

      // The icon becomes visible again only when the shout has a link below.
      if (authorProfileIcon != null) {
         authorProfileIcon.setImageDrawable(null);
         authorProfileIcon.setVisibility(View.GONE);
      }

      hideText(authorName);
      hideText(shoutMessage);
      hideText(shoutKeywords);
      hideText(shoutAge);

      // The counts are reset to "0" and never filled by this method, so they stay at zero after
      // bind.
      resetToZero(replyCount);
      resetToZero(likeCount);
      resetToZero(viewCount);

      uncheck(shoutBookmarked);
      uncheck(shoutFlagged);
      uncheck(shoutLiked);

      // With a null media array the media binder stays in its reset state.
      if (mediaBinder != null) {
         final MediaContent[] mediaContents = shoutData.getMediaContents();
         if (mediaContents != null)
            mediaBinder.bind(mediaContents);
      }

      final ImageView imageView = authorProfileIcon;
      // The shout's link is loaded as the author's profile image.
      final String url = shoutData.getLink();

      if (imageView != null && url != null) {
         ImageProcessor.displayImage(url, imageView);
         imageView.setVisibility(View.VISIBLE);
      }


      setTextAndShow(authorName, shoutData.getTitle());

      // A rejected or null message keeps the hidden, empty state set above.
      if (messagePredicate.apply(shoutData))
         setTextAndShow(shoutMessage, shoutData.getText());

      // fall back to the current date when no age text is available
      String ageText = ageStringer.apply(shoutData);
      if (AndroidUtil.isEmpty(ageText))
         ageText = DateTime.formatDisplay(new Date());
      setTextAndShow(shoutAge, ageText);

   }

   /**
    * With null data the view keeps whatever state the reset step left, normally hidden.
    */
   private static void setTextAndShow(TextView view, String data) {
      if (view != null && data != null) {
         view.setText(data);
         view.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Clears the text as well as hiding it, so old text cannot reappear if the view is later made
    * visible.
    */
   private static void hideText(TextView text) {
      if (text != null) {
         text.setText("");
         text.setVisibility(View.GONE);
      }
   }

   private static void uncheck(Checkable checkable) {
      if (checkable != null)
         checkable.setChecked(false);
   }


   private static void resetToZero(final TextView textView) {
      if (textView != null)
         textView.setText("0");
   }

   /**
    * The locator is assigned by findViewsById after construction; calling a bind method while it
    * is unset throws NullPointerException.
    */
   public static class ByIdBuilder {

      ViewLocator locator;
      final ShoutViewBinder binder;

      ByIdBuilder(ShoutViewBinder binder) {
         this.binder = binder;
      }

      public final ByIdBuilder bindMessageView() {
         // The view with this id must be a TextView, otherwise this cast throws
         // ClassCastException; the same holds for the ImageView and age lookups below.
         binder.shoutMessage = (TextView) locator.findView(R.id.message);
         return this;
      }

      public final ByIdBuilder bindProfileIcon()  {
         binder.authorProfileIcon = (ImageView) locator.findView(R.id.profile_icon);

         return this;
      }

      public final ByIdBuilder bindAgeView() {
         binder.shoutAge = (TextView) locator.findView(R.id.shout_age);
         return this;
      }


      /**
       * Returns the binder this builder was created for, not a copy.
       */
      public final ShoutViewBinder build(){
         return binder;
      }


   }

}
