/*
 * Gson envelope for the notification feed: a success flag and a list of notifications. Each
 * notification has an English and a Hindi title and text, plus a creation time kept as a string.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationResponse {
    @Expose
    @SerializedName("success")
    private Boolean success;

    /**
     * Null rather than empty when the key is missing, so callers must check it.
     */
    @Expose
    @SerializedName("notifications")
    private List<Notification> notifications = null;


    public List<Notification> getNotifications() {
        return notifications;
    }

    public Boolean getSuccess() {
        return success;
    }


    /**
     * Every getter returns the raw string, so choosing the Hindi or English pair and parsing
     * createdAt are left to the caller.
     */
    public class Notification{
        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("title_hindi")
        private String titleHindi;

        @Expose
        @SerializedName("text")
        private String text;

        @Expose
        @SerializedName("text_hindi")
        private String textHindi;

        @Expose
        @SerializedName("created_at")
        private String createdAt;

        public String getCreatedAt() {
            return createdAt;
        }

        public String getText() {
            return text;
        }

        public String getTextHindi() {
            return textHindi;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleHindi() {
            return titleHindi;
        }
    }
}
