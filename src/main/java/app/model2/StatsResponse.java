/*
 * Gson maps the JSON "message" array into a list of UserStat entries, each with two counts plus
 * state, district and userId text. The list stays null when the key is missing.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StatsResponse implements Serializable {

    @SerializedName("message")
    @Expose
    private List<UserStat> messages = null;

    public List<UserStat> getMessages() {
        return messages;
    }


    public class UserStat implements Serializable {

        /**
         * Integer rather than int, so an absent count reads as null, and unboxing it into an int
         * throws NullPointerException.
         */
        @SerializedName("correct")
        @Expose
        private Integer correct;
        @SerializedName("totalCount")
        @Expose
        private Integer totalCount;
        @SerializedName("state")
        @Expose
        private String state;
        @SerializedName("district")
        @Expose
        private String district;
        @SerializedName("userId")
        @Expose
        private String userId;

        public Integer getCorrect() {
            return correct;
        }

        public String getDistrict() {
            return district;
        }

        public String getState() {
            return state;
        }

        public Integer getTotalCount() {
            return totalCount;
        }

        public String getUserId() {
            return userId;
        }

    }
}
