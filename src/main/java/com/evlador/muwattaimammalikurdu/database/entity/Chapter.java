/*
 * Holds one chapter row for Room and lets it travel between screens as a Parcelable. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them (id, title, count),
 * so the two must change together.
 */
package com.evlador.muwattaimammalikurdu.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of the chapters table. The title is stored encrypted and is decrypted in place by the
 * screens that show it.
 */
@Entity(tableName = "chapters")
public class Chapter implements Parcelable {
    @PrimaryKey
    @ColumnInfo(name = "id")
    private final int id;
    /**
     * This is null when the name column is NULL; Parcel's writeString and readString carry the
     * null through a parcel.
     */
    @ColumnInfo(name = "name")
    private String title;
    /**
     * The DAO reads a NULL num_of_hadees as 0. ChapterHadithsFragment also fills this field with a
     * shifted entry number instead of a count.
     */
    @ColumnInfo(name = "num_of_hadees")
    private final int totalHadith;

    public Chapter(int id, String title, int totalHadith) {
        this.id = id;
        this.title = title;
        this.totalHadith = totalHadith;
    }

    protected Chapter(Parcel in) {
        // Delegates to the main constructor. Java evaluates the arguments left to right, so the
        // reads come back in the order they were written.
        this(in.readInt(), in.readString(), in.readInt());
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotalHadith() {
        return totalHadith;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(totalHadith);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Chapter> CREATOR = new Creator<Chapter>() {
        @Override
        public Chapter createFromParcel(Parcel in) {
            return new Chapter(in);
        }

        @Override
        public Chapter[] newArray(int size) {
            return new Chapter[size];
        }
    };
}
