package cdc.util.data;

/**
 * A node that has a parent element: an element or a text.
 */
public interface Child {
    /**
     * Lets callers tell elements from texts before casting.
     */
    public NodeType getType();
}
