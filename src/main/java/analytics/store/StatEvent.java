package analytics.store;

class StatEvent {

    long timestamp;

    String tag;

    /**
     * Only timestamp and content are kept; toString returns the content.
     */
    public StatEvent(long timestamp, String content, int status, int retry) {
        this.timestamp = timestamp;
        this.tag = content;
    }

    @Override
    public String toString() {
        return tag;
    }
}
