/*
 * Carries one update task's outcome as a Parcelable so it can cross Binder: its task id, error
 * code, error message and failing file name. writeToParcel and the Parcel constructor must handle
 * the four fields in the same order, string, int, string, string. Adding or reordering a field
 * means changing both places together.
 */
package com.brirara.apiservice.aidl.update;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The update result for an update task
 */
public class UpdateResult implements Parcelable
{
    /**
     * Task id
     */
    private String taskId;

    /**
     * Error code
     */
    private int errorCode;

    /**
     * Error message
     */
    private String errorMsg;

    /**
     * Error file name
     */
    private String errorFileName;

    public String getTaskId()
    {
        return taskId;
    }

    public void setTaskId(String updateTaskId)
    {
        this.taskId = updateTaskId;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }

    public String getErrorFileName()
    {
        return errorFileName;
    }

    public void setErrorFileName(String errorFileName)
    {
        this.errorFileName = errorFileName;
    }

    public UpdateResult()
    {

    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, and strings written as null
     * come back as null.
     */
    protected UpdateResult(Parcel in)
    {
        taskId = in.readString();
        errorCode = in.readInt();
        errorMsg = in.readString();
        errorFileName = in.readString();
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(taskId);
        dest.writeInt(errorCode);
        dest.writeString(errorMsg);
        dest.writeString(errorFileName);
    }
    /**
     * Parcel and typed-list helpers use this static field to rebuild instances, and both overrides
     * delegate to the helper methods below.
     */
    public static final Creator<UpdateResult> CREATOR = new Creator<UpdateResult>()
    {
        @Override
        public UpdateResult createFromParcel(Parcel in)
        {
            return readFromParcel(in);
        }

        @Override
        public UpdateResult[] newArray(int size)
        {
            return newResultArray(size);
        }

        public UpdateResult readFromParcel(Parcel in)
        {
            return new UpdateResult(in);
        }

        public UpdateResult[] newResultArray(int size)
        {
            return new UpdateResult[size];
        }
    };
}
