/*
 * Case 3025 reuses the reflective TelephonyManager read unchanged under its own id.
 */
package pritalia;

/**
 * Case 3025: a TelephonyManager value for the slot, as Case3001Handler reads it.
 */
public class Case3025Handler extends Case3001Handler {

  public Case3025Handler(DualSimDispatcher owner) {
    super(3025, owner);
  }
}
