package cdc.deps.io.html;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base of the generators of HTML pages. {@link #generate()} prepares the output directory, with
 * the stylesheet and icon that the pages link to, then lets the generator write its pages.
 */
public abstract class AbstractDepsToHtml {
    private static final Logger LOGGER = LogManager.getLogger(AbstractDepsToHtml.class);
    /**
     * Shared with subclasses, which read the output directory and title from it.
     */
    protected final MainArgs margs;

    public static class MainArgs {
        /** Directory where pages are written. */
        public File outputDir;
        /** Title shown by pages. */
        public String title;
    }

    @FunctionalInterface
    protected interface Action {
        public void run() throws IOException;
    }

    protected AbstractDepsToHtml(MainArgs margs) {
        this.margs = margs;
    }

    protected abstract void generateHtml() throws IOException;

    protected static void time(Action action,
                               String startMessage,
                               String endMessage) throws IOException {
        LOGGER.info(startMessage);
        final long start = System.nanoTime();
        action.run();
        // Nanoseconds are divided down to whole milliseconds, truncated. For example, 2_500_000 ns
        // logs 2 ms.
        LOGGER.info("{} ({} ms)", endMessage, (System.nanoTime() - start) / 1_000_000);
    }

    public void generate() throws IOException {
        // Copied before any page is written, so the output directory exists and the linked files
        // are present when generateHtml runs.
        copyResource("cdc-deps-multi.css");
        copyResource("images/cdc-16.png");
        generateHtml();
    }

    private void copyResource(String name) throws IOException {
        final File file = new File(margs.outputDir, name);
        // Also creates the output directory when missing.
        file.getParentFile().mkdirs();
        // The name has no leading '/', so it is resolved relative to this class's package.
        try (final InputStream is = AbstractDepsToHtml.class.getResourceAsStream(name)) {
            // REPLACE_EXISTING lets generation run again into the same directory.
            Files.copy(is, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
