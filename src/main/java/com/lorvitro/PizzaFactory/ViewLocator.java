/*
 * Finds views by id in either an activity or a root view, whichever constructor supplied. findView
 * casts the result to the caller's expected type without a check, so a type mismatch shows up as
 * ClassCastException where the caller uses the result.
 */
package com.lorvitro.PizzaFactory;

import android.app.Activity;
import android.view.View;

public class ViewLocator {

   private final TypedLocator typed = new TypedLocator<>(this);
   private Activity _activity;
   private View _root;

   public ViewLocator(Activity activity) {
      this._activity = activity;
   }

   public ViewLocator(View root) {
      this._root = root;
   }


   /**
    * The activity is used when one was given; otherwise the root view must be non-null.
    */
   public final <T> T findView(int id) {
      return (T) (_activity == null ? _root.findViewById(id) : _activity
            .findViewById(id));
   }

   public static class TypedLocator<T> {


      public TypedLocator(ViewLocator locator) {
         this.locator = locator;
      }

      final ViewLocator locator;


   }

}
