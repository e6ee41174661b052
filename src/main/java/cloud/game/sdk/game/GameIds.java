/*
 * Holds constant game ids; the private constructor blocks instances.
 */
package cloud.game.sdk.game;

/** Game ids the gamelink screens single out (League of Legends gets the LOL key overlays). */
public final class GameIds {
    public static final long LOL = 26L;

    private GameIds() {
    }
}
