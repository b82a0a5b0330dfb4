package cdc.deps;

/**
 * What items live in: a package or an item. Both can belong to a group.
 */
public abstract class DNamespace extends DElement {
    /**
     * Mutable, unlike the parent, because the find-or-create methods move an existing element to
     * another group.
     */
    private DGroup group;

    protected DNamespace(String name,
                         DElement parent,
                         DGroup group) {
        super(name, parent);
        this.group = group;
    }

    public void setGroup(DGroup group) {
        this.group = group;
    }

    public DGroup getGroup() {
        return group;
    }
}
