/*
 * Measures the span between two millisecond instants in whole units, each getter truncating the
 * one below it; months count as 30 days, so 45 days gives 1.
 */
package com.lorvitro.PizzaFactory.misc;

public class Interval {

	public Interval(long s, long e) {
		startInstant = s;
		endInstant = e;
	}

	public final long getSeconds() {
		return (endInstant - startInstant) / 1000;
	}

	public final int getMinutes() {
		return (int) Math.floor(getSeconds() / 60);
	}

	public final int getHours() {
		return (int) Math.floor(getMinutes() / 60);
	}

	public final int getDays() {
		return (int) Math.floor(getHours() / 24);
	}

	public final int getMonths() {
		return (int) Math.floor(getDays() / 30);
	}

	long startInstant;
	long endInstant;

}
