/*
 * Shows the bookmarked details in a RecyclerView with a banner ad, a loading ring and a refresh
 * icon and label. onCreateView runs a fixed sequence: bindViews finds the views and gets the Room
 * database, loadAd and setRefreshListeners use those views, observeHasItems creates the LiveData
 * before loadBookmarks can post to it, and setupList attaches a DetailsAdapter over the shared
 * bookmarks list. loadBookmarks queries bookmarked rows on an io thread and maps each text through
 * ConfigManager, then on the main thread refills bookmarks and sets hasItems, whose observer
 * redraws the list. Tapping the refresh icon or label repeats the load, and tapping a row opens
 * BookmarkDetailActivity.
 */
package com.evlador.muwattaimammalikurdu.fontsettings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlador.muwattaimammalikurdu.R;
import com.evlador.muwattaimammalikurdu.database.AppDatabase;
import com.evlador.muwattaimammalikurdu.database.DatabaseProvider;
import com.evlador.muwattaimammalikurdu.database.entity.Detail;
import com.evlador.muwattaimammalikurdu.adapter.DetailsAdapter;
import com.evlador.muwattaimammalikurdu.ui.activitys.BookmarkDetailActivity;
import com.evlador.muwattaimammalikurdu.config.ConfigManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.ldoublem.loadingviewlib.view.LVCircularRing;

