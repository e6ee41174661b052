package com.tencent.tmsdualcore.cores.exception;

/**
 * Thrown when network work is started on the main thread.
 */
public class NetworkOnMainThreadException extends RuntimeException {
}
