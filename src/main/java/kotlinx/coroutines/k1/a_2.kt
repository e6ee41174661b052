/*
 * Declares the public interface a_2, which has no members, so implementing it requires nothing.
 */
package kotlinx.coroutines.k1

public interface a_2
