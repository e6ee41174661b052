/*
 * Gives subclasses access to a shared UserProfileManager, and to its package-private ProfileStore,
 * through the manager passed in at construction.
 */
package app.userprofile;

class ManagerHolder {

    private UserProfileManager manager;

    public UserProfileManager getManager() {
        return manager;
    }

    public UserProfileManager.ProfileStore getStore() {
        return manager.getStore();
    }

    ManagerHolder(UserProfileManager manager) {
        this.manager = manager;
    }

}
