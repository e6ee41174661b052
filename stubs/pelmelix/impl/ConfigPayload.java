// Stand-in for the maker's cleaner SDK (pelmelix): the payload written at the head of its config file.
package pelmelix.impl;

public class ConfigPayload {
    public byte[] toByteArray() {
        return new byte[0];
    }
}