import app.common.intent.constants.IntentConstants;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public final class BookmarksFragment extends Fragment implements View.OnClickListener {
    private HashMap viewCache;
    private AdView adView;
    private ImageView bookmarksImage;
    private TextView bookmarksText;
    /**
     * Shared with the DetailsAdapter built in setupList: the adapter reads this same list object,
     * so it must be refilled in place and never replaced.
     */
    private ArrayList<Detail> bookmarks = new ArrayList<>();
    /**
     * Carries whether any bookmark was loaded; every value set, true or false, makes its observer
     * call refreshList.
     */
    private MutableLiveData<Boolean> hasItems;
    /**
     * Set in bindViews; the background query in loadBookmarks reads it and throws if bindViews has
     * not run.
     */
    private AppDatabase roomDatabase;
    /**
     * Fetched in onCreateView before the first load; while it is null, loadBookmarks sets each
     * detail's text to null.
     */
    private ConfigManager preferences;
    private RecyclerView listView;
    private LVCircularRing loadingRing;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View inflate = layoutInflater.inflate(R.layout.fragment_bookmarks, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        bindViews(inflate);
        loadAd();
        setRefreshListeners();
        ensurePreferences();
        // observeHasItems must come before loadBookmarks so hasItems exists when the result is
        // posted; with a null hasItems the refresh would be skipped.
        observeHasItems();
        loadBookmarks();
        // setupList runs after loadBookmarks starts but before its result lands:
        // observeOn(mainThread) delivers the result in a later main-thread message, after
        // onCreateView returns, so the adapter is attached by then.
        setupList();
        return inflate;
    }

    // Loads bookmarked details in the background and publishes whether any exist
    @SuppressLint("CheckResult")
    private final void loadBookmarks() {
        // getByBookmark(1) selects the bookmarked details; each detail's text is replaced by
        // ConfigManager.getProperty of that text before the list leaves the io thread, so the
        // adapter only sees converted text.
        Single.fromCallable(new Callable<List<Detail>>() {
            @Override
            public final List<Detail> call() {
                AppDatabase database = roomDatabase;
                if (database == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("roomDatabase");
                    throw null;
                }
                List<Detail> list = database.referenceDao().getByBookmark(1);
                for (Detail detail : list) {
                    ConfigManager manager = preferences;
                    detail.setText(manager != null ? manager.getProperty(detail.getText()) : null);
                }
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnError(ErrorLogger.instance).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                handleResult((List<Detail>) obj);
            }

            public final void handleResult(List<Detail> list) {
                Intrinsics.checkExpressionValueIsNotNull(list, "result");
                // Cleared and refilled in place so the adapter, which holds this very list, shows
                // the new rows, or none when no bookmark is left.
                BookmarksFragment.this.bookmarks.clear();
                BookmarksFragment.this.bookmarks.addAll(list);
                MutableLiveData liveData = BookmarksFragment.this.hasItems;
                if (liveData != null) {
                    // Publishes whether any bookmark is held, which triggers the list refresh.
                    liveData.setValue(Boolean.valueOf(!BookmarksFragment.this.bookmarks.isEmpty()));
                }
            }
        });
    }

    private final void loadAd() {
        AdRequest request = new AdRequest.Builder().build();
        AdView adView = this.adView;
        if (adView != null) {
            adView.loadAd(request);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
    }

    private final void observeHasItems() {
        // A new MutableLiveData is made on each onCreateView and observed with the fragment as
        // lifecycle owner, so values are delivered only while the fragment is at least started,
        // and the observer is removed when the fragment is destroyed.
        this.hasItems = new MutableLiveData<>();
        MutableLiveData liveData = this.hasItems;
        if (liveData != null) {
            liveData.observe(this, new Observer<Boolean>() {
                @Override
                public final void onChanged(Boolean bool) {
                    // A null value throws. False refreshes too, so an emptied list shows no rows.
                    if (bool == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    BookmarksFragment.this.refreshList();
                }
            });
        }
    }

    private final void bindViews(View view) {
        // Looks up the list, ad, refresh icon, refresh label and loading ring; a missing id makes
        // its null check throw.
        View findViewById = view.findViewById(R.id.listview);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.listview)");
        this.listView = (RecyclerView) findViewById;
        findViewById = view.findViewById(R.id.adView);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.adView)");
        this.adView = (AdView) findViewById;
        findViewById = view.findViewById(R.id.imgRefresh);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.imgRefresh)");
        this.bookmarksImage = (ImageView) findViewById;
        findViewById = view.findViewById(R.id.txtRefresh);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.txtRefresh)");
        this.bookmarksText = (TextView) findViewById;
        findViewById = view.findViewById(R.id.lvRingp);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.lvRingp)");
        this.loadingRing = (LVCircularRing) findViewById;
        LVCircularRing ring = this.loadingRing;
        if (ring != null) {
            // The ring gets a translucent white base (alpha 100 of 255) and the primary dark
            // colour for its bar.
            ring.setViewColor(Color.argb(100, 255, 255, 255));
            ring = this.loadingRing;
            if (ring != null) {
                ring.setBarColor(ContextCompat.getColor(view.getContext(), R.color.colorPrimaryDark));
                Activity activity = getActivity();
                // The database is fetched through the activity's application context here, so it
                // is ready before loadBookmarks runs its query.
                DatabaseProvider instance = DatabaseProvider.getInstance(activity != null ? activity.getApplicationContext() : null);
                Intrinsics.checkExpressionValueIsNotNull(instance, "DatabaseClient.getInstan\u2026vity?.applicationContext)");
                AppDatabase database = instance.getDatabase();
                Intrinsics.checkExpressionValueIsNotNull(database, "DatabaseClient.getInstan\u2026tionContext).roomDatabase");
                this.roomDatabase = database;
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mLVCircularRing");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mLVCircularRing");
        throw null;
    }

    private final void setRefreshListeners() {
        ImageView imageView = this.bookmarksImage;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imgRefresh");
            throw null;
        }
        // Both the icon and the label route taps to this fragment's onClick, which reloads
        // bookmarks.
        imageView.setOnClickListener(this);
        TextView textView = this.bookmarksText;
        if (textView != null) {
            textView.setOnClickListener(this);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("txtRefresh");
            throw null;
        }
    }

    private final void setupList() {
        RecyclerView recyclerView = this.listView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listview");
            throw null;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView = this.listView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listview");
            throw null;
        }
        recyclerView.hasFixedSize();
        recyclerView = this.listView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listview");
            throw null;
        }
        // The adapter is built with the application context, so a fragment with no activity throws
        // NullPointerException here instead.
        Activity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        Context applicationContext = activity.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "activity!!.applicationContext");

        // Opens the tapped bookmark
        final class DetailClickListener extends Lambda implements Function2 {
            /**
             * Arity 2 matches the Function2 that DetailsAdapter passes each row; invoke unboxes
             * the position, which onDetailClick ignores, and opens the detail.
             */
            DetailClickListener() {
                super(2);
            }

            @Override
            public Object invoke(Object detail, Object position) {
                onDetailClick((Detail) detail, ((Number) position).intValue());
                return Unit.INSTANCE;
            }

            public final void onDetailClick(Detail detail, int position) {
                Intrinsics.checkParameterIsNotNull(detail, "detail");
                openDetail(detail);
            }
        }
        // A new adapter is attached on each call; refreshList later notifies whichever adapter is
        // attached.
        recyclerView.setAdapter(new DetailsAdapter(applicationContext, this.bookmarks, new DetailClickListener()));
    }

    /**
     * Fetches the ConfigManager once and reuses it; loadBookmarks reads the field directly rather
     * than through this method.
     */
    private final ConfigManager ensurePreferences() {
        if (this.preferences == null) {
            this.preferences = ConfigManager.getInstance();
        }
        return this.preferences;
    }

    private final void openDetail(Detail detail) {
        // The tapped Detail travels as an extra under IntentConstants.ArgKeys.detailsKey; when the
        // fragment has no activity, nothing is started.
        Intent intent = new Intent(getActivity(), BookmarkDetailActivity.class);
        intent.putExtra(IntentConstants.ArgKeys.detailsKey, detail);
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Empties viewCache when one exists; onDestroyView calls it.
     */
    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Redraws every row from bookmarks; before setupList has attached an adapter this does
     * nothing, and before bindViews it throws.
     */
    public final void refreshList() {
        RecyclerView recyclerView = this.listView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listview");
            throw null;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the refresh icon and label reload; a null view or any other id returns without
        // loading.
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if ((valueOf == null || valueOf.intValue() != R.id.imgRefresh) && (valueOf == null || valueOf.intValue() != R.id.txtRefresh)) {
            return;
        }
        loadBookmarks();
    }
}
