package cdc.deps;

/**
 * Dependency from a source element to a target element, with a count for each level.
 */
public class DDependency {
    private final DElement source;
    private final DElement target;
    /**
     * One slot per level, indexed by ordinal and zero until set. A new level gets its slot without
     * further change.
     */
    private final int[] counts = new int[DDependencyLevel.values().length];

    /**
     * Package-private, so dependencies come from DAnalysis.addDependency, one per source and
     * target pair.
     */
    DDependency(DElement source,
                DElement target) {
        this.source = source;
        this.target = target;
    }

    public DElement getSource() {
        return source;
    }

    public DElement getTarget() {
        return target;
    }

    public void setCount(DDependencyLevel level,
                         int count) {
        counts[level.ordinal()] = count;
    }

    public int getCount(DDependencyLevel level) {
        return counts[level.ordinal()];
    }
}
