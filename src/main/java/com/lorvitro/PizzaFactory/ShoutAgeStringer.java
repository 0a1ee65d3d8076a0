/*
 * Turns a shout into display text for its date, or null when the shout has no date, and is the age
 * function ShoutViewBinder uses by default.
 */
package com.lorvitro.PizzaFactory;

import com.google.common.base.Function;
import com.lorvitro.PizzaFactory.dto.ShoutInterface;
import com.lorvitro.PizzaFactory.misc.DateTime;

class ShoutAgeStringer implements Function {

   final ShoutViewBinder binder;

   ShoutAgeStringer(ShoutViewBinder binder) {
      this.binder = binder;
   }

   @Override
   public String apply(Object from) {
      final ShoutInterface shout = (ShoutInterface) from;
      return shout.getDate() != null ? DateTime.formatDisplay(shout.getDate()) : null;
   }
}
