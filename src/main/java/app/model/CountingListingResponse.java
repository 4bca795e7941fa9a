/*
 * Gson envelope for a vote-counting listing. The "countinglisting" array becomes CountingCandidate
 * objects. Each one carries candidate, party, constituency and election fields from the JSON, plus
 * two alternate strings and a display color that no JSON key fills.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CountingListingResponse implements Serializable {
    /**
     * Stays null when the key is missing, so callers must null-check before iterating.
     */
    @Expose
    @SerializedName("countinglisting")
    private List<CountingCandidate> countingListings = null;
    public List<CountingCandidate> getCountingListings() {
        return countingListings;
    }

    public CountingStatus getCountingStatus() {
        return null;
    }


    public class CountingCandidate implements Serializable {

        @Expose
        @SerializedName("cand_id")
        private Integer candId;

        @Expose
        @SerializedName("nom_id")
        private Integer nomId;

        @Expose
        @SerializedName("cand_name")
        private String candName;

        @Expose
        @SerializedName("party")
        private String party;

        @Expose
        @SerializedName("status")
        private String status;

        @Expose
        @SerializedName("cand_image")
        private String candImage;

        @Expose
        @SerializedName("statename")
        private String stateName;

        @Expose
        @SerializedName("cont_name")
        private String contName;

        /**
         * Primitive boolean, so a missing "is_contesting" key reads as false rather than null.
         */
        @Expose
        @SerializedName("is_contesting")
        private boolean isContesting;

        @Expose
        @SerializedName("election_type")
        private String electionType;

        @Expose
        @SerializedName("election_id")
        private Integer electionId;

        /**
         * Unlike the fields above, this and alternateName carry no Expose or SerializedName
         * annotation and have only getters here, so no JSON key maps to them.
         */
        private String alternateStatus;


        private String alternateName;

        /**
         * Stays 0 until setStatusColor is called.
         */
        private int rank;


        /**
         * Returns whatever color value setStatusColor last stored in rank. Despite the field name,
         * it holds a color, not a position.
         */
        public int getStatusColor() {
            return rank;
        }

        public String getAlternateName() {
            return alternateName;
        }

        public String getAlternateStatus() {
            return alternateStatus;
        }

        public Integer getCandId() {
            return candId;
        }

        public String getCandImage() {
            return candImage;
        }

        public String getCandName() {
            return candName;
        }

        public String getContName() {
            return contName;
        }

        public String getElectionType() {
            return electionType;
        }

        public Integer getElectionId() {
            return electionId;
        }

        public Integer getNomId() {
            return nomId;
        }

        public String getParty() {
            return party;
        }

        public String getStateName() {
            return stateName;
        }

        public String getStatus() {
            return status;
        }

        public boolean isContesting() {
            return isContesting;
        }

        /**
         * The color is kept in a plain int, so there is no separate unset marker: a stored color
         * of 0 looks the same as never having called this.
         */
        public void setStatusColor(int color) {
            this.rank = color;
        }
    }

    public class CountingStatus implements Serializable{

    }

}
