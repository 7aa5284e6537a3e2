package com.ixronia.song.model;

import com.google.a.a.a_2;
import com.google.a.a.c;

/**
 * Status is a boxed Integer and stays null until set, so unboxing it unchecked can throw; both
 * update flags are kept as strings.
 */
public class AppUpdateModel {

    @a_2
    @c(a = "status")
    private Integer status;

    @a_2
    @c(a = "force_update")
    private String forceUpdate;

    @a_2
    @c(a = "version_greaterthan_current")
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
