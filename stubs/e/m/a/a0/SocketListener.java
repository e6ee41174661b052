// Stand-in for the live chat client's WebSocket listener (not on a registry): told when the
// socket opens, of each binary or text frame, of pings, pongs and errors.
package e.m.a.a0;

public interface SocketListener {
    void onOpen(Object webSocket);

    void onBinaryMessage(Object webSocket, byte[] result);

    void onTextMessage(Object webSocket, String text);

    void onPing(Object response);

    void onPong(Object response);

    void onError(Exception exception);
}
