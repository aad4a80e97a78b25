/*
 * Parcelable holding an update task id and a list of file paths, written and read back in the same
 * order: a string, then a string list. The getter and setter share the list reference with the
 * caller rather than copying it.
 */
package com.brirara.apiservice.aidl.update;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Update Task
 */
public class UpdateTaskInfo implements Parcelable
{
    /** update task id */
    private String taskId;

    /** Which file need update */
    private ArrayList<String> filePathList;

    public UpdateTaskInfo()
    {

    }

    protected UpdateTaskInfo(Parcel in)
    {
        taskId = in.readString();
        // createStringArrayList returns null when a null list was written, so filePathList may be
        // null after unparceling.
        filePathList = in.createStringArrayList();
    }

    public String getTaskId()
    {
        return this.taskId;
    }

    public void setTaskId(String taskId)
    {
        this.taskId = taskId;
    }

    public ArrayList<String> getFilePathList()
    {
        // Returns the stored list itself, so changes the caller makes show up in this object.
        return this.filePathList;
    }

    public void setFilePathList(ArrayList<String> needUpdateFilePathList)
    {
        // Stores the caller's list reference as is, without copying it.
        this.filePathList = needUpdateFilePathList;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(taskId);
        // Must stay second, after taskId, to match the read order in the Parcel constructor.
        dest.writeStringList(filePathList);
    }

    public static final Creator<UpdateTaskInfo> CREATOR = new Creator<UpdateTaskInfo>()
    {
        @Override
        public UpdateTaskInfo createFromParcel(Parcel in)
        {
            return readFromParcel(in);
        }

        @Override
        public UpdateTaskInfo[] newArray(int size)
        {
            return newResultArray(size);
        }

        public UpdateTaskInfo readFromParcel(Parcel in)
        {
            return new UpdateTaskInfo(in);
        }

        public UpdateTaskInfo[] newResultArray(int size)
        {
            return new UpdateTaskInfo[size];
        }
    };
}
