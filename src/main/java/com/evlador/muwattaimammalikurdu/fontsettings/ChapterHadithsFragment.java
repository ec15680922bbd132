/*
 * Lists the hadiths of one chapter, given in the arguments along with a numbering offset, and
 * opens the detail screen for the tapped entry. onCreateView runs a fixed sequence: bind the
 * views, request the ad, create the LiveData flag, read the arguments, build the numbered entry
 * list, start the background query, then attach the adapter. The query result arrives later on the
 * main thread, replaces the stored hadith list and sets the flag, whose observer refreshes the
 * adapter. The entry list built from the chapter's hadith count is both the adapter's data and the
 * list sent along with a click.
 */
package com.evlador.muwattaimammalikurdu.fontsettings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.intent.constants.IntentConstants;

import com.evlador.muwattaimammalikurdu.R;
import com.evlador.muwattaimammalikurdu.database.DatabaseProvider;
import com.evlador.muwattaimammalikurdu.database.entity.Chapter;
import com.evlador.muwattaimammalikurdu.database.entity.Detail;
import com.evlador.muwattaimammalikurdu.adapter.ChapterItemAdapter;
import com.evlador.muwattaimammalikurdu.ui.activitys.DetailActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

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

public class ChapterHadithsFragment extends Fragment {

    /**
     * Holds the factory that packs the chapter and offset into the arguments, which readArguments
     * reads back.
     */
    public static final Companion Companion = new Companion();

    private AdView adView;
    private RecyclerView listView;
    /**
     * Replaced wholesale by each non-empty query result; an empty result leaves its previous
     * contents in place.
     */
    private ArrayList<Detail> hadithList = new ArrayList<>();
    /**
     * Built by getHadeesList and shared by the adapter and the click intent, so it is built before
     * initViews attaches the adapter.
     */
    private ArrayList<Chapter> pageList;
    /**
     * Added to each entry's index to give its number; Bundle.getInt yields 0 when the offset key
     * is absent.
     */
    private int pageOffset;
    /**
     * Carries true after a non-empty load and false after an empty one; only true triggers a
     * refresh.
     */
    private MutableLiveData<Boolean> dataAvailable;

    private Chapter chapter;
    private HashMap viewCache;

    // Builds one entry per hadith of the chapter, numbered from the page offset.
    private ArrayList<Chapter> getHadeesList() {
        pageList = new ArrayList<>();
        int pages = chapter.getTotalHadith();
        for (int i = 1; i <= pages; i++) {
            String chapterName = getString(R.string.hadith_number) + i;
            int chapterNumber = pageOffset + i;
            pageList.add(new Chapter(i, chapterName, chapterNumber));
        }
        return pageList;
    }

    @SuppressLint("CheckResult")
    private List<Detail> loadHadiths() {
        // Runs the details query for chapter.getId() on the io scheduler and hands the list to the
        // consumer on the main thread, where setting LiveData with setValue and touching views is
        // allowed.
        Single.fromCallable(new Callable<List<Detail>>() {
            @Override
            public List<Detail> call() {
                Activity activity = getActivity();
                DatabaseProvider database =
                        DatabaseProvider.getInstance(activity != null ? activity.getApplicationContext() : null);
                return database.getDatabase().referenceDao().getDetails(chapter.getId());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Detail>>() {
            @Override
            public void accept(List<Detail> result) {
                if (!result.isEmpty()) {
                    hadithList.clear();
                    hadithList.addAll(result);
                    MutableLiveData<Boolean> liveData = dataAvailable;
                    // If observeDataAvailable has not run, the callback returns without a signal.
                    if (liveData == null) {
                        return;
                    }
                    liveData.setValue(true);

                } else {
                    MutableLiveData<Boolean> liveData = dataAvailable;
                    if (liveData == null) {
                        return;
                    }
                    liveData.setValue(false);

                }
            }
        });
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        refreshUi();
    }

    /**
     * Does nothing while the list has no adapter, as when buildPageList calls it before initViews.
     */
    public final void refreshAdapter() {
        RecyclerView.Adapter adapter = listView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void observeDataAvailable() {
        // The lambda parameter shadows the field and is the emitted value; false is ignored.
        Observer<Boolean> observer = dataAvailable -> {
            if (dataAvailable) {
                refreshAdapter();
            }
        };
        // Must be created before loadHadiths runs, or its callback finds dataAvailable null and
        // drops the result.
        dataAvailable = new MutableLiveData<>();
        // Observation is tied to the fragment's lifecycle, so values reach the observer only while
        // the fragment is at least started.
        dataAvailable.observe(this, observer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        View view = inflater.inflate(R.layout.fragment_chapter_hadiths, container, false);
        // bindViews must come first, because loadAd needs adView and initViews needs
        // listView.
        bindViews(view);
        loadAd();
        observeDataAvailable();
        // Sets chapter before buildPageList builds pageList and before loadHadiths reads
        // chapter.getId(). buildPageList must then run before initViews, so the adapter receives
        // the built list.
        readArguments();
        buildPageList();
        loadHadiths();

        initViews();
        return view;
    }

    private void bindViews(View view) {
        listView = view.findViewById(R.id.listview);
        adView = view.findViewById(R.id.adView);
    }

    private void initViews() {
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.hasFixedSize();
        // The adapter calls back with the tapped entry and its position; only the position is
        // forwarded.
        Function2<Chapter, Integer, Unit> clickListener = (chapters, position) -> {
            onChapterClick(position);
            return Unit.INSTANCE;
        };
        listView.setAdapter(new ChapterItemAdapter(pageList, clickListener));
    }

    private void buildPageList() {
        // Without a chapter the list stays as it was, though readArguments already throws before
        // this point when the chapter is absent.
        if (chapter != null) {
            pageList = getHadeesList();
            refreshAdapter();
        }
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // Missing arguments and a missing chapter both end in the NullPointerException below, so
        // the fragment needs arguments like those newInstance builds.
        Chapter parcelable = arguments != null
                ? (Chapter) arguments.getParcelable(IntentConstants.Companion.getArgChapter())
                : null;
        if (parcelable == null) {
            throw new NullPointerException();
        }
        chapter = parcelable;
        // getArguments() is non-null here, because the check above would otherwise have thrown.
        pageOffset = getArguments().getInt(IntentConstants.Companion.getArgOffset());
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    private void onChapterClick(int position) {
        Intent intent = new Intent(getContext(), DetailActivity.class);

        // The detail screen receives the whole entry list, the chapter and the tapped position
        // together.
        intent.putParcelableArrayListExtra(IntentConstants.Companion.getExtraHadithList(), pageList);
        intent.putExtra(IntentConstants.Companion.getExtraChapter(), chapter);
        intent.putExtra(IntentConstants.Companion.getExtraPosition(), position);
        startActivity(intent);
    }

    public void refreshUi() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * index becomes the offset added to each entry's number in getHadeesList.
         */
        public final ChapterHadithsFragment newInstance(Chapter chapter, int index) {
            ChapterHadithsFragment chapterFragment = new ChapterHadithsFragment();
            Bundle args = new Bundle();
            args.putParcelable(IntentConstants.Companion.getArgChapter(), chapter);
            args.putInt(IntentConstants.Companion.getArgOffset(), index);
            chapterFragment.setArguments(args);
            return chapterFragment;
        }
    }
}
