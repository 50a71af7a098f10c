/*
 * Shows a four-column grid of link entries for one section and tab, with a banner ad below it. The
 * section and tab titles travel in the fragment arguments and are read in onCreate. They are
 * passed to the data manager when the view is built. Each cell shows a name and a bundled drawable
 * icon, and a tap opens the entry's web link in WebActivity.
 */
package com.news.social;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import app.ads.AdManager;

/**
 * 应用列表
 */
public class AppGridFragment extends Fragment {

    /**
     * Titles go into arguments rather than fields, so they survive the system recreating the
     * fragment.
     */
    public static AppGridFragment newInstance(String mainTitle, String tabTitle) {
        AppGridFragment fragment = new AppGridFragment();

        Bundle args = new Bundle();
        args.putString("main_title", mainTitle);
        args.putString("tab_title", tabTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance is retained across configuration changes, so onCreate does not run again on
        // rotation and the title fields keep their values.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mainTitle = getArguments().getString("main_title");
            tabTitle = getArguments().getString("tab_title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the XML are dropped; the
        // fragment manager attaches the view itself.
        View view = inflater.inflate(R.layout.fragment_content, null, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        setupRecyclerView(recyclerView);
        adContainer = (ViewGroup) view.findViewById(R.id.adbanner_container);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The empty check keeps a resume after a pause from adding a second banner to the same
        // container.
        if (adContainer != null && adContainer.getChildCount() == 0) {
            AdManager.getInstance().showBanner(adContainer);
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), 4);
        recyclerView.setLayoutManager(manager);
        // The entry list is parsed from the stored JSON each time the view is created.
        recyclerView.setAdapter(new AppAdapter(AppDataManager.getInstance().loadApps(mainTitle, tabTitle)));
    }

    private String mainTitle;
    private String tabTitle;
    private ViewGroup adContainer;

    /**
     * 应用适配器
     */
    public static class AppAdapter extends RecyclerView.Adapter {
        /**
         * The list handed in from loadApps; it is only read here, never changed.
         */
        private final List<AppInfo> items;

        public AppAdapter(List<AppInfo> items) {
            this.items = items;
        }

        public AppViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_image, null);
            return new AppViewHolder(view);
        }

        public void bindItem(AppViewHolder holder, int position) {
            final AppInfo info = items.get(position);

            // The listener is set on every bind and captures this item, so a recycled cell opens
            // the link of the entry it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebActivity.open(view.getContext(), info.getWebLink());
                }
            });
            holder.bind(info);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates AppViewHolder.
            bindItem((AppViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }
    }

    /**
     * 应用视图
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {

        private final TextView label;
        private final ImageView icon;
        private final Context context;

        public AppViewHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            label = (TextView) itemView.findViewById(R.id.tv);
            icon = (ImageView) itemView.findViewById(R.id.iv);


        }

        public void bind(final AppInfo appInfo) {
            label.setText(appInfo.getAppName());

            // The icon link is treated as the name of a bundled drawable, not a URL, and
            // getIdentifier looks it up in this package.
            int resId = context.getResources().getIdentifier(appInfo.getIconLink(), "drawable", context.getPackageName());
            // 0 means there is no drawable by that name; the icon view is then cleared, so a recycled
            // holder does not keep the previous item's icon.
            if (resId == 0) {
                Picasso.with(itemView.getContext()).cancelRequest(icon);
                icon.setImageDrawable(null);
                return;
            }

            // Picasso loads the resource into the view; loading into a view replaces any earlier
            // request for it.
            Picasso.with(itemView.getContext())
                    .load(resId).into(icon);

        }
    }
}
