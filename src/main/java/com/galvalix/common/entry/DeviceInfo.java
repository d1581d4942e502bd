/*
 * Describes the client device for XStream, which writes it as a device_info element with a numeric
 * device type, model name, system name and unique identifier as snake_case children.
 */
package com.galvalix.common.entry;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("device_info")
public class DeviceInfo {

    /**
     * An int, so it reads 0 if never set, and XStream writes it as decimal text.
     */
    @XStreamAlias("device_type")
    private int deviceType;

    @XStreamAlias("model_name")
    private String modelName;

    @XStreamAlias("system_name")
    private String systemName;

    @XStreamAlias("unique_identifier")
    private String uniqueIdentifier;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }
}
