/*
 * Payload passed with each bus post: an error type that defaults to Error_Unknown, an error code
 * and optional extras. The constructor ignores its argument.
 */
package app.player.event;

import android.os.Bundle;

import app.player.core.Playable;

public class VideoEvent {
    public enum ErrorType {
        Error_Unknown,
        Error_NetWorkError,
        Error_LoadingError,
        Error_NoWifi,
        Error_PlayerError,
        Error_Steam_UnStable
    }

    public VideoEvent(Playable player) {
    }

    public VideoEvent.ErrorType errorType = ErrorType.Error_Unknown;

    public int errorCode;

    public Bundle extras;
}
