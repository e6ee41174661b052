/*
 * Converts a CloudConfig's string-encoded values into entries of an Android Bundle. getSimTypeCode
 * maps a type number plus a scalar-or-array flag to the integer codes that populateBundle switches
 * on. Each code parses the entry's string data as an int, boolean, string, float, double or byte,
 * singly or as a "||"-separated array. populateBundle writes four id fields and then each map
 * entry, returning 0 on success or -4 on the first failure.
 */
package pritalia;

import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;

public class CloudConfigBundler {
	public CloudConfigBundler() {
		super();
	}

	/**
	 * Types 1 to 6 pair with int, string, boolean, float, double and byte in populateBundle; any
	 * other type returns -1. For example, type 3 with isArray true gives 2102276, stored as a
	 * boolean array.
	 */
	public static int getSimTypeCode(int type, boolean isArray) {
		int typeMap = -1;

		switch (type) {
		case 1:
			typeMap = !isArray ? 2102273 : 2102274;
			break;
		case 2:
			typeMap = !isArray ? 2102277 : 2102278;
			break;
		case 3:
			typeMap = !isArray ? 2102275 : 2102276;
			break;
		case 4:
			typeMap = !isArray ? 2102279 : 2102280;
			break;
		case 5:
			typeMap = !isArray ? 2102281 : 2102288;
			break;
		case 6:
			typeMap = !isArray ? 2102289 : 2102290;
			break;
		}

		return typeMap;
	}

	public static int populateBundle(CloudConfig src, Bundle target) {
		// A null source or target returns -4 at once; a null value map also returns -4, but only
		// after the four id fields have been written.
		if ((src != null) && (target != null)) {
			target.putInt("adapter_id", src.adapterId);
			target.putInt("model_case_id", src.modelCaseId);
			target.putInt("solution_id", src.solutionId);
			target.putInt("rule_id", src.ruleId);
			Map configs = src.values;
			if (configs != null) {
				Iterator iterator = configs.keySet().iterator();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					CloudValue value = (CloudValue) configs.get(key);
					// A null value or null data aborts the whole call with -4; entries already
					// written stay in the target, and map iteration order decides which ones those
					// are.
					if ((value != null) && (value.data != null)) {
						try {
							// Codes not listed here are skipped silently, leaving that key out of
							// the bundle.
							switch (value.typeCode) {
							case 2102273:
								target.putInt(key, Integer.parseInt(value.data));
								break;
							case 2102274:
								// Empty data or the null marker (matched ignoring case) stores an
								// empty array rather than leaving the key absent; otherwise
								// "1||2||3" becomes {1, 2, 3}.
								if ((value.data.length() != 0)
										&& (!"dual_sim_cloud_string_null"
												.equalsIgnoreCase(value.data))) {
									String[] parts = value.data.split("\\|\\|");
									int[] iData = new int[parts.length];
									for (int i = 0; i < iData.length; ++i) {
										// A malformed element such as the x in "1||x" throws
										// NumberFormatException, which ends the call with -4.
										iData[i] = Integer.parseInt(parts[i]);
									}
									target.putIntArray(key, iData);
								} else {
									target.putIntArray(key, new int[0]);
								}
								break;
							case 2102275:
								// Boolean.parseBoolean never throws: anything other than "true" in
								// any case becomes false.
								target.putBoolean(key,
										Boolean.parseBoolean(value.data));
								break;
							case 2102276:
								if ((value.data.length() != 0)
										&& (!"dual_sim_cloud_string_null"
												.equalsIgnoreCase(value.data))) {
									String[] parts = value.data.split("\\|\\|");
									boolean[] bData = new boolean[parts.length];
									for (int i = 0; i < bData.length; ++i) {
										bData[i] = Boolean
												.parseBoolean(parts[i]);
									}
									target.putBooleanArray(key, bData);
								} else {
									target.putBooleanArray(key,
											new boolean[0]);
								}
								break;
							case 2102277:
								// For a single string the null marker is matched case-sensitively,
								// unlike the array checks, and is stored as a null value under the
								// key.
								if ("dual_sim_cloud_string_null"
										.equals(value.data)) {
									target.putString(key, null);
								} else {
									target.putString(key, value.data);
								}
								break;
							case 2102278:
								if ((value.data.length() != 0)
										&& (!"dual_sim_cloud_string_null"
												.equalsIgnoreCase(value.data))) {
									String[] parts = value.data.split("\\|\\|");
									for (int i = 0; i < parts.length; ++i) {
										// Elements equal to the marker become null entries inside
										// the stored array.
										if ("dual_sim_cloud_string_null".equals(parts[i])) {
											parts[i] = null;
										}
									}
									target.putStringArray(key, parts);
								} else {
									target.putStringArray(key,
											new String[0]);
								}
								break;
							case 2102279:
								target.putFloat(key,
										Float.parseFloat(value.data));
								break;
							case 2102280:
								if ((value.data.length() != 0)
										&& (!"dual_sim_cloud_string_null"
												.equalsIgnoreCase(value.data))) {
									String[] parts = value.data.split("\\|\\|");
									float[] fData = new float[parts.length];
									for (int i = 0; i < fData.length; ++i) {
										fData[i] = Float.parseFloat(parts[i]);
									}
									target.putFloatArray(key, fData);
								} else {
									target.putFloatArray(key, new float[0]);
								}
								break;
							case 2102281:
								target.putDouble(key, Double.parseDouble(value.data));
								break;
							case 2102288:
								if ((value.data.length() != 0)
										&& (!"dual_sim_cloud_string_null"
												.equalsIgnoreCase(value.data))) {
									String[] parts = value.data.split("\\|\\|");
									double[] dData = new double[parts.length];
									for (int i = 0; i < dData.length; ++i) {
										dData[i] = Double
												.parseDouble(parts[i]);
									}
									target.putDoubleArray(key, dData);
								} else {
									target.putDoubleArray(key,
											new double[0]);
								}
								break;
							case 2102289:
								// Values outside -128 to 127 also throw NumberFormatException.
								target.putByte(key, Byte.parseByte(value.data));
								break;
							case 2102290:
								if ((value.data.length() != 0)
										&& (!"dual_sim_cloud_string_null"
												.equalsIgnoreCase(value.data))) {
									String[] parts = value.data.split("\\|\\|");
									byte[] btData = new byte[parts.length];
									for (int i = 0; i < btData.length; ++i) {
										btData[i] = Byte.parseByte(parts[i]);
									}
									target.putByteArray(key, btData);
								} else {
									target.putByteArray(key, new byte[0]);
								}
								break;
							}

						} catch (NumberFormatException e) {
							return -4;
						}
					} else {
						return -4;
					}
				}

				return 0;
			} else {
				return -4;
			}
		} else {
			return -4;
		}
	}
}
