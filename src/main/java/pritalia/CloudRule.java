/*
 * Holds one server-delivered rule and decides whether it applies: whether it is expired, active in
 * the current hour, under its usage limit, and matching a version or channel. applyResponse fills
 * the fields by decoding a ServerResponse payload into ResponseBody2 and splitting its
 * semicolon-separated strings. readFrom and writeTo persist the same fields under tags 0 to 16,
 * usage count and timestamp included. isWithinLimit reads usedCount and timestamp, which change
 * only through incrementCount, setTimestamp, readFrom and its own reset.
 */
package pritalia;

import android.text.TextUtils;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CloudRule extends JceStruct {
	private long requestTime;
	private String ruleKey;
	private int configType;
	private int type;
	private int priority;
	private int weight;
	private String channel;
	private String versionRequirement;
	private String hours;
	private int minCount;
	private String deadline;
	private String host;
	private String path;
	private String name;
	private String extra;
	private int usedCount;
	private long timestamp;

	public CloudRule() {
		ruleKey = "";
		configType = 0;
		priority = -1;
		name = "";
		channel = "";
		versionRequirement = "";
		type = -1;
		hours = "";
		minCount = 0;
		deadline = "";
		host = "";
		path = "";
		extra = "";
		usedCount = 0;
		timestamp = 0L;
		requestTime = 0L;
		weight = 0;
	}

	public String getRuleKey() {
		return ruleKey;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Throws if serverResponse or its head is null. Values are read by position: 0 rule key, 1
	 * "priority;name;channel;version", 2 "type;hours;minCount;deadline[;weight]", 3 "host;path", 4
	 * an optional path suffix, 5 extra; fields absent from the response keep their earlier values.
	 */
	public void applyResponse(ServerResponse serverResponse) {
		requestTime = serverResponse.time;
		ResponseHead head = serverResponse.head;
		int headType = head.code;

		ResponseBody2 body = (ResponseBody2) JceDecoder.decode(head.payload,
				new ResponseBody2(), false);
		if ((body != null) && (body.values != null)) {
			configType = headType;

			ruleKey = ((String) body.values.get(0));

			String info = (String) body.values.get(1);
			String[] baseFields = info.split(";");
			// A non-numeric priority throws NumberFormatException out of this method, after
			// configType and ruleKey have already been set.
			priority = Integer.valueOf(baseFields[0]).intValue();
			if (baseFields.length > 1) {
				name = baseFields[1];
			}
			if (baseFields.length > 2) {
				channel = baseFields[2];
			}
			if (baseFields.length > 3) {
				versionRequirement = baseFields[3];
			}

			// Once a schedule string exists, index 3 must exist too, the schedule must have at
			// least four fields and the target at least two, or an exception escapes with some
			// fields already changed.
			if (body.values.size() > 2) {
				String scheduleInfo = (String) body.values.get(2);
				String[] scheduleFields = scheduleInfo.split(";");
				type = Integer.valueOf(scheduleFields[0]).intValue();
				hours = scheduleFields[1];
				minCount = Integer.valueOf(scheduleFields[2]).intValue();
				deadline = scheduleFields[3];
				if (scheduleFields.length > 4) {
					weight = Integer.valueOf(scheduleFields[4]).intValue();
				}

				String targetInfo = (String) body.values.get(3);
				String[] targetFields = targetInfo.split(";");
				host = targetFields[0];
				path = targetFields[1];
				if (body.values.size() > 4) {
					String suffix = (String) body.values.get(4);
					// An empty suffix or "NA" in any case is ignored; otherwise it is appended
					// after a space, so path "/a" with suffix "b" becomes "/a b".
					if ((!TextUtils.isEmpty(suffix))
							&& (!"NA".equalsIgnoreCase(suffix))) {
						path = (path + " " + suffix);
					}

				}

				if (body.values.size() > 5) {
					extra = ((String) body.values.get(5));
				}
			}
		}
	}

	/**
	 * Returns false if the last-use timestamp lies in the future. minCount above 0 allows that
	 * many uses per day; below -1 it allows one use every -minCount days; 0 and -1 leave limit 0,
	 * so the rule is never allowed. usedCount resets only when the period has passed since the
	 * last use's day and now is more than dayOffset ms past midnight; a timestamp of 0 counts as
	 * day zero. Example: minCount -3, last use two days ago, usedCount 1 gives false.
	 */
	public boolean isWithinLimit(long now, long dayOffset) {
		if (timestamp > now) {
			return false;
		} else {
			// a negative count below -1 means "once every N days"
			int days = 1;
			int limit = 0;
			if (minCount > 0) {
				limit = minCount;
			} else if (minCount < -1) {
				days = -minCount;
				limit = 1;
			}

			long dayStart = AppUtils.getDayStartMillis(now);
			long lastTime = timestamp;
			long lastDayStart = lastTime > 0L ? AppUtils.getDayStartMillis(lastTime) : 0L;

			int periodPassed = (dayStart - lastDayStart >= (long) days * 1L * 24L * 3600L * 1000L) ? 1
					: 0;

			if ((periodPassed != 0) && (now - dayStart > dayOffset)) {
				usedCount = 0;
			}

			int allowed = (usedCount >= limit) ? 0 : 1;
			return allowed != 0;
		}
	}

	public boolean matchesVersion(String version) {
		boolean isMatching = false;
		try {
			// "0" matches any version, and a requirement without ">=" must equal the version
			// ignoring case. With ">=", parts split on dots or underscores are compared
			// numerically; the version needs two parts (missing patch counts as 0) and the
			// requirement three. ">=2.3.1" accepts "2.4" and "2.3.1" but not "2.3". A parse error
			// or null version gives false unless the requirement is "0".
			if (versionRequirement.equals("0")) {
				return true;
			} else {
				if (!versionRequirement.startsWith(">=")) {
					if (versionRequirement.equalsIgnoreCase(version)) {
						return true;
					}
					return false;
				} else {
					String[] parts = version.split("[\\._]");
					String[] requiredParts = versionRequirement.substring(2).split(
							"[\\._]");
					if ((parts.length < 2) || (requiredParts.length < 3)) {
						return isMatching;
					}

					int major = Integer.valueOf(parts[0]).intValue();
					int minor = Integer.valueOf(parts[1]).intValue();
					int patch = (parts.length < 3) ? 0 : Integer.valueOf(parts[2])
							.intValue();
					int requiredMajor = Integer.valueOf(requiredParts[0]).intValue();
					int requiredMinor = Integer.valueOf(requiredParts[1]).intValue();
					int requiredPatch = Integer.valueOf(requiredParts[2]).intValue();

					return ((major > requiredMajor) || ((major == requiredMajor) && ((minor > requiredMinor) || ((minor == requiredMinor) && (patch >= requiredPatch)))));
				}
			}
		} catch (Throwable e) {
			return isMatching;
		}

	}

	public long getRequestTime() {
		return requestTime;
	}

	public boolean isActiveAt(long time) {
		// hours is a comma-separated list such as "8,9,20", and "-1" means every hour; wrapping
		// both sides in commas makes "1" match hour 1 only, not 10 or 21.
		boolean allHours = "-1".equalsIgnoreCase(hours);

		if (allHours) {
			return true;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// The hour of the day, 0 to 23.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		String hourList = "," + hours + ",";
		String hourToken = "," + hour + ",";

		return hourList.contains(hourToken);
	}

	public boolean matchesChannel(String channel) {
		return this.channel.equalsIgnoreCase(channel);
	}

	public int getWeight() {
		return weight;
	}

	/**
	 * Returns true once the deadline day (yyyyMMdd, default time zone) is over; adding one day
	 * keeps the whole deadline day valid until the following midnight. An unparsable deadline is
	 * logged and treated as expired.
	 */
	public boolean isExpired(long time) {
		boolean result = false;
		try {
			long now = new Date(time).getTime();
			long deadlineMillis = new SimpleDateFormat("yyyyMMdd").parse(deadline)
					.getTime();
			result = now < deadlineMillis + 86400000L;
		} catch (Exception e) {
			DebugLog.info("Catfish", name + " isOutOfDate ? true"
					+ ", deadline: " + deadline + ", err: "
					+ e.getMessage());
		}

		return !result;
	}

	public int getPriority() {
		return priority;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getHost() {
		return host;
	}

	public String getPath() {
		return path;
	}

	public void incrementCount() {
		usedCount = (usedCount + 1);
	}

	@Override
	public JceStruct newInit() {
		return new CloudRule();
	}

	@Override
	public void readFrom(JceInputStream stream) {
		// Tags 0 to 11 are required, and their numbering must stay aligned with writeTo.
		ruleKey = stream.readString(0, true);
		configType = stream.read(configType, 1, true);
		priority = stream.read(priority, 2, true);
		name = stream.readString(3, true);
		channel = stream.readString(4, true);
		versionRequirement = stream.readString(5, true);
		type = stream.read(type, 6, true);
		hours = stream.readString(7, true);
		minCount = stream.read(minCount, 8, true);
		deadline = stream.readString(9, true);
		host = stream.readString(10, true);
		path = stream.readString(11, true);
		// Optional numeric tags pass the current field value as the default used when the tag is
		// absent.
		extra = stream.readString(12, false);
		usedCount = stream.read(usedCount, 13, false);
		timestamp = stream.read(timestamp, 14, false);
		requestTime = stream.read(requestTime, 15, false);
		weight = stream.read(weight, 16, false);
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public void writeTo(JceOutputStream stream) {
		stream.write(ruleKey, 0);
		stream.write(configType, 1);
		stream.write(priority, 2);
		stream.write(name, 3);
		stream.write(channel, 4);
		stream.write(versionRequirement, 5);
		stream.write(type, 6);
		stream.write(hours, 7);
		stream.write(minCount, 8);
		stream.write(deadline, 9);
		stream.write(host, 10);
		stream.write(path, 11);

		// Tags 12 to 16 are written only when non-null or nonzero, matching the optional reads in
		// readFrom.
		if (extra != null) {
			stream.write(extra, 12);
		}
		if (usedCount != 0) {
			stream.write(usedCount, 13);
		}
		if (timestamp != 0L) {
			stream.write(timestamp, 14);
		}
		if (requestTime != 0L) {
			stream.write(requestTime, 15);
		}
		if (weight != 0) {
			stream.write(weight, 16);
		}
	}
}
