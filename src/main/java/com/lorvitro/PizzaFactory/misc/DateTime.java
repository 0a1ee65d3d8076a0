/*
 * Converts between Date and strings: a lazily created, shared UTC formatter handles the
 * millisecond wire format for format2 and parse2, while formatDisplay builds a fresh US-English
 * formatter on each call.
 */
package com.lorvitro.PizzaFactory.misc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTime {

	public static Locale local = new Locale("en", "US");
	private static SimpleDateFormat _simpleDateFormat = null;

	/**
	 * Created on first use and reused afterward, so format2 and parse2 always share one UTC
	 * pattern.
	 */
	private static SimpleDateFormat getDateFormat() {
		if (_simpleDateFormat == null) {
			_simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
			_simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		return _simpleDateFormat;
	}

	public static String format2(Date date) {
		SimpleDateFormat df = getDateFormat();
		return df.format(date);
	}

	public static String formatDisplay(Date date) {
		SimpleDateFormat df = new SimpleDateFormat("MMM/d/yyyy hh:mm a", local);
		return df.format(date);
	}

	public static Date parse2(String str) {
		try {
			SimpleDateFormat df = getDateFormat();
			return df.parse(str);
		} catch (ParseException e) {
			// Timestamps without milliseconds are retried with a fraction appended
			if (str.length() == 19) {
				// A 19-character yyyy-MM-ddTHH:mm:ss value gains .00 and is parsed once more; if
				// that retry fails, its length is now 22, so recursion stops and null is returned.
				str = str + ".00";
                return parse2(str);
			}
            e.printStackTrace();
		}
		return null;
	}

}
