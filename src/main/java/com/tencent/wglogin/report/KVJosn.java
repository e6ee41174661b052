/*
 * String fields for report key-value data, with a constant per field whose text is the field's own
 * name, e.g. UID holds "uid" for field uid.
 */
package com.tencent.wglogin.report;

public class KVJosn {

	public static final String WGOID = "wgoid";
	public static final String UT = "ut";

	public static final String TT = "tt";
	public static final String CLT = "clt";


	public static final String WGID = "wgid";
	public static final String MID = "mid";
	public static final String EC = "ec";
	public static final String ET = "et";
	public static final String UID = "uid";
	public static final String TIME = "time";

	public String wgoid;
	public String ut;

	public String tt;
	public String clt;

	public String wgid;
	public String mid;
	public String ec;
	public String et;
	public String uid;
	public String time;
}
