/*
 * Describes one local video and carries it between screens as a Parcelable. The full constructor
 * takes its arguments in the same order writeToParcel writes them, so the parcel constructor can
 * forward its reads straight to it. Only id, path and size have setters. duration and the text
 * fields can only be set through a constructor.
 */
package com.eldero.zhixueu.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地视频（媒体库一行或刚录好的文件）；选中结果以 "result_video" 经 Intent 传回
 */
public class VideoInfo implements Parcelable {
    private int id;
    private String title;
    private String album;
    private String artist;
    private String displayName;
    private String mimeType;
    private String path;
    private long size;
    private long duration;

    /**
     * Leaves every String null and every number zero until the setters fill them in.
     */
    public VideoInfo() {
    }

    public VideoInfo(int id, String title, String album, String artist, String displayName, String mimeType,
                     String path, long size, long duration) {
        this.id = id;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.path = path;
        this.size = size;
        this.duration = duration;
    }

    protected VideoInfo(Parcel in) {
        // Java evaluates arguments from left to right, so the reads run id, title, album, artist,
        // displayName, mimeType, path, size, duration. That is the exact order in writeToParcel.
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readLong(), in.readLong());
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(album);
        dest.writeString(artist);
        dest.writeString(displayName);
        dest.writeString(mimeType);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeLong(duration);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }
}
