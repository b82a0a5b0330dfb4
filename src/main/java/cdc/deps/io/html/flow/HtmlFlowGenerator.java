/*
 * Writes two static HTML pages for a dependency report into an output directory, using HtmlFlow
 * templates rendered with this generator as the model. The command-line entry fills a MainArgs
 * with the output directory and title, then calls generate. generateHtml writes the index page and
 * then the root-groups navigation page. Both pages share one head block, and each template reads
 * the title from margs. The index defines named iframes that the navigation page's links target,
 * so the two templates must agree on frame names.
 */
package cdc.deps.io.html.flow;

import cdc.deps.io.html.AbstractDepsToHtml;

import htmlflow.DynamicHtml;
import htmlflow.HtmlView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.xmlet.htmlapifaster.EnumHttpEquivType;
import org.xmlet.htmlapifaster.EnumRelType;
import org.xmlet.htmlapifaster.Html;

public class HtmlFlowGenerator extends AbstractDepsToHtml {
    public HtmlFlowGenerator(MainArgs margs) {
        super(margs);
    }

    /**
     * Writes the pages into a directory: {@code HtmlFlowGenerator <output-dir> <title>}.
     */
    public static void main(String[] args) throws IOException {
        // Exactly two arguments are required; any other count prints the usage line and ends the
        // process with status 1 before anything is written.
        if (args.length != 2) {
            System.err.println("Usage: HtmlFlowGenerator <output-dir> <title>");
            System.exit(1);
        }
        final MainArgs margs = new MainArgs();
        margs.outputDir = new File(args[0]);
        margs.title = args[1];
        new HtmlFlowGenerator(margs).generate();
    }

    @Override
    protected void generateHtml() throws IOException {
        generateIndex();
        generateAllRootGroupsFrame();
    }

    /**
     * Adds the shared head (UTF-8 content type, 16x16 PNG icon, stylesheet and title) and returns
     * the same element so the caller can chain body() onto it. The icon and stylesheet paths are
     * relative, so they resolve against the directory that holds the page.
     */
    private static <U> Html<HtmlView<U>> head(Html<HtmlView<U>> view,
                                              String title) {
        view.head()
                .meta()
                .attrHttpEquiv(EnumHttpEquivType.CONTENT_TYPE)
                .attrContent("text/html; charset=UTF-8")
                .__()
                .link()
                .attrRel(EnumRelType.ICON)
                .addAttr("type", "image/png")
                .attrHref("images/cdc-16.png")
                .addAttr("sizes", "16x16")
                .__()
                .link()
                .attrRel(EnumRelType.STYLESHEET)
                .attrHref("cdc-deps-multi.css")
                .__()
                .title()
                .text(title)
                .__()
                .__();

        return view;
    }

    private void generateIndex() throws IOException {
        final File file = new File(margs.outputDir, "index.html");
        time(() -> {
            // Only binds the template here; rendering happens in write, which passes this
            // generator to index as its data argument.
            final HtmlView<HtmlFlowGenerator> view = DynamicHtml.view(HtmlFlowGenerator::index);
            // Closing the stream in try-with-resources flushes the buffer into the file, so the
            // page is not left truncated; an existing index.html is overwritten.
            try (final PrintStream out = new PrintStream(new BufferedOutputStream(new FileOutputStream(file)))) {
                view.setPrintStream(out).write(this);
            }
        }, "Generate " + file, "Genereted " + file);
    }

    /**
     * Lays out two stacked iframes on the left, named leftTopFrame and leftBottomFrame, and one on
     * the right, named rightFrame. Each __() closes the most recently opened element, so the final
     * six close the iframe, right-container, main-container, main, body and html in turn.
     */
    private static void index(DynamicHtml<HtmlFlowGenerator> view,
                              HtmlFlowGenerator data) {
        view
                .html()
                .dynamic(html -> head(html, data.margs.title))
                .body()
                .main()
                .addAttr("role", "main")
                .div()
                .attrClass("main-container")
                .div()
                .attrClass("left-container")
                .div()
                .attrClass("left-top-container")
                .iframe()
                .attrSrc("all-packages-frame.html")
                .attrName("leftTopFrame")
                .__()
                .__()
                .div()
                .attrClass("left-bottom-container")
                .iframe()
                .attrSrc("all-items-frame.html")
                .attrName("leftBottomFrame")
                .__()
                .__()
                .__()
                .div()
                .attrClass("right-container")
                .iframe()
                .attrSrc("overview.html")
                .attrName("rightFrame")
                .__()
                .__()
                .__()
                .__()
                .__()
                .__();
    }

    private void generateAllRootGroupsFrame() throws IOException {
        final File file = new File(margs.outputDir, "all-root-groups-frame.html");
        time(() -> {
            // Uses the same bind-then-write pattern as generateIndex, but writes
            // all-root-groups-frame.html.
            final HtmlView<HtmlFlowGenerator> view = DynamicHtml.view(HtmlFlowGenerator::allRootGroupsFrame);
            try (final PrintStream out = new PrintStream(new BufferedOutputStream(new FileOutputStream(file)))) {
                view.setPrintStream(out).write(this);
            }
        }, "Generate " + file, "Genereted " + file);
    }

    /**
     * Each link targets leftBottomFrame, the iframe name set in index. When this page is shown
     * inside that layout, a click loads its page into the lower-left frame, so renaming either
     * side breaks the navigation.
     */
    private static void allRootGroupsFrame(DynamicHtml<HtmlFlowGenerator> view,
                                           HtmlFlowGenerator data) {
        view
                .html()
                .dynamic(html -> head(html, "All Root Groups"))
                .body()
                .h1()
                .attrClass("bar")
                .text(data.margs.title)
                .__()
                .nav()
                .attrClass("index-nav")
                .ul()
                .li()
                .a()
                .attrHref("all-groups-frame.html")
                .attrTarget("leftBottomFrame")
                .text("All Groups")
                .__()
                .__()
                .li()
                .a()
                .attrHref("all-packages-frame.html")
                .attrTarget("leftBottomFrame")
                .text("All Packages")
                .__()
                .__()
                .li()
                .a()
                .attrHref("all-items-frame.html")
                .attrTarget("leftBottomFrame")
                .text("All Items")
                .__()
                .__()
                .__()
                .__()
                .__()
                .__();
    }
}
