/*
 * Kind of host a lifecycle event targets; DUMMY matches any controller's host type.
 */
package app.controller;

public enum HostType {
    ACTIVITY,
    FRAGMENT,
    DUMMY
}
