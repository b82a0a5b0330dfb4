package cdc.deps.xml;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Constants of the XML format of an analysis.
 */
public final class DAnalysisXml {
    /** Format of the creation-date attribute. SimpleDateFormat is not thread-safe. */
    public static final ThreadLocal<DateFormat> DATE_FORMAT =
            ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

    /**
     * Holds constants only and cannot be instantiated.
     */
    private DAnalysisXml() {
    }
}
