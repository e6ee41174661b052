// Stand-in for the chat client's WebSocket listener (obfuscated e.m.a.a0.d_2, not on a registry):
// told when the socket opens, of each binary or text frame, of pings, pongs and errors.
package e.m.a.a0;

public interface d_2 {
    void onOpen(Object webSocket);

    void onBinaryMessage(Object webSocket, byte[] result);

    void onTextMessage(Object webSocket, String text);

    void onPing(Object response);

    void onPong(Object response);

    void onError(Exception exception);
}
