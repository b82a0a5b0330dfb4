/*
 * Keeps every element of an analysis in one map keyed by full name, and dependencies in a
 * two-level map from source to target. The create methods register elements through add, so a
 * later element with the same name replaces the earlier one in the lookup, whatever its kind. The
 * typed getters return null when a name is missing or belongs to another kind. The find-or-create
 * methods reuse a package or item by name and move it into the given group, and addDependency and
 * getDependency share the nested map.
 */
package cdc.deps;

import java.util.HashMap;
import java.util.Map;

/**
 * A dependency analysis: groups, packages and items, looked up by their full names, and the
 * dependencies between them.
 */
public class DAnalysis {
    private final DAnalysisInfo info = new DAnalysisInfo();
    /**
     * A put under an existing name overwrites that entry, even if the old element was a group and
     * the new one an item.
     */
    private final Map<String, DElement> elements = new HashMap<>();
    /**
     * The outer key is the source and the inner key the target, so each ordered pair holds at most
     * one dependency; DElement does not override equals, so keys compare by identity.
     */
    private final Map<DElement, Map<DElement, DDependency>> dependencies = new HashMap<>();

    public DAnalysisInfo getInfo() {
        return info;
    }

    /**
     * Returns the same object it stores, so each create method hands back its element with its own
     * type.
     */
    private <E extends DElement> E add(E element) {
        elements.put(element.getName(), element);
        return element;
    }

    public DGroup createGroup(String name,
                              DGroup parent) {
        return add(new DGroup(name, parent));
    }

    public DPackage createPackage(String name,
                                  DGroup group,
                                  DPackage parent) {
        return add(new DPackage(name, group, parent));
    }

    public DItem createItem(String name,
                            DGroup group,
                            DNamespace parent) {
        return add(new DItem(name, group, parent));
    }

    /**
     * Returns the package of that name, put in the group, or creates it there.
     */
    public DPackage findOrCreatePackage(String name,
                                        DGroup group,
                                        DPackage parent) {
        final DPackage p = getPackage(name);
        if (p == null) {
            return createPackage(name, group, parent);
        }
        // An existing package keeps its parent; only its group changes, and a null group clears
        // it.
        p.setGroup(group);
        return p;
    }

    /**
     * Returns the item of that name, put in the group, or creates it there.
     */
    public DItem findOrCreateItem(DNamespace parent,
                                  String name,
                                  DGroup group) {
        // getItem also returns null when the name belongs to a package or group, so createItem
        // then replaces that element in the name map.
        final DItem item = getItem(name);
        if (item == null) {
            return createItem(name, group, parent);
        }
        item.setGroup(group);
        return item;
    }

    public DElement getElement(String name) {
        return elements.get(name);
    }

    private <E extends DElement> E getElement(String name,
                                              Class<E> cls) {
        final DElement element = elements.get(name);
        // isInstance is false for null, so a missing name and a wrong kind both give null.
        return cls.isInstance(element) ? cls.cast(element) : null;
    }

    public DGroup getGroup(String name) {
        return getElement(name, DGroup.class);
    }

    public DPackage getPackage(String name) {
        return getElement(name, DPackage.class);
    }

    public DItem getItem(String name) {
        return getElement(name, DItem.class);
    }

    /**
     * Returns the dependency from source to target, created on the first call.
     */
    public DDependency addDependency(DElement source,
                                     DElement target) {
        // Both levels are created lazily; a second call with the same pair returns the first
        // DDependency with its counts intact.
        return dependencies.computeIfAbsent(source, k -> new HashMap<>())
                           .computeIfAbsent(target, k -> new DDependency(source, target));
    }

    public DDependency getDependency(DElement source,
                                     DElement target) {
        // An empty map covers a source with no dependencies, so the lookup returns null instead of
        // throwing.
        return dependencies.getOrDefault(source, Map.of()).get(target);
    }
}
