package pritalia;

/**
 * A dispatcher that hands a bundle to the case its "model_case_id" names.
 */
public abstract class CaseDispatcherBase {
}
