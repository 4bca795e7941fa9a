/*
 * Gson-mapped incidence type with an id and English and Hindi labels. toString reads the "locale"
 * preference on every call and returns the matching label, so the visible text follows the app
 * language while getIncidenceTypeId gives the stable identifier.
 */
package app.model;

import com.dravevik.enetra.app.AppController;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.pref.Prefs;

import java.io.Serializable;

public class IncidenceType implements Serializable {
    @Expose
    @SerializedName("incidence_type_id")
    private Integer incidenceTypeId;

    @Expose
    @SerializedName("incidence_type_en")
    private String incidenceTypeEn;

    @Expose
    @SerializedName("incidence_type_hi")
    private String incidenceTypeHi;


    public Integer getIncidenceTypeId() {
        return this.incidenceTypeId;
    }

    public void setIncidenceTypeEn(String serializedName) {
        this.incidenceTypeEn = serializedName;
    }

    public void setIncidenceTypeHi(String incidenceTypeHi) {
        this.incidenceTypeHi = incidenceTypeHi;
    }

    public void setIncidenceTypeId(Integer incidenceTypeId) {
        this.incidenceTypeId = incidenceTypeId;
    }

    @Override
    public String toString() {
        // English is the default. A locale of "hi" in any letter case, such as "Hi", picks the
        // Hindi label, and any value other than "en" or "hi" keeps English.
        String defaultValue = this.incidenceTypeEn;
        String language = Prefs.getString(AppController.getAppContext(), "locale");
        if (language.equalsIgnoreCase("en")) {
            defaultValue = this.incidenceTypeEn;
        } else if (language.equalsIgnoreCase("hi")) {
            defaultValue = this.incidenceTypeHi;
        }
        return defaultValue;
    }
}
