/*
 * Entity behind the SCAN_RESULT_BEAN table, which can also travel between screens as a Parcelable.
 * Its fourteen fields appear in the same order in the full constructor, the Parcel constructor,
 * writeToParcel and the DAO's Properties. Adding or moving a field therefore means changing all
 * four together, plus the DAO's createTable, bindValues and readEntity.
 */
package com.smart.scan.dao;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One saved scan: the source image, its result and exported files, and what produced it. type is
 * the task name ("AREA", "WORD", "COUNT", ...); contentType tells what the result holds (1, 2 images,
 * 3 text content). Schema version 2 added statisticsType.
 */
@Entity
public class ScanResultBean implements Parcelable {
    /**
     * Null until the first insert, when the DAO sets it to the new row id.
     */
    @Id
    private Long id;
    private String title;
    private String imagePath;
    private String filePath;
    private String resultPath;
    /**
     * Stored in a NOT NULL column, so it reads back as 0 when it was never set.
     */
    private int contentType;
    private String group;
    /**
     * Kept as a plain string; nothing here restricts it to known task names.
     */
    private String type;
    private String featureName;
    private String model;
    private String unit;
    /**
     * A TEXT column that allows NULL, unlike the int and long fields.
     */
    private String statisticsType;
    /**
     * Both times are stored in NOT NULL columns and are 0 when never set; their meaning is up to
     * whoever fills them.
     */
    private long createTime;
    private long updateTime;

    public ScanResultBean(Long id, String title, String imagePath, String filePath, String resultPath, int contentType,
            String group, String type, String featureName, String model, String unit, String statisticsType,
            long createTime, long updateTime) {
        this.id = id;
        this.title = title;
        this.imagePath = imagePath;
        this.filePath = filePath;
        this.resultPath = resultPath;
        this.contentType = contentType;
        this.group = group;
        this.type = type;
        this.featureName = featureName;
        this.model = model;
        this.unit = unit;
        this.statisticsType = statisticsType;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * The DAO's readEntity starts from this constructor and fills each field through its setter.
     */
    public ScanResultBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; any mismatch shifts every later field.
     */
    protected ScanResultBean(Parcel in) {
        // readValue restores a null id, which readLong could not.
        this((Long) in.readValue(Long.class.getClassLoader()), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readLong(), in.readLong());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unlike writeLong, writeValue can write a null id.
        dest.writeValue(id);
        dest.writeString(title);
        dest.writeString(imagePath);
        dest.writeString(filePath);
        dest.writeString(resultPath);
        dest.writeInt(contentType);
        dest.writeString(group);
        dest.writeString(type);
        dest.writeString(featureName);
        dest.writeString(model);
        dest.writeString(unit);
        dest.writeString(statisticsType);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried.
        return 0;
    }

    /**
     * The Parcelable machinery uses this to rebuild beans, including arrays of them.
     */
    public static final Creator<ScanResultBean> CREATOR = new Creator<ScanResultBean>() {
        @Override
        public ScanResultBean createFromParcel(Parcel in) {
            return new ScanResultBean(in);
        }

        @Override
        public ScanResultBean[] newArray(int size) {
            return new ScanResultBean[size];
        }
    };

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getResultPath() {
        return this.resultPath;
    }

    public void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }

    public int getContentType() {
        return this.contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getGroup() {
        return this.group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFeatureName() {
        return this.featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public String getModel() {
        return this.model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getStatisticsType() {
        return this.statisticsType;
    }

    public void setStatisticsType(String statisticsType) {
        this.statisticsType = statisticsType;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
