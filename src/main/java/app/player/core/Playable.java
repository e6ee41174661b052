/*
 * Marker interface with no members, used to type the player that a VideoEvent is built from.
 */
package app.player.core;

public interface Playable {

}
