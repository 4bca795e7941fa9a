/*
 * Top-level response wrapper: "data" holds the permission detail and "success" holds the status
 * flag.
 */
package com.dravevik.enetra.dataRepository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PermissionResponse {
    @Expose
    @SerializedName("data")
    private PermissionDetailResponse detail;
    /**
     * An absent "success" leaves the primitive false, and a null or missing "data" leaves detail
     * null.
     */
    @Expose
    @SerializedName("success")
    private boolean success;

    public PermissionDetailResponse getDetail() {
        return this.detail;
    }

    public boolean getSuccess() {
        return this.success;
    }
}
