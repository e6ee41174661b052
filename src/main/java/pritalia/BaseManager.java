/*
 * Abstract base type for the managers that ManagerRegistry creates and caches per class.
 */
package pritalia;

public abstract class BaseManager extends Manager {
}
