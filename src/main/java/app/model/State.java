/*
 * Gson-mapped state with a string code and English and Hindi names. toString shows the name
 * matching the saved "locale" preference (English for any other value), and getStCode gives the
 * code that identifies the state.
 */
package app.model;

import com.dravevik.enetra.app.AppController;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.pref.Prefs;

import java.io.Serializable;

public class State implements Serializable {
    /**
     * A String, unlike the Integer numbers on district and constituency, so any letters or leading
     * zeros in the JSON code are kept.
     */
    @Expose
    @SerializedName("ST_CODE")
    private String stCode;

    @Expose
    @SerializedName("ST_NAME")
    private String stName;

    @Expose
    @SerializedName("ST_NAME_HI")
    private String stNameHi;


    public String getStCode() {
        return this.stCode;
    }

    public void setStCode(String stCode) {
        this.stCode = stCode;
    }

    public void setStName(String serializedName) {
        this.stName = serializedName;
    }

    public void setStNameHi(String stNameHi) {
        this.stNameHi = stNameHi;
    }
    @Override
    public String toString() {
        String defaultValue = this.stName;
        String language = Prefs.getString(AppController.getAppContext(), "locale");
        if (language.equalsIgnoreCase("en")) {
            defaultValue = this.stName;
        } else if (language.equalsIgnoreCase("hi")) {
            defaultValue = this.stNameHi;
        }
        return defaultValue;
    }
}
