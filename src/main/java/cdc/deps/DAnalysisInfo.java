package cdc.deps;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * How an analysis was made: when, by which analyzer and with which arguments.
 */
public class DAnalysisInfo {
    /**
     * Null until set.
     */
    private Date creationDate;
    private String analyzerName;
    private final List<Map.Entry<String, String>> arguments = new ArrayList<>();

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setAnalyzerName(String analyzerName) {
        this.analyzerName = analyzerName;
    }

    public String getAnalyzerName() {
        return analyzerName;
    }

    /**
     * Adds an argument. Arguments keep their order; repeated names and nulls are kept.
     */
    public void addAnalysisArgument(String name,
                                    String value) {
        // Stored as pairs in a list rather than a map, so repeated names survive.
        // SimpleImmutableEntry accepts null names and values.
        arguments.add(new AbstractMap.SimpleImmutableEntry<>(name, value));
    }

    public List<Map.Entry<String, String>> getAnalysisArguments() {
        // A read-only view: later additions show through, but callers cannot change the list.
        return Collections.unmodifiableList(arguments);
    }
}
