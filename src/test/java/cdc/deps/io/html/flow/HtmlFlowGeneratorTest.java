/*
 * Runs HtmlFlowGenerator into a temporary directory and checks its output. The index page must
 * carry the title and the three named frames. The root-groups page must carry the title and link
 * to the three list pages with the bottom-left frame as target. The copied stylesheet and icon
 * must be non-empty.
 */
package cdc.deps.io.html.flow;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cdc.deps.io.html.AbstractDepsToHtml.MainArgs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HtmlFlowGeneratorTest {
    @Test
    void testGenerate(@TempDir Path dir) throws IOException {
        final MainArgs margs = new MainArgs();
        // The out subdirectory does not exist yet, so the run has to create it.
        margs.outputDir = dir.resolve("out").toFile();
        margs.title = "Test Title";
        new HtmlFlowGenerator(margs).generate();

        final Path out = dir.resolve("out");
        final String index = Files.readString(out.resolve("index.html"));
        assertTrue(index.contains("Test Title"));
        for (final String frame : new String[] { "leftTopFrame", "leftBottomFrame", "rightFrame" }) {
            assertTrue(index.contains("name=\"" + frame + "\""), frame);
        }
        final String roots = Files.readString(out.resolve("all-root-groups-frame.html"));
        assertTrue(roots.contains("Test Title"));
        for (final String link : new String[] { "all-groups-frame.html", "all-packages-frame.html", "all-items-frame.html" }) {
            assertTrue(roots.contains("href=\"" + link + "\" target=\"leftBottomFrame\""), link);
        }
        assertTrue(Files.size(out.resolve("cdc-deps-multi.css")) > 0);
        assertTrue(Files.size(out.resolve("images/cdc-16.png")) > 0);
    }
}
