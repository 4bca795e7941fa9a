/*
 * Gson envelope for an election list: a Boolean success flag and summaries read from
 * "election_data", each with an id and a description used as its display text.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ElectionListResponse {
    @Expose
    @SerializedName("success")
    private Boolean success;

    /**
     * Null when "election_data" is missing, so callers check before iterating.
     */
    @Expose
    @SerializedName("election_data")
    private List<ElectionSummary> electionData = null;


    public List<ElectionSummary> getElectionData() {
        return electionData;
    }

    public Boolean getSuccess() {
        return success;
    }

    public static class ElectionSummary {
        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("election_id")
        private Integer electionId;

        public Integer getElectionId() {
            return electionId;
        }

        @Override
        public String toString() {
            // Concatenating with "" turns a null description into the text "null" instead of
            // returning null.
            return description + "";
        }
        
    }
}
