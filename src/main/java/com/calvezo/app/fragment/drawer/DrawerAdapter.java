/*
 * Builds the navigation drawer's rows from the drawer menu resource. Each enabled menu item
 * becomes a featured, normal or optional DrawerItem, chosen by its group, and is kept in mItems.
 * mFilteredItems holds the items whose isEnabled currently returns true, and every position-based
 * method reads that list. notifyDataSetChanged refilters before the list redraws, so a change in
 * API state can add or remove rows. Each of the three row types has its own layout and binder, and
 * a row's dividers depend on the types of its neighbours.
 */
package com.calvezo.app.fragment.drawer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvezo.android.menu.MenuBuilder;
import com.calvezo.app.R;
import com.calvezo.app.api.API;
import com.calvezo.view.util.TextViewUtils;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;

import java.util.ArrayList;
import java.util.List;

class DrawerAdapter extends BaseAdapter {

    /**
     * View type values must stay within 0 to VIEW_COUNT - 1, because ListView uses them to index
     * its pools of recycled views; getViewTypeCount reports VIEW_COUNT.
     */
    private static final int VIEW_ITEM_FEATURED = 0;
    private static final int VIEW_ITEM_NORMAL = 1;
    private static final int VIEW_ITEM_OPTIONAL = 2;
    private static final int VIEW_COUNT = 3;

    /**
     * Filled once from the menu in the constructor; later refreshes only rebuild mFilteredItems.
     */
    private final List<DrawerItem> mItems = new ArrayList<DrawerItem>();
    /**
     * Replaced by a new list on each filterItems call; adapter positions index into this list, not
     * into mItems.
     */
    private List<DrawerItem> mFilteredItems = new ArrayList<DrawerItem>();

    private final LayoutInflater mInflater;

    DrawerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);

        // Serves as the Menu that the resource is inflated into; loadItemsFromMenu then reads the
        // items back from it.
        MenuBuilder menu = new MenuBuilder(context);

        MenuInflater menuInflater = new MenuInflater(context);
        menuInflater.inflate(R.menu.drawer, menu);

        loadItemsFromMenu(menu);

        // Must run before the list first calls getCount, otherwise the adapter would report no
        // rows.
        filterItems();
    }
    
    /**
     * Keeps the items whose isEnabled is true right now. The menu's enabled flag is read once in
     * loadItemsFromMenu, but this check runs again on every refresh.
     */
    private void filterItems() {
        mFilteredItems = FluentIterable.from(mItems)
                .filter(new Predicate<DrawerItem>() {
                    @Override
                    public boolean apply(DrawerItem input) {
                        return input.isEnabled();
                    }
                })
                .toList();
    }

    @Override
    public void notifyDataSetChanged() {
        // Refilters first, so the ListView sees the new count and items when super triggers the
        // redraw.
        filterItems();
        super.notifyDataSetChanged();
    }

    private void loadItemsFromMenu(Menu menu) {
        for (int i = 0, count = menu.size(); i < count; ++i) {
            MenuItem item = menu.getItem(i);
            // Items disabled in the menu resource are dropped for good and never reach filtering.
            if (!item.isEnabled()) {
                continue;
            }
            DrawerItem drawerItem = createDrawerItem(item);
            // Items outside the three drawer groups get null from createDrawerItem and are
            // skipped.
            if (drawerItem != null) {
                mItems.add(drawerItem);
            }
        }
    }

    private DrawerItem createDrawerItem(MenuItem item) {
        DrawerItem drawerItem = null;
        switch (item.getGroupId()) {
            case R.id.drawer_group_featured:
                CharSequence title = item.getTitle();
                CharSequence titleCondensed = item.getTitleCondensed();
                // The condensed title serves as description only when it differs from the title
                CharSequence description = null;
                // For example, title "Live" with condensed title "Live" leaves description null
                // and the binder hides it, while a condensed title "Watch now" becomes the
                // description.
                if (titleCondensed != null && !titleCondensed.equals(title)) {
                    description = titleCondensed;
                }
                drawerItem = new DrawerItem.Featured(item.getItemId(), title, description, item.getIcon());
                break;
            case R.id.drawer_group_primary:
                drawerItem = new DrawerItem(item.getItemId(), item.getTitle(), item.getIcon());
                break;
            case R.id.drawer_group_secondary:
                drawerItem = new DrawerItem.Optional(item.getItemId(), item.getTitle(), item.getIcon());
                break;
        }
        return drawerItem;
    }

    @Override
    public int getCount() {
        return mFilteredItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mFilteredItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself; lookups by menu item id go through getPositionById.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        DrawerItem item = (DrawerItem) getItem(position);
        // Featured is tested before Optional; anything else, including a plain DrawerItem, gets
        // the normal type.
        return (item instanceof DrawerItem.Featured) ? VIEW_ITEM_FEATURED : (item instanceof DrawerItem.Optional) ? VIEW_ITEM_OPTIONAL : VIEW_ITEM_NORMAL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        switch (getItemViewType(position)) {
            case VIEW_ITEM_FEATURED: {
                view = getViewItemFeatured(position, convertView, parent);
                break;
            }

            case VIEW_ITEM_OPTIONAL: {
                view = getViewItemOptional(position, convertView, parent);
                break;
            }

            case VIEW_ITEM_NORMAL: {
                view = getViewItemNormal(position, convertView, parent);
                break;
            }

            // getItemViewType only returns the three constants above, so this branch is not
            // reached.
            default:
                view = null;
                break;
        }
        return view;
    }

    private View getViewItemFeatured(int position, View convertView, ViewGroup parent) {
        // A recycled convertView here always comes from the same view type, because ListView pools
        // views by getItemViewType.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.drawer_item_featured, parent, false);
        }
        FeaturedItemViewBinder.bind(convertView, (DrawerItem.Featured) getItem(position), isLastFeatured(position));
        return convertView;
    }

    /**
     * True when the next row exists and is not featured. For rows [F, F, N], position 1 gives true
     * and position 0 gives false. A featured row at the very end gives false, so its divider stays
     * visible.
     */
    private boolean isLastFeatured(int position) {
        int next = position + 1;
        return next < getCount() && !(getItem(next) instanceof DrawerItem.Featured);
    }

    private View getViewItemNormal(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.drawer_item_normal, parent, false);
        }
        NormalItemViewBinder.bind(convertView, (DrawerItem) getItem(position), getItemDividerPosition(position));
        return convertView;
    }

    /**
     * START when the previous row is featured, END when the next row is optional, otherwise
     * NORMAL. END is checked last and wins: for [F, N, O], position 1 first becomes START, then
     * END.
     */
    private NormalItemViewBinder.Position getItemDividerPosition(int position) {
        NormalItemViewBinder.Position dividerPosition = NormalItemViewBinder.Position.NORMAL;
        int topPosition = position - 1;
        int bottomPosition = position + 1;
        if (topPosition >= 0 && getItem(topPosition) instanceof DrawerItem.Featured) {
            dividerPosition = NormalItemViewBinder.Position.START;
        }
        if (bottomPosition < getCount() && getItem(bottomPosition) instanceof DrawerItem.Optional) {
            dividerPosition = NormalItemViewBinder.Position.END;
        }
        return dividerPosition;
    }

    private View getViewItemOptional(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.drawer_item_optional, parent, false);
        }
        OptionalItemViewBinder.bind(convertView, (DrawerItem) getItem(position));
        return convertView;
    }

    public int getPositionById(int id) {
        // Returns -1 for id 0, for an empty list and for items currently filtered out, so callers
        // must check the result before using it as a position.
        if (id == 0 || mFilteredItems.isEmpty()) return -1;
        for (int index = 0, size = mFilteredItems.size(); index < size; index++) {
            DrawerItem item = mFilteredItems.get(index);
            // If an id appears more than once, the first matching row wins.
            if (item != null && item.getId() == id) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Each binder caches its row's child views in a ViewHolder stored as the view's tag, so
     * findViewById runs only when a row is first bound.
     */
    private static class FeaturedItemViewBinder {

        private static void bind(View view, DrawerItem.Featured item, boolean isLast) {
            ViewHolder vh = (ViewHolder) view.getTag();
            if (vh == null) {
                vh = new ViewHolder();
                view.setTag(vh);

                vh.title = (TextView) view.findViewById(R.id.title);
                vh.description = (TextView) view.findViewById(R.id.description);
                vh.icon = (ImageView) view.findViewById(R.id.icon);
                vh.divider = view.findViewById(R.id.divider);
            }
            // The divider separates featured rows from one another and is hidden under the last
            // one before a non-featured row.
            vh.divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
            vh.icon.setImageDrawable(item.getIcon());
            vh.title.setText(item.getTitle());
            vh.description.setText(item.getDescription());
            // A null or empty description collapses that line with GONE, so the title stands
            // alone.
            vh.description.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);
        }

        private static class ViewHolder {
            private ImageView icon;
            private TextView title;
            private TextView description;
            private View divider;
        }
    }

    private static class NormalItemViewBinder {

        private static enum Position {
            START, NORMAL, END
        }

        private static void bind(View view, DrawerItem item, Position position) {
            ViewHolder vh = (ViewHolder) view.getTag();
            if (vh == null) {
                vh = new ViewHolder();
                view.setTag(vh);

                vh.title = (TextView) view.findViewById(R.id.title);
                vh.icon = (ImageView) view.findViewById(R.id.icon);
                vh.dividerTop = view.findViewById(R.id.divider_top);
                vh.dividerBottom = view.findViewById(R.id.divider_bottom);
            }
            vh.icon.setImageDrawable(item.getIcon());
            vh.title.setText(item.getTitle());
            vh.dividerTop.setVisibility(position == Position.START ? View.VISIBLE : View.GONE);
            vh.dividerBottom.setVisibility(position == Position.END ? View.VISIBLE : View.GONE);

            // The login row's menu title is replaced with login or logout text from the current
            // API state. DrawerFragment refreshes the adapter on authorization events, so this row
            // is bound again.
            if (item.getId() == R.id.drawer_item_login) {
                updateLogin(vh);
            }
        }

        private static void updateLogin(ViewHolder vh) {
            if (API.getInstance().isLoggedIn()) {
                vh.title.setText(R.string.activity_logout);
            } else {
                vh.title.setText(R.string.activity_login);
            }
        }

        private static class ViewHolder {
            private ImageView icon;
            private TextView title;
            private View dividerTop;
            private View dividerBottom;
        }
    }

    private static class OptionalItemViewBinder {

        private static void bind(View view, DrawerItem item) {
            ViewHolder vh = (ViewHolder) view.getTag();
            if (vh == null) {
                vh = new ViewHolder();
                view.setTag(vh);

                vh.title = (TextView) view.findViewById(R.id.title);
                // Applied once, when the holder is created; the same TextView keeps the setting
                // when the row is reused.
                TextViewUtils.setAllCaps(vh.title);
                vh.icon = (ImageView) view.findViewById(R.id.icon);
            }
            vh.icon.setImageDrawable(item.getIcon());
            vh.title.setText(item.getTitle());
        }

        private static class ViewHolder {
            private ImageView icon;
            private TextView title;
        }
    }

}
