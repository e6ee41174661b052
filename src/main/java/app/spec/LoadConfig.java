/*
 * Names a Loader subtype for configuration; it declares nothing of its own.
 */
package app.spec;

import app.io.core.Loader;

public interface LoadConfig extends Loader {

}
