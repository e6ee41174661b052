/*
 * Report body: ReportHelper.postReport turns these public fields into JSON with Gson, omitting
 * nulls.
 */
package com.tencent.wglogin.report;

import java.util.List;

public class WgReportJson {
	public List<String> mtaid_list;
	public String userid;
	public String av;
	public String eid;
	public String ch;
	public String du;
	public String kv;
	public String ui;
}
