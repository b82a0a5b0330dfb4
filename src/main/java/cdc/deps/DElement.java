/*
 * Base element holding a full name, an optional parent, a category and a set of enabled feature
 * names. Features are kept as set membership, so enabling one twice still stores it once.
 */
package cdc.deps;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of every element of an analysis. Its name is a full name, unique in the analysis.
 */
public abstract class DElement {
    private final String name;
    private final DElement parent;
    private String category;
    private final Set<String> features = new HashSet<>();

    protected DElement(String name,
                       DElement parent) {
        this.name = name;
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public DElement getParent() {
        return parent;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setEnabled(String feature,
                           boolean enabled) {
        // Enabling adds the name and disabling removes it; a feature never set reads as disabled.
        if (enabled) {
            features.add(feature);
        } else {
            features.remove(feature);
        }
    }

    public boolean isEnabled(String feature) {
        return features.contains(feature);
    }
}
