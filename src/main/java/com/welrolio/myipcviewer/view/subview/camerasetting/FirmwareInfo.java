/*
 * Mutable holder for one firmware update entry. Every string starts empty and available starts
 * false, so unset fields read as "" rather than null.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

class FirmwareInfo {
    FirmwareInfo(FirmwareUpgradeFragment fragment) {
        this.fragment = fragment;
        available = false;
        url = "";
        versionNumber = "";
        description = "";
        version = "";
    }

    public boolean available;
    public String url;
    public String versionNumber;
    public String description;
    public String version;

    final FirmwareUpgradeFragment fragment;
}
