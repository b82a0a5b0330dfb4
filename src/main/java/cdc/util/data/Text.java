/*
 * Text node holding its content as given; XmlDataReader makes one for each text or CDATA node.
 */
package cdc.util.data;

/**
 * Text found between elements.
 */
public final class Text implements Child {
    private final String content;

    public Text(String content) {
        this.content = content;
    }

    @Override
    public NodeType getType() {
        return NodeType.TEXT;
    }

    public String getContent() {
        return content;
    }
}
