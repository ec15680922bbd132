/*
 * Feeds a pager with one HadithFragment page per Detail, built from the detail and the
 * HadeesReferences entry at the same index. FragmentStatePagerAdapter asks getCount for the page
 * total, getItem for a new fragment whenever a page must be created, and getPageTitle for its
 * label; both lists are held by reference and read in step.
 */
package com.evlador.muwattaimammalikurdu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evlador.muwattaimammalikurdu.database.entity.Detail;
import com.evlador.muwattaimammalikurdu.database.entity.HadeesReferences;
import com.evlador.muwattaimammalikurdu.fontsettings.HadithFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class DetailPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<Detail> listDataDetail;
    /**
     * Read at the same positions as listDataDetail, so it needs at least as many entries; with
     * fewer, getItem throws IndexOutOfBoundsException for pages past its end.
     */
    private final ArrayList<HadeesReferences> referencesList;

    @Override
    public int getCount() {
        return this.listDataDetail.size();
    }

    // Always reports the page as changed so pages are rebuilt on data updates
    @Override
    public int getItemPosition(Object obj) {
        Intrinsics.checkParameterIsNotNull(obj, "object");
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // The inner parentheses add 1 before string concatenation, so a detail numbered 0 is
        // labelled 1 and one numbered 41 is labelled 42, after the fixed prefix.
        return "حدیث نمبر " + (((Detail) this.listDataDetail.get(i)).getNumber() + 1);
    }

    @Override
    public Fragment getItem(int i) {
        HadithFragment.Factory companion = HadithFragment.factory;
        Object obj = this.listDataDetail.get(i);
        Intrinsics.checkExpressionValueIsNotNull(obj, "listDataDetail[position]");
        Detail detail = (Detail) obj;
        Object obj2 = this.referencesList.get(i);
        Intrinsics.checkExpressionValueIsNotNull(obj2, "referencesList[position]");
        return companion.newInstance(detail, (HadeesReferences) obj2);
    }

    public DetailPagerAdapter(FragmentManager fragmentManager, ArrayList<Detail> listDataDetail, ArrayList<HadeesReferences> referencesList) {
        super(fragmentManager);
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
        Intrinsics.checkParameterIsNotNull(listDataDetail, "listDataDetail");
        Intrinsics.checkParameterIsNotNull(referencesList, "referencesList");
        this.listDataDetail = listDataDetail;
        this.referencesList = referencesList;
    }
}
