/*
 * Loads a dependency analysis saved as XML into an existing DAnalysis. The public read methods
 * parse the input with XmlDataReader and pass the root element to parseRoot, which walks the
 * root's children in three passes. The first pass handles the info block and creates packages and
 * items, the second creates groups and links packages and items to them, and the third records
 * dependencies. Each later pass finds elements by name through the analysis, so it relies on what
 * the earlier passes created. The only state shared between methods is the DAnalysis being filled.
 */
package cdc.deps.xml;

import cdc.deps.DAnalysis;
import cdc.deps.DDependency;
import cdc.deps.DDependencyLevel;
import cdc.deps.DElement;
import cdc.deps.DElementScope;
import cdc.deps.DGroup;
import cdc.deps.DItem;
import cdc.deps.DNamespace;
import cdc.deps.DPackage;
import cdc.util.data.Child;
import cdc.util.data.Document;
import cdc.util.data.Element;
import cdc.util.data.NodeType;
import cdc.util.data.xml.XmlDataReader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static-only utility; the private constructor stops instances from being created.
 */
public final class DAnalysisXmlReader {
    private static final Logger LOGGER = LogManager.getLogger(DAnalysisXmlReader.class);

    private DAnalysisXmlReader() {
    }

    /**
     * The caller owns the stream: this method reads from it but does not close it.
     */
    public static void read(DAnalysis analysis,
                            InputStream is) throws IOException {
        final XmlDataReader reader = new XmlDataReader();
        final Document doc = reader.read(is);
        parseRoot(analysis, doc.getRootElement());
    }

    /**
     * Same as the stream variant, except the XML reader is given a file name to read.
     */
    public static void read(DAnalysis analysis,
                            String filename) throws IOException {
        final XmlDataReader reader = new XmlDataReader();
        final Document doc = reader.read(filename);
        parseRoot(analysis, doc.getRootElement());
    }

    public static void read(DAnalysis analysis,
                            URL url) throws IOException {
        // try-with-resources closes the stream opened from the URL, even when parsing throws.
        try (final InputStream is = url.openStream()) {
            read(analysis, is);
        }
    }

    /**
     * The order of the three passes matters: definitions first, then groups, then dependencies.
     * Non-element children such as text are skipped, and unknown element names are ignored in
     * every pass.
     */
    private static void parseRoot(DAnalysis analysis,
                                  Element root) {
        // First pass: creates root-level packages and items, with a null parent, plus the analysis
        // info.
        for (final Child child : root.getChildren()) {
            if (child.getType() == NodeType.ELEMENT) {
                final Element element = (Element) child;

                switch (element.getName()) {
                case "info":
                    parseInfo(analysis, element);
                    break;
                case "package":
                    parsePackageDef(analysis, null, element);
                    break;
                case "item":
                    parseItemDef(analysis, null, element);
                    break;
                default:
                    break;
                }
            }
        }

        // Groups are created only after the first pass, so their package-ref and item-ref entries
        // can find packages and items that already exist by name.
        for (final Child child : root.getChildren()) {
            if (child.getType() == NodeType.ELEMENT) {
                final Element element = (Element) child;
                if ("group".equals(element.getName())) {
                    parseGroupDef(analysis, null, element);
                }
            }
        }

        // Dependencies come last because parseDep finds its target by name. Running this pass
        // earlier would make targets defined later in the file impossible to find.
        for (final Child child : root.getChildren()) {
            if (child.getType() == NodeType.ELEMENT) {
                final Element element = (Element) child;

                switch (element.getName()) {
                case "group":
                    parseGroupDeps(analysis, null, element);
                    break;
                case "package":
                    parsePackageDeps(analysis, null, element);
                    break;
                case "item":
                    parseItemDeps(analysis, null, element);
                    break;
                default:
                    break;
                }
            }
        }
    }

    private static void parseInfo(DAnalysis analysis,
                                  Element element) {
        // If the date cannot be parsed, the error is logged at trace level and ignored, so the
        // creation date stays unset.
        if (element.hasAttribute("creation-date")) {
            try {
                final Date date = DAnalysisXml.DATE_FORMAT.get().parse(element.getAttributeValue("creation-date", null));
                analysis.getInfo().setCreationDate(date);
            } catch (final ParseException e) {
                LOGGER.trace("Failed to parse date", e);
            }
        }

        for (final Child child : element.getChildren()) {
            if (child.getType() == NodeType.ELEMENT) {
                final Element e = (Element) child;
                if ("analyzer".equals(e.getName())) {
                    parseAnalyzer(analysis, e);
                }
            }
        }
    }

