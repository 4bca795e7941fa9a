/*
 * Holds one permission record that Gson deserializes from JSON, exposing each value only through
 * getters. The JSON keys mix PascalCase, camelCase and snake_case, so each field names its key
 * explicitly. Renaming a Java field keeps the mapping, but changing a key string breaks it. There
 * are no setters or constructors, so fields are filled only by reflection, and any key absent from
 * the JSON leaves its field null. @Expose matters only to a Gson built to require it; a plain new
 * Gson() maps all fields regardless.
 */
package com.dravevik.enetra.dataRepository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PermissionDetailResponse {
    @SerializedName("ACName")
    @Expose
    private String acName;

    @SerializedName("CandidateName")
    @Expose
    private String candidateName;

    @SerializedName("current_status")
    @Expose
    private String currentStatus;

    @SerializedName("DistrictName")
    @Expose
    private String districtName;

    @SerializedName("locationName")
    @Expose
    private String locationName;

    @SerializedName("officer_degi")
    @Expose
    private String officerDegi;

    @SerializedName("officer_name")
    @Expose
    private String officerName;

    @SerializedName("PartyName")
    @Expose
    private String partyName;

    /**
     * Dates stay as the raw strings sent by the server; nothing here parses or checks their
     * format.
     */
    @SerializedName("PermissionAppliedDate")
    @Expose
    private String permissionAppliedDate;

    @SerializedName("PermissionFrom")
    @Expose
    private String permissionFrom;

    @SerializedName("PermissionTill")
    @Expose
    private String permissionTill;

    @SerializedName("permission_action_date")
    @Expose
    private String permissionActionDate;

    @SerializedName("permission_name")
    @Expose
    private String permissionName;

    @SerializedName("StateName")
    @Expose
    private String stateName;

    public String getAcName() {
        return acName;
    }

    public String getCandidateName() {
        return candidateName;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getOfficerDegi() {
        return officerDegi;
    }

    public String getOfficerName() {
        return officerName;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPermissionAppliedDate() {
        return permissionAppliedDate;
    }

    public String getPermissionFrom() {
        return permissionFrom;
    }

    public String getPermissionTill() {
        return permissionTill;
    }

    public String getPermissionActionDate() {
        return permissionActionDate;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public String getStateName() {
        return stateName;
    }
}
