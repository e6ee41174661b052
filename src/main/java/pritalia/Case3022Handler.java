/*
 * Case 3022 reuses the reflective TelephonyManager read unchanged under its own id.
 */
package pritalia;

/**
 * Case 3022: a TelephonyManager value for the slot, as Case3001Handler reads it.
 */
public class Case3022Handler extends Case3001Handler {

  public Case3022Handler(DualSimDispatcher owner) {
    super(3022, owner);
  }
}
