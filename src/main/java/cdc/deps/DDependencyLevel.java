package cdc.deps;

public enum DDependencyLevel {
    /** Dependencies found directly in the source. */
    PRIMITIVE,
    /** Dependencies deduced from nested elements. */
    DERIVED
}
