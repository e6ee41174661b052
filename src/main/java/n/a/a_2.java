package n.a;

/**
 * A permission request waiting on the user's answer to a rationale: proceed() asks for the
 * permissions again (PermissionsDispatcher's PermissionRequest, as the settings screens name it).
 */
public interface a_2 {
    void proceed();
}
