package com.evlador.muwattaimammalikurdu.fontsettings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m;
import androidx.fragment.app.u;
import androidx.lifecycle.o;
import androidx.lifecycle.p;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlador.muwattaimammalikurdu.R;
import com.evlador.muwattaimammalikurdu.adapter.ChapterListAdapter;
import com.evlador.muwattaimammalikurdu.config.ConfigManager;
import com.evlador.muwattaimammalikurdu.database.DatabaseClient;
import com.evlador.muwattaimammalikurdu.database.entities.Chapter;
import com.google.android.gms.ads.AdView;
import com.ldoublem.loadingviewlib.view.LVCircularRing;

import e.s;
import e.w.c.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Lists the chapters. Tapping one opens ChapterListFragment2 with the summed page ids of the
 * chapters before it, and the refresh icon or text reloads the list.
 */
public class ChapterListFragment extends Fragment implements View.OnClickListener {
    private LVCircularRing mLVCircularRing;

    private HashMap cachedViews;
    private RecyclerView listView;
    private AdView adView;
    private TextView txtRefresh;
    private ImageView imgRefresh;
    /**
     * This instance is passed to the adapter in setupRecyclerView; loadChapters refills it in
     * place and never reassigns it.
     */
    private ArrayList<Chapter> chapters = new ArrayList<>();
    /**
     * Stays null until observeDataChanges runs, so every post to it is null-checked.
     */
    private o<Boolean> dataChanged;
    private ConfigManager settings;

    private void bindViews(View view) {
        listView = view.findViewById(R.id.listview);
        adView = view.findViewById(R.id.adView);

        imgRefresh = view.findViewById(R.id.imgRefresh);
        txtRefresh = view.findViewById(R.id.txtRefresh);
        mLVCircularRing = view.findViewById(R.id.lvRingp);
        mLVCircularRing.setViewColor(Color.argb(100, 0xff, 0xff, 0xff));
        mLVCircularRing.setBarColor(R.color.colorPrimaryDark);
    }

    @Override
    public void R() {
        super.R();
        clearCachedViews();
    }

    @SuppressLint("CheckResult")
    private void loadChapters() {
        // Reads every chapter and sets each one's page id from the settings value stored under its
        // chapter id.
        d.b.b_2.a(new Callable<List<Chapter>>() {
            @Override
            public List<Chapter> call() {
                Activity activity = ChapterListFragment.this.e();
                // With no activity, null is passed as the context.
                DatabaseClient db = DatabaseClient.getInstance(activity != null ? activity.getApplicationContext() : null);
                List<Chapter> data = db.getDatabase().chapterDao().getChapters();
                for (Chapter chapter : data) {
                    ConfigManager config = settings;
                    // Without settings, every page id is set to null.
                    chapter.setPageId(config != null ? config.getProperty(chapter.getChapterId()) : null);
                }
                return data;
            }
        }).b(d.b.l.a_2.a()).a(d.b.f.b.a_2.a()).b(new d.b.i.c_2() {
            @Override
            public void a(Object value) {
                List<Chapter> result = (List<Chapter>) value;
                // An empty result keeps the chapters already shown and posts false, so the adapter
                // is not refreshed.
                if (!result.isEmpty()) {
                    chapters.clear();
                    chapters.addAll(result);
                    if (dataChanged != null) {
                        dataChanged.a(true);
                    }
                } else {
                    if (dataChanged != null) {
                        dataChanged.a(false);
                    }
                }
            }
        });
    }

    private ConfigManager initSettings() {
        if (settings == null) {
            settings = ConfigManager.getInstance();
        }
        return settings;
    }

    private void setupAds() {
        com.google.android.gms.ads.d_2 adRequest = new com.google.android.gms.ads.d_2.a_2().a();
        adView.a(adRequest);
    }

    private void setupClickListeners() {
        imgRefresh.setOnClickListener(this);
        txtRefresh.setOnClickListener(this);
    }

    private void setupRecyclerView() {
        listView.setLayoutManager(new LinearLayoutManager(m()));
        listView.hasFixedSize();
        listView.setAdapter(new ChapterListAdapter(chapters, new c_2() {
            @Override
            public Object a(Object chapter, Object position) {
                openChapter((Chapter) chapter, ((Number) position).intValue());
                return s.a;
            }
        }));
    }

    private void openChapter(Chapter chapter, int position) {
        // For example, page ids 3, 5 and 2 with position 2 give a start of 8.
        int pageStart = countPagesBefore(position);
        ChapterListFragment2 fragment = ChapterListFragment2.factory.newInstance(chapter, pageStart);
        androidx.fragment.app.d_2 activity = e();
        if (activity != null) {
            m fragmentManager = activity.h();
            if (fragmentManager != null) {
                u transaction = fragmentManager.b();
                if (transaction != null) {
                    transaction = transaction.a(R.id.frm_container, fragment, "HadithFragment");
                    if (transaction != null) {
                        transaction = transaction.a((String) null);
                        if (transaction != null) {
                            transaction.a();
                        }
                    }
                }
            }
        }
    }

    // Sums the page counts of the chapters before the given position
    private int countPagesBefore(int position) {
        int total = 0;
        // Reads index - 1, so position 0 gives 0; a position past chapters.size() throws
        // IndexOutOfBoundsException.
        for (int index = 1; index <= position; index++) {
            total += chapters.get(index - 1).getPageId();
        }
        return total;
    }

    private void observeDataChanges() {
        p<Boolean> observer = new p<Boolean>() {
            @Override
            public void a(Boolean changed) {
                // Unboxing a posted null would throw NullPointerException.
                if (changed) {
                    refreshAdapter();
                }
            }
        };
        dataChanged = new o<>();
        dataChanged.a(this, observer);
    }

    /**
     * bindViews must come first because the later steps use its fields. observeDataChanges must
     * run before loadChapters, or the result is never signalled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_chapter_list, container, false);
        bindViews(view);
        setupAds();
        setupClickListeners();
        initSettings();
        observeDataChanges();
        // The adapter is built after this call over the same list, and the observer refreshes it
        // once data arrives.
        loadChapters();
        setupRecyclerView();
        return view;
    }

    public void clearCachedViews() {
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null && (view.getId() == R.id.imgRefresh || view.getId() == R.id.txtRefresh)) {
            loadChapters();
        }
    }

    /**
     * Requires listView to be bound. Does nothing while no adapter is set.
     */
    public final void refreshAdapter() {
        RecyclerView.g adapter = listView.getAdapter();
        if (adapter != null) {
            adapter.d();
        }
    }
}