    private static void parseAnalyzer(DAnalysis analysis,
                                      Element element) {

        // The name becomes null when the attribute is missing. Each arg child then adds one
        // name/value pair, and either part can be null.
        analysis.getInfo().setAnalyzerName(element.getAttributeValue("name", null));
        for (final Child child : element.getChildren()) {
            if (child.getType() == NodeType.ELEMENT) {
                final Element e = (Element) child;
                if ("arg".equals(e.getName())) {
                    final String name = e.getAttributeValue("name", null);
                    final String value = e.getAttributeValue("value", null);
                    analysis.getInfo().addAnalysisArgument(name, value);
                }
            }
        }

    }

    /**
     * Creates a group under the given parent, which is null at top level, and copies its scope,
     * category and features. It then recurses into nested groups and links referenced packages and
     * items to the new group.
     */
    private static void parseGroupDef(DAnalysis analysis,
                                      DGroup group,
                                      Element element) {
        final String name = element.getAttributeValue("name", null);
        final DGroup g = analysis.createGroup(name, group);

        parseScope(g, element);
        parseCategory(g, element);
        parseFeatures(g, element);

        for (final Child child : element.getChildren()) {
            if (child.getType() == NodeType.ELEMENT) {
                final Element e = (Element) child;

                switch (e.getName()) {
                case "group":
                    parseGroupDef(analysis, g, e);
                    break;
                case "package-ref":
                    parsePackageRef(analysis, g, e);
                    break;
                case "item-ref":
                    parseItemRef(analysis, g, e);
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Finds the group again by its name instead of using the parent argument. Nested dep elements
     * get that group as their source, and nested groups recurse with it as their parent.
     */
    private static void parseGroupDeps(DAnalysis analysis,
                                       DGroup group,
                                       Element element) {
        final String name = element.getAttributeValue("name", null);
        final DGroup g = analysis.getGroup(name);

        for (final Child child : element.getChildren()) {
            if (child.getType() == NodeType.ELEMENT) {
                final Element e = (Element) child;

                switch (e.getName()) {
                case "group":
                    parseGroupDeps(analysis, g, e);
                    break;
                case "dep":
                    parseDep(analysis, g, e);
                    break;
                default:
                    break;
                }
            }
        }
    }

    private static void parsePackageRef(DAnalysis analysis,
                                        DGroup group,
                                        Element element) {
        // Links a package, found or created by name, to the enclosing group.
        final String name = element.getAttributeValue("name", null);
        analysis.findOrCreatePackage(name, group, null);
    }

    private static void parseItemRef(DAnalysis analysis,
                                     DGroup group,
                                     Element element) {
        // Links an item, found or created by name, to the enclosing group.
        final String name = element.getAttributeValue("name", null);
        analysis.findOrCreateItem(null, name, group);
    }

    /**
     * Creates a package under its parent package, which is null at root, and applies its scope,
     * category and features. It then recurses: nested packages become subpackages, and nested
     * items get this package as their namespace.
     */
    private static void parsePackageDef(DAnalysis analysis,
                                        DPackage parent,
                                        Element element) {
        final String name = element.getAttributeValue("name", null);
        final DPackage p = analysis.createPackage(name, null, parent);

        parseScope(p, element);
        parseCategory(p, element);
        parseFeatures(p, element);

        for (final Child child : element.getChildren()) {
            if (child.getType() == NodeType.ELEMENT) {
                final Element e = (Element) child;

                switch (e.getName()) {
                case "package":
                    parsePackageDef(analysis, p, e);
                    break;
                case "item":
                    parseItemDef(analysis, p, e);
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Finds the package by name, created in the first pass. Its dep children use it as their
     * source, and nested packages and items are handled the same way.
     */
    private static void parsePackageDeps(DAnalysis analysis,
                                         DPackage parent,
                                         Element element) {
        final String name = element.getAttributeValue("name", null);
        final DPackage p = analysis.getPackage(name);

        for (final Child child : element.getChildren()) {
            if (child.getType() == NodeType.ELEMENT) {
                final Element e = (Element) child;

                switch (e.getName()) {
                case "package":
                    parsePackageDeps(analysis, p, e);
                    break;
                case "item":
                    parseItemDeps(analysis, p, e);
                    break;
                case "dep":
                    parseDep(analysis, p, e);
                    break;
                default:
                    break;
                }
            }
        }

    }

    /**
     * Creates an item inside the given namespace. An item's nested item elements are created with
     * the item itself as their namespace, so the nesting can go to any depth.
     */
    private static void parseItemDef(DAnalysis analysis,
                                     DNamespace parent,
                                     Element element) {
        final String name = element.getAttributeValue("name", null);
        final DItem item = analysis.createItem(name, null, parent);
        parseScope(item, element);
        parseCategory(item, element);
        parseFeatures(item, element);

        for (final Child child : element.getChildren()) {
            if (child.getType() == NodeType.ELEMENT) {
                final Element e = (Element) child;
                if ("item".equals(e.getName())) {
                    parseItemDef(analysis, item, e);
                }
            }
        }
    }

    /**
     * Finds the item by name and uses it as the source for its dep children. Nested item elements
     * recurse with this item as their parent.
     */
    private static void parseItemDeps(DAnalysis analysis,
                                      DNamespace parent,
                                      Element element) {
        final String name = element.getAttributeValue("name", null);
        final DItem type = analysis.getItem(name);

        for (final Child child : element.getChildren()) {
            if (child.getType() == NodeType.ELEMENT) {
                final Element e = (Element) child;
                switch (e.getName()) {
                case "item":
                    parseItemDeps(analysis, type, e);
                    break;
                case "dep":
                    parseDep(analysis, type, e);
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Adds one dependency from source to the element named by the target attribute. A target that
     * cannot be found, or a target that is the source itself, is logged as an error and skipped.
     * In both cases no dependency is added.
     */
    private static void parseDep(DAnalysis analysis,
                                 DElement source,
                                 Element element) {
        final String targetName = element.getAttributeValue("target", null);
        final DElement target = analysis.getElement(targetName);

        if (target == null) {
            LOGGER.error("parseDep(" + element + ") FAILED to find target");
        } else if (target != source) {
            final DDependency dep = analysis.addDependency(source, target);
            // Checked only when the JVM runs with assertions enabled.
            assert dep != null;
            // A missing count defaults to 0. For example, target="x" primitive-count="3" with no
            // derived-count sets PRIMITIVE to 3 and DERIVED to 0.
            final int primitive = element.getAttributeAsInt("primitive-count", 0);
            final int derived = element.getAttributeAsInt("derived-count", 0);
            dep.setCount(DDependencyLevel.PRIMITIVE, primitive);
            dep.setCount(DDependencyLevel.DERIVED, derived);
        } else {
            LOGGER.error("parseDep(" + element + ") FAILED self dependency");
        }
    }

    private static void parseScope(DElement delement,
                                   Element element) {
        // A missing scope attribute gives UNKNOWN. Only items and groups store a scope, so the
        // value read for a package is dropped.
        final DElementScope scope = element.getAttributeAsEnum("scope", DElementScope.class, DElementScope.UNKNOWN);
        if (delement instanceof DItem) {
            ((DItem) delement).setScope(scope);
        } else if (delement instanceof DGroup) {
            ((DGroup) delement).setScope(scope);
        }
    }

    private static void parseCategory(DElement delement,
                                      Element element) {
        // A missing category attribute sets the category to null, not to a default.
        delement.setCategory(element.getAttributeValue("category", null));
    }

    private static void parseFeatures(DElement delement,
                                      Element element) {
        // Features are a space-separated list, and each token is enabled. For example, "a b"
        // enables a and b. StringTokenizer skips runs of spaces, so no empty feature name is
        // produced. Nothing is disabled here, and a missing attribute changes nothing.
        final String features = element.getAttributeValue("features", null);
        if (features != null) {
            final StringTokenizer tokenizer = new StringTokenizer(features, " ");
            while (tokenizer.hasMoreTokens()) {
                final String feature = tokenizer.nextToken();
                delement.setEnabled(feature, true);
            }
        }
    }
}
