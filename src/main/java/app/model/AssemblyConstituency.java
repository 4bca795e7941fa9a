/*
 * Gson-mapped assembly constituency record holding a number and English and Hindi names. toString
 * picks which name to return from the stored "locale" preference, so anything that renders the
 * object through toString follows the app language.
 */
package app.model;

import com.dravevik.enetra.app.AppController;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.pref.Prefs;

import java.io.Serializable;

public class AssemblyConstituency implements Serializable {
    @Expose
    @SerializedName("AC_NO")
    private Integer acNo;

    @Expose
    @SerializedName("AC_NAME_EN")
    private String acNameEn;

    @Expose
    @SerializedName("AC_NAME_HI")
    private String acNameHi;


    public Integer getAcNo() {
        return this.acNo;
    }

    public void setAcNameEn(String serializedName) {
        this.acNameEn = serializedName;
    }

    public void setAcNameHi(String acNameHi) {
        this.acNameHi = acNameHi;
    }

    public void setAcNo(Integer acNo) {
        this.acNo = acNo;
    }

    @Override
    public String toString() {
        // The English name is the default, so any locale other than "en" or "hi" still shows
        // English. Matching ignores case, so "HI" selects the Hindi name.
        String defaultValue = this.acNameEn;
        String language = Prefs.getString(AppController.getAppContext(), "locale");
        if (language.equalsIgnoreCase("en")) {
            defaultValue = this.acNameEn;
        } else if (language.equalsIgnoreCase("hi")) {
            defaultValue = this.acNameHi;
        }
        return defaultValue;
    }
}
