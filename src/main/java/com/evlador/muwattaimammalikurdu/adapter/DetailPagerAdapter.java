package com.evlador.muwattaimammalikurdu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m;
import androidx.fragment.app.s;

import com.evlador.muwattaimammalikurdu.database.entity.Detail;
import com.evlador.muwattaimammalikurdu.database.entity.HadeesReferences;
import com.evlador.muwattaimammalikurdu.fontsettings.HadithFragment;

import e.w.d.g;

import java.util.ArrayList;

/**
 * One HadithFragment page per detail, paired by index with its references entry. The page count
 * comes from listDataDetail alone, so referencesList needs at least as many entries.
 */
public final class DetailPagerAdapter extends s {
    private final ArrayList<Detail> listDataDetail;
    private final ArrayList<HadeesReferences> referencesList;

    @Override
    public int a() {
        return this.listDataDetail.size();
    }

    // Always reports the page as changed so pages are rebuilt on data updates
    @Override
    public int a(Object obj) {
        g.b(obj, "object");
        return -2;
    }

    @Override
    public CharSequence a(int i) {
        // The shown number is the stored position plus one, so a detail at position 0 is titled
        // with 1.
        return "حدیث نمبر " + (((Detail) this.listDataDetail.get(i)).getPosition() + 1);
    }

    @Override
    public Fragment c(int i) {
        HadithFragment.Companion companion = HadithFragment.Companion;
        Object obj = this.listDataDetail.get(i);
        g.a(obj, "listDataDetail[position]");
        Detail detail = (Detail) obj;
        // Reads the same index as the detail, so both lists must stay in the same order.
        Object obj2 = this.referencesList.get(i);
        g.a(obj2, "referencesList[position]");
        return companion.newInstance(detail, (HadeesReferences) obj2);
    }

    public DetailPagerAdapter(m fragmentManager, ArrayList<Detail> listDataDetail, ArrayList<HadeesReferences> referencesList) {
        super(fragmentManager);
        g.b(fragmentManager, "fragmentManager");
        g.b(listDataDetail, "listDataDetail");
        g.b(referencesList, "referencesList");
        this.listDataDetail = listDataDetail;
        this.referencesList = referencesList;
    }
}
