/*
 * Tracks one selected channel as a group index and a child index into the adapter's two-level
 * channel lists, with -1 in both meaning nothing is selected. Validity is checked against the
 * adapter's current counts on each query, so stored indices that point past data that has since
 * shrunk simply read as unselected. Selection can be set by position or by channel id, and
 * stepping forward or backward wraps from the last channel to the first and back.
 */
package com.calvezo.app.adapter;

import com.calvezo.app.api.model.Channel;

import java.util.List;

class ChannelSelector {
    private final ChannelsAdapter mAdapter;

    private int mGroupIndex;
    private int mChildIndex;

    public ChannelSelector(ChannelsAdapter adapter) {
        mAdapter = adapter;

        mGroupIndex = -1;
        mChildIndex = -1;
    }

    public int getGroupIndex() {
        return mGroupIndex;
    }

    public int getChildIndex() {
        return mChildIndex;
    }

    public boolean isSelected() {
        // Negative indices, or indices past the adapter's current group or child counts, all count
        // as no selection.
        return mGroupIndex >= 0 && mChildIndex >= 0 && inRange();
    }

    private boolean inRange() {
        return mGroupIndex < mAdapter.getGroupCount() &&
                mChildIndex < mAdapter.getChildrenCount(mGroupIndex);
    }

    public boolean isPositionSelected(int groupPosition, int childPosition) {
        return isSelected() && mGroupIndex == groupPosition && mChildIndex == childPosition;
    }

    public void setSelected(int groupIndex, int childIndex) {
        mGroupIndex = groupIndex;
        mChildIndex = childIndex;
    }

    /**
     * Looks up a channel by id across all groups; if no channel has that id, the previous
     * selection is kept unchanged.
     */
    public void setSelected(int channelId) {
        // relax if selected channel index not changed
        if (mGroupIndex != -1 && mChildIndex != -1) {
            final List<List<Channel>> data = mAdapter.getChildData();
            if (mGroupIndex < data.size()) {
                final List<Channel> group = data.get(mGroupIndex);
                if (mChildIndex < group.size() && group.get(mChildIndex).getId() == channelId) {
                    return;
                }
            }
        }

        int groupIndex = -1;
        // The labeled break stops both loops at the first match; for example, an id found at group
        // 1, child 2 sets (1, 2).
        search:
        for (List<Channel> group : mAdapter.getChildData()) {
            ++groupIndex;
            int childIndex = -1;
            for (Channel channel : group) {
                ++childIndex;
                if (channel.getId() == channelId) {
                    mGroupIndex = groupIndex;
                    mChildIndex = childIndex;
                    break search;
                }
            }
        }
    }

    public void selectNext() {
        // An invalid selection restarts from the first channel, and from the last channel it wraps
        // to (0, 0).
        if (!isSelected()) {
            selectFirst();
        } else if (isLast()) {
            selectFirst();
        } else if (mChildIndex == getLastChildIndex(mGroupIndex)) {
            ++mGroupIndex;
            mChildIndex = 0;
        } else {
            ++mChildIndex;
        }
    }

    public void selectPrevious() {
        if (!isSelected()) {
            selectLast();
        } else if (isFirst()) {
            selectLast();
        } else if (mChildIndex == 0) {
            --mGroupIndex;
            mChildIndex = getLastChildIndex(mGroupIndex);
        } else {
            --mChildIndex;
        }
    }

    private boolean isFirst() {
        return mGroupIndex == 0 && mChildIndex == 0;
    }

    private boolean isLast() {
        return mGroupIndex == mAdapter.getGroupCount() - 1 &&
               mChildIndex == getLastChildIndex(mAdapter.getGroupCount() - 1);
    }

    private void selectFirst() {
        mGroupIndex = 0;
        mChildIndex = 0;
    }

    private void selectLast() {
        mGroupIndex = mAdapter.getGroupCount() - 1;
        mChildIndex = getLastChildIndex(mAdapter.getGroupCount() - 1);
    }

    private int getLastChildIndex(int group) {
        // Returns -1 for an empty group.
        return mAdapter.getChildrenCount(group) - 1;
    }
}
