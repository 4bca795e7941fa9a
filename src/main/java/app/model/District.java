/*
 * Gson-mapped district with a number and English and Hindi names. toString reads the "locale"
 * preference on every call, so a language change shows up the next time the district is rendered.
 */
package app.model;

import com.dravevik.enetra.app.AppController;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.pref.Prefs;

import java.io.Serializable;

public class District implements Serializable {
    @Expose
    @SerializedName("DIST_NO")
    private Integer distNo;

    @Expose
    @SerializedName("DIST_NAME_EN")
    private String distNameEn;

    @Expose
    @SerializedName("DIST_NAME_HI")
    private String distNameHi;


    public Integer getDistNo() {
        return this.distNo;
    }

    public void setDistNameEn(String serializedName) {
        this.distNameEn = serializedName;
    }

    public void setDistNameHi(String distNameHi) {
        this.distNameHi = distNameHi;
    }

    public void setDistNo(Integer distNo) {
        this.distNo = distNo;
    }

    @Override
    public String toString() {
        // Any locale other than "en" or "hi" falls back to the English name, and the comparison
        // ignores case, so "Hi" also picks Hindi.
        String defaultValue = this.distNameEn;
        String language = Prefs.getString(AppController.getAppContext(), "locale");
        if (language.equalsIgnoreCase("en")) {
            defaultValue = this.distNameEn;
        } else if (language.equalsIgnoreCase("hi")) {
            defaultValue = this.distNameHi;
        }
        return defaultValue;
    }
}
