/*
 * Update-check result: whether a newer version exists, its numeric id, name and description, a
 * force flag, download URL and free-form extra parameters.
 */
package com.velsarix.calltogether.coredata.network.dto.common;

import java.util.HashMap;

public class UpdateInfo {
    public boolean hasLatestVersion;
    public int latestVersionId;
    public String latestVersionName;
    public String latestVersionDesc;
    public boolean forceUpdate;
    public String downloadUrl;
    public HashMap<String, Object> extParam;

}
