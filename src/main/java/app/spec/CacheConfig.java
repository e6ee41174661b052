/*
 * Combines Spec and LoadConfig into one interface without adding members.
 */
package app.spec;

import app.io.core.Spec;

public interface CacheConfig extends Spec,LoadConfig {
}
