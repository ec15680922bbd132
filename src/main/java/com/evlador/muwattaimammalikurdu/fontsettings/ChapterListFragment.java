/*
 * Shows the chapter table in a RecyclerView with a banner ad and a styled loading ring.
 * onCreateView binds the views, fetches ConfigManager, creates the dataChanged LiveData and starts
 * a background load. That load fills the shared chapters list on the main thread and posts true to
 * dataChanged, whose observer calls notifyDataSetChanged on an adapter built over that same list
 * object. A tap reaches openChapter through the adapter callback, which derives a starting hadith
 * offset from the loaded list and swaps in ChapterHadithsFragment with a back-stack entry.
 */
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlador.muwattaimammalikurdu.R;
import com.evlador.muwattaimammalikurdu.adapter.ChapterListAdapter;
import com.evlador.muwattaimammalikurdu.config.ConfigManager;
import com.evlador.muwattaimammalikurdu.database.DatabaseProvider;
import com.evlador.muwattaimammalikurdu.database.entity.Chapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ldoublem.loadingviewlib.view.LVCircularRing;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Lists the chapters. Tapping one opens ChapterHadithsFragment with the summed hadith counts of the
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
     * This same list instance is handed to ChapterListAdapter, so loadChapters must change it with
     * clear and addAll rather than assign a new list, or the adapter would keep showing the old
     * one.
     */
    private ArrayList<Chapter> chapters = new ArrayList<>();
    /**
     * Created in observeDataChanges before loadChapters starts; true triggers refreshAdapter,
     * while false, posted for an empty result, leaves the list untouched.
     */
    private MutableLiveData<Boolean> dataChanged;
    /**
     * Filled lazily by initSettings and read from the io thread inside loadChapters, so it must be
     * set before the load starts.
     */
    private ConfigManager settings;

    private void bindViews(View view) {
        listView = view.findViewById(R.id.listview);
        adView = view.findViewById(R.id.adView);

        imgRefresh = view.findViewById(R.id.imgRefresh);
        txtRefresh = view.findViewById(R.id.txtRefresh);
        mLVCircularRing = view.findViewById(R.id.lvRingp);
        // The ring's track is white at alpha 100 of 255, about 39% opaque, beneath a bar in the
        // theme's primary dark color.
        mLVCircularRing.setViewColor(Color.argb(100, 0xff, 0xff, 0xff));
        mLVCircularRing.setBarColor(ContextCompat.getColor(view.getContext(), R.color.colorPrimaryDark));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }

    @SuppressLint("CheckResult")
    private void loadChapters() {
        // Reads every chapter and decrypts each one's stored title in place.
        Single.fromCallable(new Callable<List<Chapter>>() {
            @Override
            public List<Chapter> call() {
                Activity activity = ChapterListFragment.this.getActivity();
                // getActivity returns null once the fragment is detached, which can happen before
                // this io task runs; in that case null is passed as the context.
                DatabaseProvider db = DatabaseProvider.getInstance(activity != null ? activity.getApplicationContext() : null);
                List<Chapter> data = db.getDatabase().chapterDao().getChapters();
                for (Chapter chapter : data) {
                    ConfigManager config = settings;
                    // Without settings, every title is set to null.
                    chapter.setTitle(config != null ? config.getProperty(chapter.getTitle()) : null);
                }
                return data;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object value) {
                List<Chapter> result = (List<Chapter>) value;
                // An empty result keeps the previous chapters, so a reload that returns nothing
                // does not blank the list.
                if (!result.isEmpty()) {
                    chapters.clear();
                    chapters.addAll(result);
                    if (dataChanged != null) {
                        dataChanged.setValue(true);
                    }
                } else {
                    if (dataChanged != null) {
                        dataChanged.setValue(false);
                    }
                }
            }
        });
    }

    /**
     * Returns the cached ConfigManager and fetches the singleton only on the first call.
     */
    private ConfigManager initSettings() {
        if (settings == null) {
            settings = ConfigManager.getInstance();
        }
        return settings;
    }

    private void setupAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void setupClickListeners() {
        imgRefresh.setOnClickListener(this);
        txtRefresh.setOnClickListener(this);
    }

    /**
     * Runs after loadChapters has started; the load is asynchronous and refreshes this adapter
     * through dataChanged once rows arrive, so this order still shows the data.
     */
    private void setupRecyclerView() {
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.hasFixedSize();
        // The adapter calls back with a Kotlin Function2 that receives the chapter and its boxed
        // position, and must return Unit.
        listView.setAdapter(new ChapterListAdapter(chapters, new Function2() {
            @Override
            public Object invoke(Object chapter, Object position) {
                openChapter((Chapter) chapter, ((Number) position).intValue());
                return Unit.INSTANCE;
            }
        }));
    }

    private void openChapter(Chapter chapter, int position) {
        // For example, hadith counts 3, 5 and 2 with position 2 give a start of 8.
        int pageStart = countPagesBefore(position);
        ChapterHadithsFragment fragment = ChapterHadithsFragment.Companion.newInstance(chapter, pageStart);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (transaction != null) {
                    // Replaces whatever fragment is in content_frame under the tag
                    // "HadithFragment"; adding to the back stack lets Back return to this list.
                    transaction = transaction.replace(R.id.content_frame, fragment, "HadithFragment");
                    if (transaction != null) {
                        transaction = transaction.addToBackStack((String) null);
                        if (transaction != null) {
                            transaction.commit();
                        }
                    }
                }
            }
        }
    }

    // Sums the hadith counts of the chapters before the given position
    private int countPagesBefore(int position) {
        // Position 0 gives 0. Indices run from 1 so that get(index - 1) covers chapters 0 to
        // position - 1. A position greater than chapters.size() throws IndexOutOfBoundsException.
        int total = 0;
        for (int index = 1; index <= position; index++) {
            total += chapters.get(index - 1).getTotalHadith();
        }
        return total;
    }

    private void observeDataChanges() {
        Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean changed) {
                // changed is unboxed here, so a posted null would throw; loadChapters posts only
                // true or false.
                if (changed) {
                    refreshAdapter();
                }
            }
        };
        // Created before loadChapters is called so the load's result has somewhere to go; the
        // fragment itself is the lifecycle owner.
        dataChanged = new MutableLiveData<>();
        dataChanged.observe(this, observer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_chapter_list, container, false);
        bindViews(view);
        setupAds();
        setupClickListeners();
        // Must come before loadChapters, whose io task reads settings; without it every title
        // would be set to null.
        initSettings();
        observeDataChanges();
        loadChapters();
        setupRecyclerView();
        return view;
    }

    /**
     * Empties cachedViews if it exists; onDestroyView calls it.
     */
    public void clearCachedViews() {
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    @Override
    public void onClick(View view) {
        // Both the refresh icon and the refresh text reload the chapters; clicks on any other view
        // are ignored.
        if (view != null && (view.getId() == R.id.imgRefresh || view.getId() == R.id.txtRefresh)) {
            loadChapters();
        }
    }

    public final void refreshAdapter() {
        // Does nothing until setupRecyclerView has attached an adapter.
        RecyclerView.Adapter adapter = listView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
