package analytics.store;

class StatEvent {

    long id;

    String tag;

    /**
     * Only the id (first argument) and content are kept; toString returns the content.
     */
    public StatEvent(long timestamp, String content, int status, int retry) {
        this.id = timestamp;
        this.tag = content;
    }

    @Override
    public String toString() {
        return tag;
    }
}
