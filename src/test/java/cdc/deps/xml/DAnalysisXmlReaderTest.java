/*
 * Reads a sample analysis through DAnalysisXmlReader from a file path, a URL and a stream, and
 * checks the model it builds: info, parent links, groups, dependency counts, scopes, categories
 * and features. The last test feeds bad input and expects the reader to skip those parts rather
 * than fail.
 */
package cdc.deps.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cdc.deps.DAnalysis;
import cdc.deps.DDependency;
import cdc.deps.DDependencyLevel;
import cdc.deps.DElementScope;
import cdc.deps.DGroup;
import cdc.deps.DItem;
import cdc.deps.DPackage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.List;

import org.junit.jupiter.api.Test;

class DAnalysisXmlReaderTest {
    /**
     * Resolved next to this test class on the classpath.
     */
    private static final URL SAMPLE = DAnalysisXmlReaderTest.class.getResource("analysis.xml");

    @Test
    void testReadFile() throws IOException, URISyntaxException {
        final DAnalysis analysis = new DAnalysis();
        // The URL is turned into a file path to exercise the filename overload.
        DAnalysisXmlReader.read(analysis, new File(SAMPLE.toURI()).getPath());

        // The expected local time is placed in the system default zone and compared as instants,
        // matching a date parsed in that zone.
        assertEquals(LocalDateTime.of(2026, 12, 1, 10, 30).atZone(ZoneId.systemDefault()).toInstant(),
                     analysis.getInfo().getCreationDate().toInstant());
        assertEquals("deps-analyzer", analysis.getInfo().getAnalyzerName());
        // Arguments must keep file order, a repeated name must appear twice, and an argument
        // without a value must read as null.
        assertEquals(List.of(new SimpleImmutableEntry<>("path", "lib/app.jar"),
                             new SimpleImmutableEntry<>("path", "lib/util.jar"),
                             new SimpleImmutableEntry<>("verbose", null)),
                     analysis.getInfo().getAnalysisArguments());

        final DPackage app = analysis.getPackage("app");
        final DItem main = analysis.getItem("app.Main");
        final DItem strings = analysis.getItem("util.Strings");
        final DGroup application = analysis.getGroup("application");
        final DGroup core = analysis.getGroup("application.core");
        // Parent links follow nesting: package app.model lies under app, and item Main.Inner under
        // Main.
        assertSame(app, analysis.getPackage("app.model").getParent());
        assertSame(app, main.getParent());
        assertSame(main, analysis.getItem("app.Main.Inner").getParent());
        assertSame(application, core.getParent());
        // "app" names a package, so the item lookup for it must find nothing.
        assertNull(analysis.getItem("app"));

        assertSame(core, app.getGroup());
        assertSame(core, strings.getGroup());
        assertSame(core, analysis.getPackage("extra").getGroup());
        // Group membership is set per element: app.model has no group even though its parent app
        // is in core.
        assertNull(analysis.getPackage("app.model").getGroup());

        final DDependency dep = analysis.getDependency(main, strings);
        assertEquals(3, dep.getCount(DDependencyLevel.PRIMITIVE));
        assertEquals(5, dep.getCount(DDependencyLevel.DERIVED));
        // A group can be a dependency source; a level missing for it reads as 0, the array
        // default.
        final DDependency groupDep = analysis.getDependency(application, strings);
        assertEquals(1, groupDep.getCount(DDependencyLevel.PRIMITIVE));
        assertEquals(0, groupDep.getCount(DDependencyLevel.DERIVED));
        // For a pair already read, addDependency must return the existing object rather than a new
        // one.
        assertSame(dep, analysis.addDependency(main, strings));
        // Dependencies are directed, so the reverse pair must be absent.
        assertNull(analysis.getDependency(strings, main));

        assertEquals(DElementScope.INTERNAL, main.getScope());
        assertEquals(DElementScope.EXTERNAL, strings.getScope());
        // A group given no scope keeps the UNKNOWN default.
        assertEquals(DElementScope.UNKNOWN, core.getScope());
        assertEquals(DElementScope.INTERNAL, application.getScope());
        assertEquals("main", app.getCategory());
        assertNull(main.getCategory());
        assertTrue(app.isEnabled("api"));
        assertTrue(app.isEnabled("core"));
        // Features match by exact name; the empty string must not count as enabled.
        assertFalse(app.isEnabled(""));
        assertTrue(application.isEnabled("shown"));
    }

    @Test
    void testReadUrl() throws IOException {
        final DAnalysis analysis = new DAnalysis();
        // Same sample through the URL overload; finding one nested item shows the whole tree was
        // loaded.
        DAnalysisXmlReader.read(analysis, SAMPLE);
        assertNotNull(analysis.getItem("app.Main.Inner"));
    }

    @Test
    void testBadInputIsSkipped() throws IOException {
        // Covers an unparsable creation date, a dependency on an unknown name, a dependency from
        // an item to itself, and one whose target item appears later.
        final String xml = """
                <analysis>
                  <info creation-date="yesterday"/>
                  <item name="a">
                    <dep target="missing"/>
                    <dep target="a"/>
                    <dep target="b"/>
                  </item>
                  <item name="b"/>
                </analysis>
                """;
        final DAnalysis analysis = new DAnalysis();
        DAnalysisXmlReader.read(analysis, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        final DItem a = analysis.getItem("a");
        // An unparsable date must leave the creation date unset instead of failing the read.
        assertNull(analysis.getInfo().getCreationDate());
        // A dependency from an item to itself must not be recorded.
        assertNull(analysis.getDependency(a, a));
        // b is declared after a's dependency on it, yet the dependency must exist, so targets need
        // not come first; with no counts given both levels stay 0.
        final DDependency dep = analysis.getDependency(a, analysis.getItem("b"));
        assertEquals(0, dep.getCount(DDependencyLevel.PRIMITIVE));
        assertEquals(0, dep.getCount(DDependencyLevel.DERIVED));
    }
}
