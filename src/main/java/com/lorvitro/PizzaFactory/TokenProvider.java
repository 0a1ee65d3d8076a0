/*
 * Holds the app's current Token as a Guice singleton, so every injection of the provider from one
 * injector shares one value. At construction it restores the token stored under the "token"
 * preference key, otherwise it starts from Token.NONE. setToken only replaces the value held in
 * memory and does not write the preferences.
 */
package com.lorvitro.PizzaFactory;

import android.content.SharedPreferences;
import android.util.TimingLogger;

import com.google.inject.BindingAnnotation;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.lorvitro.PizzaFactory.dto.Token;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import roboguice.util.Ln;

/**
 * Provides the current token, restored from the shared preferences when one was stored.
 */
@Singleton
public class TokenProvider implements Provider {

   private Token token;

   TimingLogger timer;

   @Inject
   public TokenProvider(final SharedPreferences pref) {

      // Checking contains separates a missing key from a stored empty string; an empty stored
      // string still becomes a Token.
      if (pref.contains("token")) {
         String tokenString = pref.getString("token", "");
         token = new Token(tokenString, true);
         Ln.d("Restored existing token");
      } else
         token = Token.NONE;

   }

   @Override
   public Object get() {
      return token;
   }

   public final void setToken(Token value) {
      token = value;
   }

   @BindingAnnotation
   @Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
   @Retention(RetentionPolicy.RUNTIME)

   public @interface Authenticated {
   }
}
