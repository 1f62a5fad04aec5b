/*
 * Holds a device's id, name and publish status, with equality and hashing based only on the id.
 */
package rtc;

public class Device {
    protected String id;
    protected String name;
    protected DeviceStatus status;
    /**
     * Null id and name become empty strings, so a device built with no id is not valid(). setId
     * does not map null this way.
     */
    protected Device(String id, String name, DeviceStatus status)
    {
        this.id = id == null ? "" : id;
        this.name = name == null ? "" : name;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    /**
     * @return 设备状态
     */
    public DeviceStatus getStatus() {
        return status;
    }

    public void setStatus(DeviceStatus status) {
        this.status = status;
    }

    /**
     * @return id是否有效
     */
    public boolean valid()
    {
        // Both a null id, possible through setId(null), and "" count as invalid.
        return id != null && !id.isEmpty();
    }

    @Override
    public boolean equals(Object obj)
    {
        // Non-Device arguments, including null, are unequal. Otherwise two devices with the same
        // id are equal whatever their name or status.
        Device dev = obj instanceof Device ? (Device) obj : null;
        if(dev == null)
        {
            return false;
        }

        return dev.getId().equals(this.getId());
    }

    @Override
    public int hashCode()
    {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "Device: id=" + id + ",status=" + status + ",name=" + name;
    }

    /**
     * 设备状态: <br>
     * none 默认状态,对音视频无影响 <br>
     * ready 已加入,但未推流 <br>
     * published 已发布 <br>
     * muted 发布暂停 <br>
     */
    public enum DeviceStatus {
        none,
        ready,
        published,
        muted
    }
}
