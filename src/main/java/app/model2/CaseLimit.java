/*
 * Gson model with one nullable Integer from the maxCases key; StatsSummary holds a list of these.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CaseLimit implements Serializable {

    @SerializedName("maxCases")
    @Expose
    private Integer maxCases;

    public Integer getMaxCases() {
        return maxCases;
    }
}
