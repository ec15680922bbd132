/*
 * Declares the Room queries on the details table: the rows of one chapter and the rows with a
 * given bookmark value, both ordered by id, plus setting one row's bookmark.
 */
package com.evlador.muwattaimammalikurdu.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.evlador.muwattaimammalikurdu.database.entity.Detail;

import java.util.List;

@Dao
public interface DetailDao {
    @Query("SELECT * FROM details WHERE chapter_id = :chapterId ORDER BY id")
    List<Detail> getDetails(int chapterId);

    @Query("SELECT * FROM details WHERE is_bookmarked = :bookmark ORDER BY id")
    List<Detail> getByBookmark(int bookmark);

    @Query("UPDATE details SET is_bookmarked = :bookmark WHERE id = :detailId")
    void updateBookmark(int bookmark, int detailId);
}
