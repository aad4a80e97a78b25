package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Encapsulates the inputs of various jobs
 */
public class JobInfo implements Parcelable {

    /***    Type of Job to perform     */
    private JobType jobType;

    /***    List of items passed according to the Job type        */
    private List<TaggedValue> items;

    public JobInfo() {
    }

    /**
     * The list is kept by reference, not copied, so later changes made by the caller show through
     * here.
     */
    public JobInfo(final JobType jobType, final List<TaggedValue> items) {
        this.jobType = jobType;
        this.items = items;
    }

    /***    Parcelable interface requires CREATOR object         */
    public static final Creator<JobInfo> CREATOR = new Creator<JobInfo>() {
        @Override
        public JobInfo createFromParcel(final Parcel source) {
            return new JobInfo(source);
        }

        @Override
        public JobInfo[] newArray(final int size) {
            return new JobInfo[size];
        }
    };

    /**
     * Order must match writeToParcel: job type first, then the list. readArrayList always yields
     * an ArrayList, whatever List type was sent, or null if null was written.
     */
    protected JobInfo(final Parcel in) {
        this.jobType = in.readParcelable(JobType.class.getClassLoader());
        this.items = in.readArrayList(TaggedValue.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(this.jobType, flags);
        // Each element is written with Parcel.writeValue, so every element must be a type Parcel
        // can write.
        dest.writeList(this.items);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Function used to retrieve the job type
     *
     * @return The type of the Job to perform
     */
    public JobType getJobType() {
        return this.jobType;
    }

    /**
     * Function used to set the job type
     *
     * @param jobType The type of the Job to perform
     */
    public void setJobType(final JobType jobType) {
        this.jobType = jobType;
    }

    /**
     * Function used to retrieve the list of input parameters necessary to perform the Job
     *
     * @return A List of tagged values according to the type of Job
     */
    public List<TaggedValue> getItems() {
        return this.items;
    }

    /**
     * Function used to set the list of input parameters necessary to perform the Job
     *
     * @param items A List of tagged values according to the type of Job
     */
    public void setItems(final List<TaggedValue> items) {
        this.items = items;
    }


}
