/*
 * Checked exception with no members besides a fixed serialization version id.
 */
package com.tencent.gamelink.ijk.media.player.exceptions;

public class IjkMediaException extends Exception {
    private static final long serialVersionUID = 7234796519009099506L;
}
