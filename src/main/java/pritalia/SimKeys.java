/*
 * Builds five bundle keys from one prefix; for "s1_" they are s1_table_uri, s1_column_name,
 * s1_key_column, s1_value_type and s1_selection, always in that order.
 */
package pritalia;

/**
 * The bundle keys of a siminfo lookup (see SimInfoQuery.querySimInfo): table uri, column, key
 * column, value type and selection.
 */
public final class SimKeys {

    public static String[] forPrefix(String prefix) {
        return new String[] { prefix + "table_uri", prefix + "column_name", prefix + "key_column", prefix + "value_type", prefix + "selection" };
    }
}
