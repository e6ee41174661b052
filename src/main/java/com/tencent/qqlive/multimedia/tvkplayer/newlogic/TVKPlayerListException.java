/*
 * Checked exception PlayerTryList raises when it cannot build its list.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

public class TVKPlayerListException extends Exception {
	public TVKPlayerListException(String detailMessage) {
		super(detailMessage);
	}
}
