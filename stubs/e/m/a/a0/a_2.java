// Stand-in for the chat client's completion callback (obfuscated e.m.a.a0.a_2, not on a
// registry): told once a socket's connect or close is over, with the error if there was one.
package e.m.a.a0;

public interface a_2 {
    void a(Exception exception, Object webSocket);
}
