/*
 * Feeds an ExpandableListView with channel groups. setData buckets the channels under their
 * groups, and a ChannelSelector that holds this adapter tracks one selected channel. Each select
 * method changes the selector and then calls notifyDataSetChanged so the activated mark moves.
 * getSelectedChannel resolves the selector's group and child indexes through getChild. Rows bind
 * plain text into platform layouts and activate the row the selector reports.
 */
package com.calvezo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calvezo.app.api.model.Channel;
import com.calvezo.app.api.model.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups of channels, with one selected channel that is marked in the list.
 */
public class ChannelsAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater mInflater;
    private final ChannelSelector mSelector = new ChannelSelector(this);
    private final List<Group> mGroups = new ArrayList<>();
    /**
     * Runs parallel to mGroups: entry i holds the channels of group i.
     */
    private final List<List<Channel>> mChildData = new ArrayList<>();

    public ChannelsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Each group lists the channels that name it, in the order given.
     */
    public void setData(List<Group> groups, List<Channel> channels) {
        // Both lists are cleared first, so a repeated call replaces the data instead of appending
        // to it.
        mGroups.clear();
        mChildData.clear();
        // Matching compares every channel with every group by id. Groups 1 and 2 with channels of
        // group ids 2, 1, 2 give [[second], [first, third]]; a channel whose group id matches no
        // group is left out.
        for (Group group : groups) {
            List<Channel> children = new ArrayList<>();
            for (Channel channel : channels) {
                if (channel.getGroupId() == group.getId()) {
                    children.add(channel);
                }
            }
            // A group without channels still gets an empty child list, which keeps the two lists
            // aligned.
            mGroups.add(group);
            mChildData.add(children);
        }
        notifyDataSetChanged();
    }

    public List<List<Channel>> getChildData() {
        return mChildData;
    }

    public Channel getSelectedChannel() {
        // Null when nothing is selected; otherwise the selector's indexes must lie within the
        // current data, or getChild throws.
        return mSelector.isSelected() ? getChild(mSelector.getGroupIndex(), mSelector.getChildIndex()) : null;
    }

    public void select(int groupPosition, int childPosition) {
        mSelector.setSelected(groupPosition, childPosition);
        notifyDataSetChanged();
    }

    public void select(int channelId) {
        mSelector.setSelected(channelId);
        notifyDataSetChanged();
    }

    public void selectNext() {
        mSelector.selectNext();
        notifyDataSetChanged();
    }

    public void selectPrevious() {
        mSelector.selectPrevious();
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildData.get(groupPosition).size();
    }

    @Override
    public Group getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public Channel getChild(int groupPosition, int childPosition) {
        return mChildData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids come from the models, and hasStableIds tells the list that they stay fixed across
        // data changes.
        return getGroup(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return bind(convertView, android.R.layout.simple_expandable_list_item_1, parent,
                getGroup(groupPosition).getName(), false);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bind(convertView, android.R.layout.simple_list_item_activated_1, parent,
                getChild(groupPosition, childPosition).getName(),
                mSelector.isPositionSelected(groupPosition, childPosition));
    }

    private View bind(View convertView, int layout, ViewGroup parent, String text, boolean selected) {
        // A recycled view is reused as a TextView, which matches both platform layouts used here
        // since their root is a TextView.
        TextView view = (TextView) (convertView != null ? convertView : mInflater.inflate(layout, parent, false));
        view.setText(text);
        // Group rows always pass false; on child rows the activated state is what
        // simple_list_item_activated_1 draws as highlighted.
        view.setActivated(selected);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
