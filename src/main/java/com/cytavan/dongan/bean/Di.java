/*
 * Bundles two string lists and one DeviceInfo value behind getter and setter pairs. The class
 * implements Serializable, so DeviceInfo must also be serializable for an instance to serialize.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class Di implements Serializable {
    /**
     * The field names start with a capital letter, and the accessors follow the usual get/set
     * prefix on those names.
     */
    private List<String> AlbumNames;
    private List<String> LastLoginSerialCode;
    private DeviceInfo DeviceInfo;

    public List<String> getAlbumNames() {
        return AlbumNames;
    }

    /**
     * The parameter name differs from the field in case only, so a plain assignment without this.
     * is unambiguous.
     */
    public void setAlbumNames(List<String> albumNames) {
        AlbumNames = albumNames;
    }

    public List<String> getLastLoginSerialCode() {
        return LastLoginSerialCode;
    }

    public void setLastLoginSerialCode(List<String> lastLoginSerialCode) {
        LastLoginSerialCode = lastLoginSerialCode;
    }

    /**
     * The fully qualified return type names the same class as the field's declared type.
     */
    public com.cytavan.dongan.bean.DeviceInfo getDeviceInfo() {
        return DeviceInfo;
    }

    public void setDeviceInfo(com.cytavan.dongan.bean.DeviceInfo deviceInfo) {
        DeviceInfo = deviceInfo;
    }
}
