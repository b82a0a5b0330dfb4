/*
 * Group element whose parent is another group, with a scope that starts as UNKNOWN.
 */
package cdc.deps;

public class DGroup extends DElement {
    private DElementScope scope = DElementScope.UNKNOWN;

    DGroup(String name,
           DGroup parent) {
        super(name, parent);
    }

    public void setScope(DElementScope scope) {
        this.scope = scope;
    }

    public DElementScope getScope() {
        return scope;
    }
}
