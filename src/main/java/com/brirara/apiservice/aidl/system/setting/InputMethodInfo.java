/*
 * Carries the description of one input method between processes as a Parcelable. writeToParcel
 * flattens twelve fields in a fixed order. CREATOR's createInfo builds a new object and
 * readFromParcel overwrites this one, and both read the fields back in that same order. The
 * getters and setters only store and return the fields. Adding, removing or reordering a field has
 * to be done in all three places at once, or every later value is read from the wrong position.
 */
package com.brirara.apiservice.aidl.system.setting;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入法信息
 * 
 */
public class InputMethodInfo implements Parcelable {

    /**
     * 输入法id
     */
    private String id;
    
    /**
     * 输入法包名
     */
    private String packageName;
    
    /**
     * 服务名称
     */
    private String serviceName;
    
    /**
     * 类名
     */
    private String className;
    
    /**
     * 输入法设置界面
     */
    private String settingsActivity;
    
    /**
     * 缩短的类名
     */
    private String shortClassName;
    
    /**
     * 权限
     */
    private String permission;
    
    /**
     * 子类总数
     */
    private int subtypeCount;

    /**
     * 是否已启用输入法
     */
    private boolean enabled;
    
    /**
     * 名字
     */
    private String label;

    /**
     * 子类展示名称
     */
    private String subtypeDisplayName;
    
    /**
     * 子类展示名称集合
     */
    private List<String> subtypeDisplayNames = new ArrayList<String>();


    /**
     * writeToParcel writes only strings and ints, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name to rebuild an InputMethodInfo from a parcel;
     * createFromParcel and newArray hand off to the two helpers below.
     */
    public static final Creator<InputMethodInfo> CREATOR = new Creator() {

        @Override
        public Object createFromParcel(Parcel arg0) {
            return createInfo(arg0);
        }

        @Override
        public Object[] newArray(int arg0) {
            return newInfoArray(arg0);
        }

        // Builds a fresh object through the setters, reading fields in exactly the order
        // writeToParcel wrote them.
        public InputMethodInfo createInfo(Parcel in) {
            InputMethodInfo info = new InputMethodInfo();
            info.setId(in.readString());
            info.setPackageName(in.readString());
            info.setServiceName(in.readString());

            info.setClassName(in.readString());
            info.setSettingsActivity(in.readString());
            info.setShortClassName(in.readString());
            info.setPermission(in.readString());
            info.setSubtypeCount(in.readInt());
            // Only 1 reads back as true, which matches the 1 and 0 that writeToParcel writes for
            // the flag.
            info.setEnabled((in.readInt() == 1) ? true : false);
            info.setLabel(in.readString());
            info.setSubtypeDisplayName(in.readString());

            // Fills the list that the new object's field initializer already created, instead of
            // allocating another one.
            in.readStringList(info.getSubtypeDisplayNames());

            return info;
        }

        public InputMethodInfo[] newInfoArray(int size) {
            return new InputMethodInfo[size];
        }
    };

    /**
     * The order here is the wire format: the seven strings, subtypeCount, the enabled flag, the
     * two remaining strings and the list last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(packageName);
        dest.writeString(serviceName);
        dest.writeString(className);

        dest.writeString(settingsActivity);
        dest.writeString(shortClassName);
        dest.writeString(permission);
        dest.writeInt(subtypeCount);
        // A boolean is sent as an int, with 1 for true and 0 for false.
        dest.writeInt(enabled ? 1 : 0);
        dest.writeString(label);
        dest.writeString(subtypeDisplayName);
        
        // The list is written as a count followed by each string, so it has to stay the last field
        // on both the writing and the reading side.
        dest.writeStringList(subtypeDisplayNames);
    }

    /**
     * Overwrites the fields of this existing object instead of creating a new one, using the same
     * order as writeToParcel and createInfo.
     */
    public void readFromParcel(Parcel _reply) {
        id = _reply.readString();
        packageName = _reply.readString();
        serviceName = _reply.readString();
        className = _reply.readString();
        settingsActivity = _reply.readString();
        shortClassName = _reply.readString();
        permission = _reply.readString();
        subtypeCount = _reply.readInt();
        enabled = _reply.readInt() == 1 ? true : false;
        label = _reply.readString();
        subtypeDisplayName = _reply.readString();
        // Reuses the current subtypeDisplayNames list, so a caller that got it earlier from
        // getSubtypeDisplayNames sees the new contents.
        _reply.readStringList(subtypeDisplayNames);
    }
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSettingsActivity() {
        return settingsActivity;
    }

    public void setSettingsActivity(String settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    public String getShortClassName() {
        return shortClassName;
    }

    public void setShortClassName(String shortClassName) {
        this.shortClassName = shortClassName;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    /**
     * subtypeCount is stored as given; nothing here ties it to the size of subtypeDisplayNames.
     */
    public int getSubtypeCount() {
        return subtypeCount;
    }

    public void setSubtypeCount(int subtypeCount) {
        this.subtypeCount = subtypeCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSubtypeDisplayName() {
        return subtypeDisplayName;
    }

    public void setSubtypeDisplayName(String subtypeDisplayName) {
        this.subtypeDisplayName = subtypeDisplayName;
    }
    
    /**
     * Returns the live list rather than a copy, so changes made through it are what writeToParcel
     * later sends.
     */
    public List<String> getSubtypeDisplayNames() {
        return subtypeDisplayNames;
    }

    /**
     * Replaces the list object itself; a later readFromParcel fills whatever list was set here.
     */
    public void setSubtypeDisplayNames(List<String> subtypeDisplayNames) {
        this.subtypeDisplayNames = subtypeDisplayNames;
    }

}
