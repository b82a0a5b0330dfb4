/*
 * Tests XmlDataReader on in-memory XML: the document order of mixed text and element children, the
 * Element attribute getters with their defaults and parse failures, errors reported as
 * IOException, and that the caller's stream stays open. The read helper parses a UTF-8 string and
 * returns the root element.
 */
package cdc.util.data.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cdc.util.data.Element;
import cdc.util.data.NodeType;
import cdc.util.data.Text;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.annotation.ElementType;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class XmlDataReaderTest {
    private static Element read(String xml) throws IOException {
        return new XmlDataReader().read(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                                  .getRootElement();
    }

    @Test
    void testChildrenInDocumentOrder() throws IOException {
        // Mixed content must give four children, text, element, text, element, in the order
        // written.
        final Element root = read("<root>one<a/>two<b/></root>");
        assertEquals("root", root.getName());
        assertEquals(4, root.getChildren().size());
        assertEquals("one", ((Text) root.getChildren().get(0)).getContent());
        assertEquals("a", ((Element) root.getChildren().get(1)).getName());
        assertEquals(NodeType.TEXT, root.getChildren().get(2).getType());
        assertEquals("b", ((Element) root.getChildren().get(3)).getName());
        assertEquals(NodeType.ELEMENT, root.getChildren().get(3).getType());
    }

    @Test
    void testAttributes() throws IOException {
        final Element e = read("<dep bad=\"1.5\" count=\"12\" target=\"x\" type=\"FIELD\"/>");
        assertEquals("<dep bad=\"1.5\" count=\"12\" target=\"x\" type=\"FIELD\">", e.toString());
        assertTrue(e.hasAttribute("target"));
        assertFalse(e.hasAttribute("other"));
        assertEquals("x", e.getAttributeValue("target", "def"));
        assertEquals("def", e.getAttributeValue("other", "def"));
        assertEquals(12, e.getAttributeAsInt("count", 0));
        assertEquals(7, e.getAttributeAsInt("other", 7));
        // "1.5" is present but is not an int, so the default is not used and parsing throws.
        assertThrows(NumberFormatException.class, () -> e.getAttributeAsInt("bad", 0));
        // ElementType serves only as a ready-made enum for the enum getter.
        assertEquals(ElementType.FIELD, e.getAttributeAsEnum("type", ElementType.class, null));
        assertEquals(ElementType.TYPE, e.getAttributeAsEnum("other", ElementType.class, ElementType.TYPE));
        // "x" is not an ElementType constant, so valueOf throws.
        assertThrows(IllegalArgumentException.class, () -> e.getAttributeAsEnum("target", ElementType.class, null));
    }

    @Test
    void testErrors() {
        // Malformed XML must come out as an IOException wrapping the parser's exception.
        assertThrows(IOException.class, () -> read("<root><a></root>"));
        // A missing file fails when the stream is opened, which also throws an IOException.
        assertThrows(IOException.class, () -> new XmlDataReader().read("no-such-file.xml"));
    }

    @Test
    void testStreamLeftOpen() throws IOException {
        // A one-element array lets the anonymous subclass record the close call.
        final boolean[] closed = { false };
        final ByteArrayInputStream is = new ByteArrayInputStream("<root/>".getBytes(StandardCharsets.UTF_8)) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        new XmlDataReader().read(is);
        // The reader wraps the stream so that closing the wrapper does not close this one.
        assertFalse(closed[0]);
    }
}
