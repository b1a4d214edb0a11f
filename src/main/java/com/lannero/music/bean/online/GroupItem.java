package com.lannero.music.bean.online;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * 分组 (专辑分类、歌手分类、精选栏目). type tells the kind of group (3 artist, 4 and 10 album);
 * orderIndex is the display position a screen gives it, and a GroupItem used as Comparator sorts
 * groups by it, smallest first.
 */
public class GroupItem implements Parcelable, Comparator<GroupItem> {
    protected long id;
    protected String name;
    protected int type;
    protected int orderIndex;

    public GroupItem() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    @Override
    public int compare(GroupItem item1, GroupItem item2) {
        return Integer.compare(item1.orderIndex, item2.orderIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeInt(this.orderIndex);
    }

    protected GroupItem(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.type = in.readInt();
        this.orderIndex = in.readInt();
    }

    public static final Creator<GroupItem> CREATOR = new Creator<GroupItem>() {
        @Override
        public GroupItem createFromParcel(Parcel source) {
            return new GroupItem(source);
        }

        @Override
        public GroupItem[] newArray(int size) {
            return new GroupItem[size];
        }
    };
}
