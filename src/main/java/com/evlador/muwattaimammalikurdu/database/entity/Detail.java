/*
 * Carries one details row for Room and between screens as a Parcelable. Four fields go through the
 * constructor, and the bookmark is set separately, both when the DAO reads a row and when a parcel
 * is read. writeToParcel writes id, chapterId, number, text, then bookmark, and the parcel
 * constructor reads them back in that same order.
 */
package com.evlador.muwattaimammalikurdu.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One hadith, a row of the details table. Its number is the hadith's 0-based place in the book and
 * the id of its row in refrences; its text is stored encrypted.
 */
@Entity(tableName = "details")
public class Detail implements Parcelable {
    @PrimaryKey
    @ColumnInfo(name = "id")
    private final int id;
    @ColumnInfo(name = "chapter_id")
    private final int chapterId;
    /**
     * This field is stored in the reference_id column, despite its name.
     */
    @ColumnInfo(name = "reference_id")
    private final int number;
    @ColumnInfo(name = "detail")
    private String text;
    /**
     * setBookmark changes only this object. The stored row changes only through
     * DetailDao.updateBookmark.
     */
    @ColumnInfo(name = "is_bookmarked")
    private int bookmark;

    public Detail(int id, int chapterId, int number, String text) {
        this.id = id;
        this.chapterId = chapterId;
        this.number = number;
        this.text = text;
    }

    protected Detail(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt(), in.readString());
        // Read after the constructor call, because bookmark is the fifth value written and is not
        // a constructor parameter.
        bookmark = in.readInt();
    }

    public int getId() {
        return id;
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getBookmark() {
        return bookmark;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(chapterId);
        dest.writeInt(number);
        dest.writeString(text);
        dest.writeInt(bookmark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Detail> CREATOR = new Creator<Detail>() {
        @Override
        public Detail createFromParcel(Parcel in) {
            return new Detail(in);
        }

        @Override
        public Detail[] newArray(int size) {
            return new Detail[size];
        }
    };
}
