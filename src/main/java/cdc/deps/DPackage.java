/*
 * Package element nested under another package, with an optional group.
 */
package cdc.deps;

public class DPackage extends DNamespace {
    DPackage(String name,
             DGroup group,
             DPackage parent) {
        super(name, parent, group);
    }
}
