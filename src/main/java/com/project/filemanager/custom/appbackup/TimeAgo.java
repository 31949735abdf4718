/*
 * Turns a millisecond span into text such as "2 hours, 5 minutes ago" by greedy division over
 * units from year down to second, keeping at most maxLevel non-zero units.
 */
package com.project.filemanager.custom.appbackup;

import android.annotation.SuppressLint;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class TimeAgo {

	/**
	 * The greedy loop relies on insertion order, largest unit first; a month counts as 30 days and
	 * a year as 365.
	 */
	public static final Map<String, Long> times = new LinkedHashMap<String, Long>();
	static {
		times.put("year", TimeUnit.DAYS.toMillis(365));
		times.put("month", TimeUnit.DAYS.toMillis(30));
		times.put("week", TimeUnit.DAYS.toMillis(7));
		times.put("day", TimeUnit.DAYS.toMillis(1));
		times.put("hour", TimeUnit.HOURS.toMillis(1));
		times.put("minute", TimeUnit.MINUTES.toMillis(1));
		times.put("second", TimeUnit.SECONDS.toMillis(1));
	}
	public static  String toRelative(long duration, int maxLevel) {
		StringBuilder res = new StringBuilder();
		int level = 0;
		for (Map.Entry<String, Long> time : times.entrySet()) {
			// Example: 90,061,000 ms with maxLevel 2 yields 1 day, leaving 3,661,000, then 1 hour,
			// and stops: "1 day, 1 hour ago".
			long timeDelta = duration / time.getValue();
			if (timeDelta > 0) {
				res.append(timeDelta)
				   .append(" ")
				   .append(time.getKey())
				   .append(timeDelta > 1 ? "s" : "")
				   .append(", ");
				duration -= time.getValue() * timeDelta;
				level++;
			}
			if (level == maxLevel) {
				break;
			}
		}
		// Nothing appended means the span is under one second, zero or negative.
		if ("".equals(res.toString())) {
			return "0 seconds ago";
		} else {
			// Drops the trailing ", ".
			res.setLength(res.length() - 2);
			res.append(" ago"); 
			return res.toString();
		}
	}
	/**
	 * Passing the number of units means no limit.
	 */
	public static  String toRelative(long duration) {
		return toRelative(duration, times.size());
	}
	
	public static  String toRelative(Date start, Date end) {
	    return TimeAgo.toRelative(end.getTime() - start.getTime());
	}
	
	public static  String toRelative(Date start, Date end, int level) {
	    return TimeAgo.toRelative(end.getTime() - start.getTime(), level);
	}
}
