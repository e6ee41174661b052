/*
 * Case 3020 reuses the reflective TelephonyManager read unchanged under its own id.
 */
package pritalia;

/**
 * Case 3020: a TelephonyManager value for the slot, as Case3001Handler reads it.
 */
public class Case3020Handler extends Case3001Handler {

  public Case3020Handler(DualSimDispatcher owner) {
    super(3020, owner);
  }
}
