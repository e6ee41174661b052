/*
 * Base for managers: subclasses receive the context in onCreate and may override getSingletonType,
 * which returns 1 unless changed.
 */
package pritalia;

import android.content.Context;

/**
 * A manager ManagerRegistry creates: set up with the application context, kept strongly (1) or
 * weakly (0).
 */
public abstract class Manager {

    public abstract void onCreate(Context context);

    public int getSingletonType() {
        return 1;
    }
}
