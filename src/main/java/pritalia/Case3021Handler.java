/*
 * Case 3021 reuses the reflective TelephonyManager read unchanged under its own id.
 */
package pritalia;

/**
 * Case 3021: a TelephonyManager value for the slot, as Case3001Handler reads it.
 */
public class Case3021Handler extends Case3001Handler {

  public Case3021Handler(DualSimDispatcher owner) {
    super(3021, owner);
  }
}
