/*
 * Keeps process-wide session values in a static Hashtable keyed by Class, so each class maps to at
 * most one value. The authentication flag is stored under UserCacheSession.class itself.
 */
package com.lorvitro.PizzaFactory;

import java.util.Hashtable;

public class UserCacheSession {
	private static Hashtable<Class<?>, Object> _cachedContent = new Hashtable<Class<?>, Object>();
	
	/**
	 * Hashtable rejects null keys and values, so put with either one throws NullPointerException.
	 */
	public static Object get(Class<?> key) { return _cachedContent.get(key); }
	public static void put(Class<?> key, Object value) { _cachedContent.put(key, value); }
	public static void remove(Class<?> key) { _cachedContent.remove(key); }
	public static void clear() { _cachedContent.clear(); }

	
	
	public static void setAuthenticated(boolean authenticated) {
		UserCacheSession.put(UserCacheSession.class, authenticated);
	}
	
	/**
	 * Returns false until setAuthenticated is called, and again after clear or remove of this
	 * class key.
	 */
	public static boolean isAuthenticated() {
		return _cachedContent.containsKey(UserCacheSession.class) ? (Boolean) _cachedContent.get(UserCacheSession.class) : false;
	}
}
