/*
 * Unchecked, so it can pass through callbacks and lambdas without throws clauses, and it carries
 * only a message.
 */
package base.util.core.common.exception;

/**
 * A response that parsed but carries a business failure from the server.
 */
public class BusinessException extends RuntimeException {
    public BusinessException(String message) {
        super(message);
    }
}
