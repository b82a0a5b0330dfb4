/*
 * Scope of a group or item; both start as UNKNOWN until set.
 */
package cdc.deps;

public enum DElementScope {
    INTERNAL,
    EXTERNAL,
    UNKNOWN
}
