/*
 * Gson envelope for a nomination lookup. "details" becomes Candidate records, and the "affidavit"
 * and "counter_affidavit" arrays become file entries, each with a name and a link. Every list is
 * null when its key is absent, so callers check before iterating. Candidate keeps English and
 * Hindi variants of the name, party and father's name side by side and leaves the choice between
 * them to the caller.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NominationResponse {

    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("details")
    private List<Candidate> details = null;
    /**
     * CounterAffidavitFile and AffidavitFile declare the same two fields but are distinct types,
     * so a list of one cannot be assigned where a list of the other is expected.
     */
    @Expose
    @SerializedName("counter_affidavit")
    private List<CounterAffidavitFile> counterAffidavits = null;
    @Expose
    @SerializedName("affidavit")
    private List<AffidavitFile> affidavits = null;


    public List<NominationResponse.AffidavitFile> getAffidavits() {
        return affidavits;
    }

    public List<NominationResponse.CounterAffidavitFile> getCounterAffidavits() {
        return counterAffidavits;
    }

    public List<Candidate> getDetails() {
        return details;
    }


    public Boolean getSuccess() {
        return success;
    }

    /**
     * Has only getters here, so its values come solely from Gson filling each field from the
     * matching JSON key.
     */
    public class Candidate{
        @Expose
        @SerializedName("nom_id")
        private Integer nomId;

        @Expose
        @SerializedName("cand_name")
        private String candName;

        /**
         * The "_h" and "hname" keys hold the Hindi variants. They are returned exactly as received
         * and may be null when the reply has no Hindi text.
         */
        @Expose
        @SerializedName("cand_hname")
        private String candHindiName;

        @Expose
        @SerializedName("party")
        private String party;

        @Expose
        @SerializedName("party_h")
        private String partyHindi;

        @Expose
        @SerializedName("fathername")
        private String fatherName;

        @Expose
        @SerializedName("fathername_h")
        private String fatherNameHindi;

        /**
         * Age is kept as a String, so any numeric comparison needs parsing first, and empty or
         * non-numeric values pass through unchanged.
         */
        @Expose
        @SerializedName("age")
        private String age;


        @Expose
        @SerializedName("gender")
        private String gender;


        @Expose
        @SerializedName("address1")
        private String address1;

        @Expose
        @SerializedName("address2")
        private String address2;

        @Expose
        @SerializedName("statename")
        private String stateName;

        /**
         * Maps the same "cont_name" key that CountingCandidate reads into contName.
         */
        @Expose
        @SerializedName("cont_name")
        private String constituencyName;

        public String getConstituencyName() {
            return constituencyName;
        }

        public String getAddress1() {
            return address1;
        }

        public String getAddress2() {
            return address2;
        }

        public String getAge() {
            return age;
        }

        public String getCandHindiName() {
            return candHindiName;
        }

        public String getCandName() {
            return candName;
        }

        public String getFatherName() {
            return fatherName;
        }

        public String getGender() {
            return gender;
        }

        public Integer getNomId() {
            return nomId;
        }

        public String getParty() {
            return party;
        }

        public String getFatherNameHindi() {
            return fatherNameHindi;
        }

        public String getPartyHindi() {
            return partyHindi;
        }

        public String getStateName() {
            return stateName;
        }
    }

    public class CounterAffidavitFile{
        @Expose
        @SerializedName("affidavit_name")
        private String affidavitName;

        /**
         * The link is stored exactly as sent, and nothing here checks that it is a valid URL.
         */
        @Expose
        @SerializedName("affidavit_link")
        private String affidavitLink;

        public String getAffidavitLink() {
            return affidavitLink;
        }

        public String getAffidavitName() {
            return affidavitName;
        }
    }

    public class AffidavitFile{
        @Expose
        @SerializedName("affidavit_name")
        private String affidavitName;

        @Expose
        @SerializedName("affidavit_link")
        private String affidavitLink;

        public String getAffidavitLink() {
            return affidavitLink;
        }

        public String getAffidavitName() {
            return affidavitName;
        }
    }


}
