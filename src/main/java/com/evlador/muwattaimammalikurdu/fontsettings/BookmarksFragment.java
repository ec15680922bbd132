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

import androidx.fragment.app.Fragment;
import androidx.lifecycle.o;
import androidx.lifecycle.p;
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
import com.google.android.gms.ads.d_2;
import com.ldoublem.loadingviewlib.view.LVCircularRing;

import e.s;
import e.w.d.g;
import e.w.d.h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shows bookmarked details and reloads them when the refresh image or text is tapped.
 */
public final class BookmarksFragment extends Fragment implements View.OnClickListener {
    private HashMap viewCache;
    private AdView adView;
    private ImageView bookmarksImage;
    private TextView bookmarksText;
    /**
     * The same list object is handed to the DetailsAdapter, so results are copied into it rather
     * than swapping it for a new list.
     */
    private ArrayList<Detail> bookmarks = new ArrayList<>();
    private o<Boolean> hasItems;
    private AppDatabase roomDatabase;
    private ConfigManager preferences;
    private RecyclerView listView;
    private LVCircularRing loadingRing;

    @Override
    public void R() {
        super.R();
        clearCache();
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        g.b(layoutInflater, "inflater");
        super.a(layoutInflater, viewGroup, bundle);
        View inflate = layoutInflater.inflate(2131427382, viewGroup, false);
        g.a(inflate, "view");
        // The order matters. bindViews sets adView, the refresh views and roomDatabase, which the
        // next calls throw without. Preferences and hasItems must exist before results arrive.
        bindViews(inflate);
        loadAd();
        setRefreshListeners();
        ensurePreferences();
        observeHasItems();
        loadBookmarks();
        setupList();
        return inflate;
    }

    // Loads bookmarked details in the background and publishes whether any exist
    @SuppressLint("CheckResult")
    private final void loadBookmarks() {
        d.b.b_2.a(new Callable<List<Detail>>() {
            @Override
            public final List<Detail> call() {
                AppDatabase database = roomDatabase;
                if (database == null) {
                    g.c("roomDatabase");
                    throw null;
                }
                // Only details whose bookmark flag is 1 are loaded. Each text is converted with
                // preferences, or set to null when none are present.
                List<Detail> list = database.detailDao().getByBookmark(1);
                for (Detail detail : list) {
                    ConfigManager manager = preferences;
                    detail.setText(manager != null ? manager.convertText(detail.getText()) : null);
                }
                return list;
            }
        }).b(d.b.l.a_2.a()).a(d.b.f.b.a_2.a()).a(ErrorLogger.instance).b(new d.b.i.c_2() {
            @Override
            public void a(Object obj) {
                handleResult((List<Detail>) obj);
            }

            public final void handleResult(List<Detail> list) {
                g.a(list, "result");
                if (!list.isEmpty()) {
                    // Cleared and refilled in place so the adapter, which holds this very list,
                    // shows the new rows.
                    BookmarksFragment.this.bookmarks.clear();
                    BookmarksFragment.this.bookmarks.addAll(list);
                }
                o liveData = BookmarksFragment.this.hasItems;
                if (liveData != null) {
                    // Publishes true only when at least one bookmark is held, which triggers the
                    // list refresh.
                    liveData.a(Boolean.valueOf(!BookmarksFragment.this.bookmarks.isEmpty()));
                }
            }
        });
    }

    private final void loadAd() {
        d_2 request = new d_2.a_2().a();
        AdView adView = this.adView;
        if (adView != null) {
            adView.a(request);
        } else {
            g.c("adView");
            throw null;
        }
    }

    private final void observeHasItems() {
        // Created before loadBookmarks runs so the result can be published. When it is null the
        // result is stored without any refresh.
        this.hasItems = new o<>();
        o liveData = this.hasItems;
        if (liveData != null) {
            liveData.a(this, new p<Boolean>() {
                @Override
                public final void a(Boolean bool) {
                    // A null value throws. False leaves the list as it is, so only true refreshes
                    // it.
                    if (bool == null) {
                        g.a();
                        throw null;
                    }
                    if (bool.booleanValue()) {
                        BookmarksFragment.this.refreshList();
                    }
                }
            });
        }
    }

