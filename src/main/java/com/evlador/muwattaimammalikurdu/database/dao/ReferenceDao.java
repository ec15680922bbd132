/*
 * Declares the Room reads of the refrences table: the rows whose chapter_id matches, ordered by
 * id, or the single row with a given id.
 */
package com.evlador.muwattaimammalikurdu.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.evlador.muwattaimammalikurdu.database.entity.HadeesReferences;

import java.util.List;

@Dao
public interface ReferenceDao {
    @Query("SELECT * FROM refrences WHERE chapter_id = :chapterId ORDER BY id")
    List<HadeesReferences> getReferences(int chapterId);

    @Query("SELECT * FROM refrences WHERE id = :referenceId")
    HadeesReferences getReferencesById(int referenceId);
}
