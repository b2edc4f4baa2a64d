/*
 * Groups millisecond and second constants for common spans, where a month counts as 30 days and a
 * year as 365 days. It also provides a per-instance rate gate that reports when an interval has
 * passed.
 */
package utils;

public class Time {
	public static final long MS_SECONDS = 1000L;
	public static final long MS_SECONDS_10 = 10000L;
	public static final long MS_SECONDS_20 = 20000L;
	public static final long MS_SECONDS_30 = 30000L;
	public static final long MS_MINUTE = 60000L;
	public static final long MS_MINUTE_2 = 120000L;
	public static final long MS_MINUTE_5 = 300000L;
	public static final long MS_MINUTE_10 = 600000L;
	public static final long MS_HOUR = 3600000L;
	public static final long MS_HOUR_2 = 7200000L;
	public static final long MS_HOUR_5 = 18000000L;
	public static final long MS_DAY = 86400000L;
	public static final long MS_WEEK = 604800000L;
	public static final long MS_MONTH = 2592000000L;
	public static final long MS_YEAR = 31536000000L;

	
	public static final long SECONDS_DAY = 86400L;
	public static final long SECONDS_HOUR = 3600L;
	public static final long SECONDS_MINUTE = 60L;
	public static final long SECONDS_WEEK = 604800L;
	public static final long SECONDS_MONTH = 2592000L;
	
	/**
	 * Epoch milliseconds of the last elapsed call that returned true; its starting value of zero
	 * makes the first call return true.
	 */
	private long last = 0;

	// This method returns true after interval in milisecond
	public boolean elapsed(long interval) {
		long time = System.currentTimeMillis();
		// With an interval of 1000 and last at 5000, a call at 6000 returns false and a call at
		// 6001 returns true.
		if (last<time-interval) {
			last=time;
			return true;
		}
		return false;
	}
	
	public long last() {
		return last;
	}
	
	
	
}
