/*
 * Case 3009 reuses the reflective TelephonyManager read unchanged under its own id.
 */
package pritalia;

/**
 * Case 3009: a TelephonyManager value for the slot, as Case3001Handler reads it.
 */
public class Case3009Handler extends Case3001Handler {

  public Case3009Handler(DualSimDispatcher owner) {
    super(3009, owner);
  }
}
