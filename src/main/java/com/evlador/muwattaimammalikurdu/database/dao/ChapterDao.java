/*
 * Declares the two Room reads on the chapters table: every row ordered by id, or the single row
 * with a given id.
 */
package com.evlador.muwattaimammalikurdu.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.evlador.muwattaimammalikurdu.database.entity.Chapter;

import java.util.List;

@Dao
public interface ChapterDao {
    @Query("SELECT * FROM chapters ORDER BY id")
    List<Chapter> getChapters();

    @Query("SELECT * FROM chapters WHERE id = :chapterId")
    Chapter getChapterById(int chapterId);
}