    /**
     * Also opens the database here, falling back to a null context when the fragment has no
     * activity. loadBookmarks throws if roomDatabase is still unset.
     */
    private final void bindViews(View view) {
        View findViewById = view.findViewById(R.id.listview);
        g.a(findViewById, "view.findViewById(R.id.listview)");
        this.listView = (RecyclerView) findViewById;
        findViewById = view.findViewById(R.id.adView);
        g.a(findViewById, "view.findViewById(R.id.adView)");
        this.adView = (AdView) findViewById;
        findViewById = view.findViewById(R.id.imgRefresh);
        g.a(findViewById, "view.findViewById(R.id.imgRefresh)");
        this.bookmarksImage = (ImageView) findViewById;
        findViewById = view.findViewById(R.id.txtRefresh);
        g.a(findViewById, "view.findViewById(R.id.txtRefresh)");
        this.bookmarksText = (TextView) findViewById;
        findViewById = view.findViewById(R.id.lvRingp);
        g.a(findViewById, "view.findViewById(R.id.lvRingp)");
        this.loadingRing = (LVCircularRing) findViewById;
        // A missing loading ring throws before roomDatabase is assigned.
        LVCircularRing ring = this.loadingRing;
        if (ring != null) {
            ring.setViewColor(Color.argb(100, 255, 255, 255));
            ring = this.loadingRing;
            if (ring != null) {
                ring.setBarColor(2131034186);
                Activity activity = e();
                DatabaseProvider instance = DatabaseProvider.getInstance(activity != null ? activity.getApplicationContext() : null);
                g.a(instance, "DatabaseClient.getInstan\u2026vity?.applicationContext)");
                AppDatabase database = instance.getDatabase();
                g.a(database, "DatabaseClient.getInstan\u2026tionContext).roomDatabase");
                this.roomDatabase = database;
                return;
            }
            g.c("mLVCircularRing");
            throw null;
        }
        g.c("mLVCircularRing");
        throw null;
    }

    private final void setRefreshListeners() {
        ImageView imageView = this.bookmarksImage;
        if (imageView == null) {
            g.c("imgRefresh");
            throw null;
        }
        imageView.setOnClickListener(this);
        TextView textView = this.bookmarksText;
        if (textView != null) {
            textView.setOnClickListener(this);
        } else {
            g.c("txtRefresh");
            throw null;
        }
    }

    private final void setupList() {
        RecyclerView recyclerView = this.listView;
        if (recyclerView == null) {
            g.c("listview");
            throw null;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(m()));
        recyclerView = this.listView;
        if (recyclerView == null) {
            g.c("listview");
            throw null;
        }
        recyclerView.hasFixedSize();
        recyclerView = this.listView;
        if (recyclerView == null) {
            g.c("listview");
            throw null;
        }
        // A missing activity throws here, so the list is set up only while the fragment is
        // attached.
        Activity activity = e();
        if (activity == null) {
            g.a();
            throw null;
        }
        g.a(activity, "activity!!");
        Context applicationContext = activity.getApplicationContext();
        g.a(applicationContext, "activity!!.applicationContext");

        // Opens the tapped bookmark
        final class DetailClickListener extends h implements e.w.c.c_2 {
            DetailClickListener() {
                super(2);
            }

            @Override
            public Object a(Object detail, Object position) {
                onDetailClick((Detail) detail, ((Number) position).intValue());
                return s.a;
            }

            public final void onDetailClick(Detail detail, int position) {
                g.b(detail, "detail");
                openDetail(detail);
            }
        }
        // The adapter receives the application context and shares the bookmarks list with this
        // fragment.
        recyclerView.setAdapter(new DetailsAdapter(applicationContext, this.bookmarks, new DetailClickListener()));
    }

    private final ConfigManager ensurePreferences() {
        if (this.preferences == null) {
            this.preferences = ConfigManager.getInstance();
        }
        return this.preferences;
    }

    /**
     * Passes the whole detail as an extra. Nothing starts while the fragment has no activity.
     */
    private final void openDetail(Detail detail) {
        Intent intent = new Intent(e(), BookmarkDetailActivity.class);
        intent.putExtra(c.a.a.a.a_2.o.f(), detail);
        Activity activity = e();
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Does nothing when no adapter has been set yet.
     */
    public final void refreshList() {
        RecyclerView recyclerView = this.listView;
        if (recyclerView == null) {
            g.c("listview");
            throw null;
        }
        RecyclerView.g adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.d();
        }
    }

    @Override
    public void onClick(View view) {
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        // Only the refresh image and text reload. Other views and a null view are ignored.
        if ((valueOf == null || valueOf.intValue() != R.id.imgRefresh) && (valueOf == null || valueOf.intValue() != R.id.txtRefresh)) {
            return;
        }
        loadBookmarks();
    }
}
