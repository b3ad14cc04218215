package com.ralvotor.whitelabel.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A video playlist of the reader (stored by Room in video_playlists): its id, name, the kind of
 * videos it holds and when it was made (epoch milliseconds as text).
 */
@Entity(tableName = "video_playlists")
public class VideoPlaylists {
    @PrimaryKey
    @ColumnInfo(name = "id")
    private int id;
    @ColumnInfo(name = "name")
    private String name;
    @ColumnInfo(name = "type")
    private String type;
    @ColumnInfo(name = "created_on")
    private String createdOn;

    public VideoPlaylists(int id, String name, String type, String createdOn) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.createdOn = createdOn;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getCreatedOn() {
        return createdOn;
    }
}
