/*
 * Parcelable record for one EasyTouch entry: a title, the package and class names of its target, a
 * display priority and a locked flag. writeToParcel, CREATOR.readItem and readFromParcel all use
 * the same field order, and IEasyTouch relies on that order when it moves items between client and
 * service.
 */
package com.brirara.apiservice.aidl.easytouch;

import android.os.Parcel;
import android.os.Parcelable;

public class EasyTouchItem implements Parcelable {

    /**
     * 名称
     */
    private String title;
    /**
     * 包名
     */
    private String packageName;
    /**
     * 全类名
     */
    private String className;
    /**
     * 显示优先级
     */
    private int showIndex;
    /**
     * 锁定状态, true:锁定, false:解锁
     */
    private boolean locked;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format; readItem and readFromParcel read the
        // fields in the same order, so adding or reordering a field means changing all three
        // methods together.
        dest.writeString(title);
        dest.writeString(packageName);
        dest.writeString(className);
        dest.writeInt(showIndex);
        // locked is sent as 1 or 0, and both readers treat only 1 as true.
        dest.writeInt(locked ? 1 : 0);
    }

    public static final Creator<EasyTouchItem> CREATOR = new Creator<EasyTouchItem>() {
        @Override
        public EasyTouchItem createFromParcel(Parcel source) {
            return readItem(source);
        }

        @Override
        public EasyTouchItem[] newArray(int size) {
            return newItemArray(size);
        }

        // Builds a new item from the parcel's current position, reading the fields in
        // writeToParcel's order.
        public EasyTouchItem readItem(Parcel source) {
            EasyTouchItem info = new EasyTouchItem();
            info.title = source.readString();
            info.packageName = source.readString();
            info.className = source.readString();
            info.showIndex = source.readInt();
            info.locked = source.readInt() == 1;
            return info;
        }

        public EasyTouchItem[] newItemArray(int size) {
            return new EasyTouchItem[size];
        }
    };

    /**
     * Refills this existing object from a parcel in the same order as readItem, for callers that
     * reuse an instance instead of creating a new one.
     */
    public void readFromParcel(Parcel _reply) {
        title = _reply.readString();
        packageName = _reply.readString();
        className = _reply.readString();
        showIndex = _reply.readInt();
        locked = _reply.readInt() == 1;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String menuTitle) {
        this.title = menuTitle;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
