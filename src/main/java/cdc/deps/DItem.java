/*
 * Item nested in a package or another item, optionally in a group, with a scope that starts as
 * UNKNOWN.
 */
package cdc.deps;

public class DItem extends DNamespace {
    private DElementScope scope = DElementScope.UNKNOWN;

    DItem(String name,
          DGroup group,
          DNamespace parent) {
        super(name, parent, group);
    }

    public void setScope(DElementScope scope) {
        this.scope = scope;
    }

    public DElementScope getScope() {
        return scope;
    }
}
