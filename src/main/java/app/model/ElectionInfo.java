/*
 * Gson-mapped election entry that sorts by its short sort name and prints as its name followed by
 * its type in parentheses.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ElectionInfo
        implements Comparable<ElectionInfo> {
    @Expose
    @SerializedName("election_id")
    private Integer electionId;

    @Expose
    @SerializedName("election_name")
    private String electionName;

    @Expose
    @SerializedName("election_sort_name")
    private String electionSortName;

    public String getElectionSortName() {
        return this.electionSortName;
    }

    @Expose
    @SerializedName("election_type")
    private String electionType;


    @Override
    public int compareTo(ElectionInfo ei) {
        // Compares the sort names lexically and case-sensitively, so "B" sorts before "a". Both
        // sort names must be non-null or String.compareTo throws.
        return getElectionSortName().compareTo(ei.electionSortName);
    }

    public Integer getElectionId() {
        return this.electionId;
    }

    public String getElectionType() {
        return this.electionType;
    }

    @Override
    public String toString() {
        // For name "X" and type "Y" this returns "X (Y)". Both fields must be set, because
        // toString is called on each.
        return this.electionName.toString() + " (" + this.electionType.toString() + ")";
    }
}
