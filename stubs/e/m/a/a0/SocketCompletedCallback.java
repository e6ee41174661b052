// Stand-in for the live chat client's completion callback (not on a registry): told once a
// socket's connect or close is over, with the error if there was one.
package e.m.a.a0;

public interface SocketCompletedCallback {
    void onCompleted(Exception exception, Object webSocket);
}
