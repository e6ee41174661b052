/*
 * Holds one stored exception report: the built report content, its MD5, a type, a time and an id.
 * Callers fill it through setters; the defaults are id -1, type 1, time 0 and empty strings.
 */
package exception.report;

public class ExceptionRecord {
    private long id = -1;
    private int type = 1;
    private long time = 0;
    private String md5 = "";
    private String content = "";

    public long getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public String getMd5() {
        return md5;
    }


    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Joins content, md5 and type with commas; StoredExceptionReportSender logs records in
        // this form.
        return new StringBuilder(content).append(",").append(md5).append(",").append(type).toString();
    }


    public void setId(long id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }
}
