/*
 * Maps one refrences row for Room: one int id, one int from the chapter_id column and three
 * strings. ReferenceDaoImpl builds it through the five-argument constructor, and the setters let
 * the three string fields be replaced on the same object.
 */
package com.evlador.muwattaimammalikurdu.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The three reference lines of one hadith, a row of the refrences table; its id is the hadith's
 * number. The lines are stored encrypted.
 */
@Entity(tableName = "refrences")
public class HadeesReferences {
    @PrimaryKey
    @ColumnInfo(name = "id")
    private final int refId;
    /**
     * Despite the field name, this holds the row's chapter_id value, the same value
     * ReferenceDao.getReferences filters on.
     */
    @ColumnInfo(name = "chapter_id")
    private final int hadeesId;
    @ColumnInfo(name = "refrence")
    private String hadeesRef1;
    @ColumnInfo(name = "hadees_type")
    private String hadeesRef2;
    /**
     * Only the three text fields are non-final; refId and hadeesId are fixed at construction.
     */
    @ColumnInfo(name = "hadees_detail_refrence")
    private String hadeesRef3;

    public HadeesReferences(int refId, int hadeesId, String hadeesRef1, String hadeesRef2, String hadeesRef3) {
        this.refId = refId;
        this.hadeesId = hadeesId;
        this.hadeesRef1 = hadeesRef1;
        this.hadeesRef2 = hadeesRef2;
        this.hadeesRef3 = hadeesRef3;
    }

    public int getRefId() {
        return refId;
    }

    public int getHadeesId() {
        return hadeesId;
    }

    public String getHadeesRef1() {
        return hadeesRef1;
    }

    public void setHadeesRef1(String hadeesRef1) {
        this.hadeesRef1 = hadeesRef1;
    }

    public String getHadeesRef2() {
        return hadeesRef2;
    }

    public void setHadeesRef2(String hadeesRef2) {
        this.hadeesRef2 = hadeesRef2;
    }

    public String getHadeesRef3() {
        return hadeesRef3;
    }

    public void setHadeesRef3(String hadeesRef3) {
        this.hadeesRef3 = hadeesRef3;
    }
}
