/*
 * Levels a dependency counts; their ordinals index the DDependency count array.
 */
package cdc.deps;

public enum DDependencyLevel {
    PRIMITIVE,
    DERIVED
}
