/*
 * Mutable element node: attributes sit in a LinkedHashMap that keeps insertion order, and children
 * keep the order they were added. The typed getters read the raw string and fall back to the
 * default only when the attribute is absent; a value that is present but does not parse makes them
 * throw.
 */
package cdc.util.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An element, with its attributes and its children in document order.
 */
public final class Element implements Child {
    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final List<Child> children = new ArrayList<>();

    public Element(String name) {
        this.name = name;
    }

    @Override
    public NodeType getType() {
        return NodeType.ELEMENT;
    }

    public String getName() {
        return name;
    }

    public List<Child> getChildren() {
        // Returns the live list, so callers can change this element's children through it.
        return children;
    }

    public void addChild(Child child) {
        children.add(child);
    }

    public void setAttribute(String name,
                             String value) {
        // Setting a name that already exists replaces its value but keeps its original position.
        attributes.put(name, value);
    }

    public boolean hasAttribute(String name) {
        return attributes.containsKey(name);
    }

    public String getAttributeValue(String name,
                                    String def) {
        return attributes.getOrDefault(name, def);
    }

    public int getAttributeAsInt(String name,
                                 int def) {
        final String value = attributes.get(name);
        // Integer.parseInt throws NumberFormatException on a value such as "1.5".
        return value == null ? def : Integer.parseInt(value);
    }

    public <E extends Enum<E>> E getAttributeAsEnum(String name,
                                                    Class<E> enumClass,
                                                    E def) {
        final String value = attributes.get(name);
        // Enum.valueOf needs the exact constant name and throws IllegalArgumentException for any
        // other value.
        return value == null ? def : Enum.valueOf(enumClass, value);
    }

    @Override
    public String toString() {
        // Produces only the start tag, for example <dep count="12" target="x">, with attributes in
        // insertion order and no children.
        final StringBuilder builder = new StringBuilder("<").append(name);
        attributes.forEach((n, v) -> builder.append(' ').append(n).append("=\"").append(v).append('"'));
        return builder.append('>').toString();
    }
}
