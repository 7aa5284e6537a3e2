/*
 * Gson target for an app update check reply, holding a status and two string flags taken from
 * "force_update" and "version_greaterthan_current".
 */
package com.ixronia.song.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppUpdateModel {

    @Expose
    @SerializedName("status")
    private Integer status;

    @Expose
    @SerializedName("force_update")
    private String forceUpdate;

    @Expose
    @SerializedName("version_greaterthan_current")
    private String versionGreaterthanCurrent;

    public String getForceUpdate() {
        return forceUpdate;
    }

    public Integer getStatus() {
        return status;
    }

    public String getVersionGreaterthanCurrent() {
        return versionGreaterthanCurrent;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setVersionGreaterthanCurrent(String versionGreaterthanCurrent) {
        this.versionGreaterthanCurrent = versionGreaterthanCurrent;
    }
}
