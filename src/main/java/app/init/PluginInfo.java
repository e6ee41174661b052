/*
 * Contract for components that set themselves up from the application Context.
 */
package app.init;

import android.content.Context;

public interface PluginInfo {
  void initialize(Context application);
}
