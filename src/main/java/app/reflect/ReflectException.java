/*
 * Unchecked wrapper that lets reflection failures propagate without checked-exception
 * declarations.
 */
package app.reflect;

public class ReflectException extends RuntimeException {
    public ReflectException(Throwable e) {
        super(e);
    }
}
