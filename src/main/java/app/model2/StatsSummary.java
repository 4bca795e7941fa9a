/*
 * Gson model for aggregate statistics: lists of CountStat and CaseLimit objects, an average handle
 * time kept as text, and nullable Integer totals. Fields absent from the JSON stay null, including
 * the three lists.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StatsSummary implements Serializable {

    @SerializedName("totalStats")
    @Expose
    private List<CountStat> totalStats = null;
    @SerializedName("totalDist")
    @Expose
    private List<CountStat> totalDist = null;
    @SerializedName("totalAvgHandleTime")
    @Expose
    private String totalAvgHandleTime;
    /**
     * The annotation string, not the field name, must match the server's key spelling, so renaming
     * the annotation alone breaks the mapping.
     */
    @SerializedName("totalCaseReslovedWithinTime")
    @Expose
    private Integer totalCasesResolvedWithinTime;

    @SerializedName("foundCorrect")
    @Expose
    private Integer foundCorrect;

    /**
     * Each element of the maxCases array is an object with its own maxCases key, read by
     * CaseLimit.
     */
    @SerializedName("maxCases")
    @Expose
    private List<CaseLimit> caseLimits = null;


    public Integer getFoundCorrect() {
        return foundCorrect;
    }

    public List<CaseLimit> getCaseLimits() {
        return caseLimits;
    }

    public String getTotalAvgHandleTime() {
        return totalAvgHandleTime;
    }

    public Integer getTotalCasesResolvedWithinTime() {
        return totalCasesResolvedWithinTime;
    }

    public List<CountStat> getTotalDist() {
        return totalDist;
    }

    public List<CountStat> getTotalStats() {
        return totalStats;
    }

}
