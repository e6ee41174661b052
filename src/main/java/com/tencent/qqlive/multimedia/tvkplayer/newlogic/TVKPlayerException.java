/*
 * Checked exception carrying a message, raised by PlayerEngine operations.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

public class TVKPlayerException extends Exception {
	public TVKPlayerException(String detailMessage) {
		super(detailMessage);
	}
}
