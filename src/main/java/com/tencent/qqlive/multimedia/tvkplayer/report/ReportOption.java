/*
 * Empty marker type returned by the factory's createReportOption.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

public interface ReportOption{

}
