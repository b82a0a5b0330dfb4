/*
 * Holds the root element of a tree built by XmlDataReader.
 */
package cdc.util.data;

public final class Document {
    private final Element root;

    public Document(Element root) {
        this.root = root;
    }

    public Element getRootElement() {
        return root;
    }
}
