/*
 * Carries one result code; scanPath itself sends 0 or -2.
 */
package app.cache.clean;

public interface ResultCallback {

    void onResult(int code);
}
