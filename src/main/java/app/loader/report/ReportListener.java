/*
 * Callback contract for loader statistics, with ReportType supplying the report keys.
 */
package app.loader.report;

import java.util.Map;

public interface ReportListener {

    /**
     * @param key       :上报用的key
     * @param isSuccess :是否成功
     * @param cost      :成功的耗时
     * @param errorCode ：错误码
     * @param params    :一些额外的参数
     */
    void onReport(String key, boolean isSuccess, long cost, long errorCode,
                  Map<String, String> params);

    /**
     * Each constant's tag is passed as onReport's key: DOWNLOAD after a valid zip is saved, UNZIP
     * after extraction.
     */
    enum ReportType {
        UNZIP("RN_BUNDLE_UNZIP"), DOWNLOAD("RN_BUNDLE_DOWNLOAD");

        private String tag;

        private ReportType(String desc) {
            this.tag = desc;
        }

        public String getTag() {
            return tag;
        }
    }
}
