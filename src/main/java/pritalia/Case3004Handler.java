/*
 * Case 3004 reuses the reflective TelephonyManager read unchanged under its own id.
 */
package pritalia;

/**
 * Case 3004: a TelephonyManager value for the slot, as Case3001Handler reads it.
 */
public class Case3004Handler extends Case3001Handler {

  public Case3004Handler(DualSimDispatcher owner) {
    super(3004, owner);
  }
}
