/*
 * Callback a rationale screen holds so that, once the user agrees, the permission request can run
 * again.
 */
package permissions.dispatcher;

/**
 * A permission request waiting on the user's answer to a rationale: proceed() asks for the
 * permissions again (stand-in for PermissionsDispatcher's PermissionRequest; its published
 * artifacts are 4.x only, built on AndroidX).
 */
public interface PermissionRequest {
    void proceed();
}
