package cdc.util.data;

/**
 * Kind of a node of the tree.
 */
public enum NodeType {
    /**
     * ELEMENT children can be cast to Element, and TEXT children to Text.
     */
    ELEMENT,
    TEXT
}
