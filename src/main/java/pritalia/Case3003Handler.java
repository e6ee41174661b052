/*
 * Case 3003 reuses the reflective TelephonyManager read unchanged under its own id.
 */
package pritalia;

/**
 * Case 3003: a TelephonyManager value for the slot, as Case3001Handler reads it.
 */
public class Case3003Handler extends Case3001Handler {

  public Case3003Handler(DualSimDispatcher owner) {
    super(3003, owner);
  }
}
