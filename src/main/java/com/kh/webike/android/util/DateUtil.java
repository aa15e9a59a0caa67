package com.kh.webike.android.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.time.DateUtils;

/**
 * Static date helpers. Formats built inside a method are new on each call. Formats passed in are
 * locked while in use, but that only excludes other callers that lock the same instance.
 */
public final class DateUtil {

	/**
	 * Calculate the difference timeA - timeB of two 'yyyy-MM-dd HH:mm:ss'
	 * times in hours ("h"), minutes ("m") or days ("t"); 0 for any other type
	 * or on parse errors
	 * 
	 * @param timeA
	 * @param timeB
	 * @param type
	 */
	public static long timeDiff(final String timeA, final String timeB,
			final String type) {
		final SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		long diffFinal = 0;
		synchronized (dateFormat) {
			try {
				final Date date1 = dateFormat.parse(timeA);
				final Date date2 = dateFormat.parse(timeB);
				final long diff = date1.getTime() - date2.getTime();
				if ("h".equals(type)) {
					// Integer division truncates toward zero, so 90 minutes apart gives 1 for "h"
					// and -90 minutes gives -1. Days divide by 86,400,000, which still fits in an
					// int.
					diffFinal = diff / (1000 * 60 * 60);
				} else if ("m".equals(type)) {
					diffFinal = diff / (1000 * 60);
				} else if ("t".equals(type)) {
					diffFinal = diff / (1000 * 60 * 60 * 24);
				}
			} catch (final Exception e) {
				// A parse failure leaves the result at 0, the same as two equal times.
				e.printStackTrace();
			}
		}
		return diffFinal;
	}

	/**
	 * Format the whole hours of a number of seconds, padded to two digits
	 * 
	 * @param totalSeconds
	 */
	public static String formatHours(long totalSeconds) {
		// Hours are not wrapped at 24: 90,000 seconds gives "25", and 360,000 gives "100" with no
		// padding.
		final long hours = (totalSeconds / (60 * 60));
		return hours < 10 ? "0" + hours : String.valueOf(hours);
	}

	/**
	 * Format the seconds part of a number of seconds, padded to two digits
	 * 
	 * @param totalSeconds
	 */
	public static CharSequence formatSeconds(long totalSeconds) {
		// 3,725 seconds leaves 5, shown as "05".
		final long seconds = totalSeconds % 60;
		return seconds < 10 ? "0" + seconds : String.valueOf(seconds);
	}

	/**
	 * Format the minutes part of a number of seconds, padded to two digits
	 * 
	 * @param totalSeconds
	 */
	public static String formatMinutes(long totalSeconds) {
		// 3,725 seconds is 62 whole minutes, and the remainder 2 is shown as "02".
		final long minutes = ((totalSeconds / 60) % 60);
		return minutes < 10 ? "0" + minutes : String.valueOf(minutes);
	}

	/**
	 * Format Time
	 * 
	 * @param millisecond
	 * @param dateFormat
	 */
	public static String formatTime(final long millisecond,
			final SimpleDateFormat dateFormat) {
		synchronized (dateFormat) {
			return dateFormat.format(millisecond);
		}
	}

	/**
	 * Format Time in GMT; the time zone of dateFormat is set to GMT
	 * 
	 * @param millisecond
	 * @param dateFormat
	 */
	public static String formatInGmt(final long millisecond,
			final SimpleDateFormat dateFormat) {
		synchronized (dateFormat) {
			// This changes the caller's format for good, so later uses of the same instance also
			// print GMT.
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
			return dateFormat.format(millisecond);
		}
	}

	/**
	 * Shift a local time to UTC by the default zone and DST offsets; a time
	 * that can't be parsed is replaced by the current time
	 * 
	 * @param localTime
	 * @param dateFormat
	 */
	public static String toUtcString(final String localTime,
			final SimpleDateFormat dateFormat) {
		synchronized (dateFormat) {
			// If parsing fails, the calendar keeps the current time, which is then shifted and
			// returned.
			final Calendar cl = Calendar.getInstance();
			try {
				cl.setTime(dateFormat.parse(localTime));
			} catch (final Exception e) {
				e.printStackTrace();
			}
			// Offsets are read at the parsed instant, so daylight saving applies per date. For
			// example, 10:00 in a zone at +8 hours becomes 02:00.
			cl.add(Calendar.MILLISECOND,
					-(cl.get(Calendar.ZONE_OFFSET) + cl.get(Calendar.DST_OFFSET)));
			return dateFormat.format(cl.getTime());
		}
	}

