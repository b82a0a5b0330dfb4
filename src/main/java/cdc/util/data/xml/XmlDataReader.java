package cdc.util.data.xml;

import cdc.util.data.Document;
import cdc.util.data.Element;
import cdc.util.data.Text;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads an XML document into a {@link Document} tree, with the JDK's DOM parser.
 */
public class XmlDataReader {
    /**
     * Reads a document from a stream, which is left open.
     */
    public Document read(InputStream is) throws IOException {
        // The parser closes what it reads: the shield keeps the caller's stream open.
        final InputStream shield = new FilterInputStream(is) {
            @Override
            public void close() {
                // Closing is left to the caller.
            }
        };
        try {
            // A new factory per call with its defaults, which are not namespace-aware, so tag
            // names keep any prefix.
            final org.w3c.dom.Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(shield);
            return new Document(convert(doc.getDocumentElement()));
        } catch (final SAXException | ParserConfigurationException e) {
            // Parse and configuration errors, such as an unclosed tag, become IOException, so
            // callers handle one exception type.
            throw new IOException(e);
        }
    }

    public Document read(String filename) throws IOException {
        // This try closes the file, since read(InputStream) never closes what it is given.
        try (final InputStream is = new FileInputStream(filename)) {
            return read(is);
        }
    }

    private static Element convert(org.w3c.dom.Element node) {
        final Element element = new Element(node.getTagName());
        final NamedNodeMap attributes = node.getAttributes();
        // NamedNodeMap does not promise source order, so attributes are stored in the order the
        // DOM gives.
        for (int index = 0; index < attributes.getLength(); index++) {
            final Node attribute = attributes.item(index);
            element.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
        }
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Only elements, text and CDATA are kept; comments and processing instructions are
            // dropped. CDATA becomes a plain Text.
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                element.addChild(convert((org.w3c.dom.Element) child));
            } else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                element.addChild(new Text(child.getNodeValue()));
            }
        }
        return element;
    }
}