	/**
	 * Transfer 'yyyy-MM-dd HH:mm:ss' to "MM.dd HH:mm"
	 * 
	 * @param dateTime
	 */
	public static String toShortDateTime(final String dateTime) {
		final SimpleDateFormat dateFormat1 = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		final SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM.dd HH:mm",
				Locale.getDefault());
		synchronized (dateFormat1) {
			try {
				Date date = null;
				// Null or empty input returns "" without parsing.
				if (!TextUtils.isEmpty(dateTime)) {
					date = dateFormat1.parse(dateTime);
				}
				if (date != null) {
					return dateFormat2.format(date);
				} else {
					return "";
				}
			} catch (final Exception e) {
				e.printStackTrace();
				return "";
			}
		}
	}

	/**
	 * Get the whole hours of a number of seconds
	 * 
	 * @param totalSeconds
	 */
	public static String hoursString(final long totalSeconds) {
		// No padding here: 3,725 seconds gives "1".
		return String.valueOf((totalSeconds / (60 * 60)));
	}

	/**
	 * Get the minutes part of a number of seconds
	 * 
	 * @param totalSeconds
	 */
	public static String minutesString(final long totalSeconds) {
		// No padding here: 3,725 seconds gives "2".
		return String.valueOf((totalSeconds / 60) % 60);
	}

	/**
	 * Transfer a UTC 'yyyy-MM-dd HH:mm:ss' time to local time
	 * 
	 * @param gpsDateTime
	 */
	public static String toLocalTime(final String gpsDateTime) {
		final SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		synchronized (dateFormat) {
			try {
				final Calendar cl = Calendar.getInstance();
				if (!TextUtils.isEmpty(gpsDateTime)) {
					cl.setTime(dateFormat.parse(gpsDateTime));
					// This is the inverse of toUtcString: 02:00 with the device at +8 hours
					// becomes 10:00.
					cl.add(Calendar.MILLISECOND,
							cl.get(Calendar.ZONE_OFFSET)
									+ cl.get(Calendar.DST_OFFSET));
					if (cl.getTime() != null) {
						return dateFormat.format(cl.getTime());
					} else {
						return "";
					}
				} else {
					return "";
				}
			} catch (final Exception e) {
				e.printStackTrace();
				return "";
			}
		}
	}

	/**
	 * Parse "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", 'yyyy-MM-dd_HH:mm:ss' or
	 * 'yyyy-MM-dd HH:mm:ss' and format as 'yyyy-MM-dd HH:mm:ss' in GMT
	 * 
	 * @param text
	 */
	public static String normalizeToGmt(final String text) {
		final SimpleDateFormat sdf1 = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		final SimpleDateFormat sdf0 = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
		final SimpleDateFormat sdf2 = new SimpleDateFormat(
				"yyyy-MM-dd_HH:mm:ss", Locale.getDefault());
		synchronized (sdf) {
			// Only sdf1, the output format, is set to GMT. All three parsers read in the default
			// zone.
			sdf1.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
			Date date = null;
			try {
				// The 'Z' is a quoted literal, so no zone is read. The text is taken as
				// default-zone time and then printed in GMT.
				date = sdf0.parse(text);
			} catch (final Exception e) {
				try {
					date = sdf2.parse(text);
				} catch (final Exception e2) {
					try {
						date = sdf.parse(text);
					} catch (final Exception e3) {
						e3.printStackTrace();
					}
				}
			}
			return date != null ? sdf1.format(date) : "";
		}
	}

	/**
	 * Format the current time shifted to UTC with the given pattern
	 * 
	 * @param format
	 */
	public static String nowInPattern(final String format) {
		final SimpleDateFormat dateFormat = new SimpleDateFormat(format,
				Locale.getDefault());
		synchronized (dateFormat) {
			final Calendar cl = Calendar.getInstance();
			// Subtracting the current zone and daylight offsets makes the default-zone output show
			// the UTC wall clock.
			cl.add(Calendar.MILLISECOND,
					-(cl.get(Calendar.ZONE_OFFSET) + cl.get(Calendar.DST_OFFSET)));
			return dateFormat.format(cl.getTime());
		}
	}

	/**
	 * Parse to millisecond format; 0 if empty or not parseable
	 * 
	 * @param dateTime
	 * @param format
	 */
	public static long parseToMillis(String dateTime, String format) {
		Date date = null;
		try {
			if (!TextUtils.isEmpty(dateTime) && !TextUtils.isEmpty(format)) {
				// commons-lang3 throws ParseException when the pattern does not match. That is
				// caught and 0 is returned, which looks the same as the epoch itself.
				date = DateUtils.parseDate(dateTime, format);
			}
			if (date != null) {
				return date.getTime();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Reformat time
	 * 
	 * @param dateTime
	 * @param fromFormat
	 * @param toFormat
	 */
	public static String reformat(final String dateTime,
			final SimpleDateFormat fromFormat, final SimpleDateFormat toFormat) {
		// Only fromFormat is locked. toFormat is used without a lock of its own.
		synchronized (fromFormat) {
			try {
				Date date = null;
				if (!TextUtils.isEmpty(dateTime)) {
					date = fromFormat.parse(dateTime);
				}
				if (date != null) {
					return toFormat.format(date);
				} else {
					return "";
				}
			} catch (final Exception e) {
				e.printStackTrace();
				return "";
			}
		}
	}
}
