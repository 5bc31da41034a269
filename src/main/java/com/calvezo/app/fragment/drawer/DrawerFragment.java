/*
 * Hosts the drawer's list and ties it to the activity's DrawerLayout and action bar toggle. A
 * click closes the drawer and records a pending item; the toggle's onDrawerClosed later passes its
 * id to the activity through OnDrawerItemSelected, so navigation runs after the close. The
 * fragment stays registered on EventBus from attach to detach, and authorization or session events
 * rebuild the adapter's rows. onCreateView must create the adapter before onActivityCreated
 * selects the default item, and the fragment lifecycle order provides this.
 */
package com.calvezo.app.fragment.drawer;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.espian.showcaseview.view.ShowcaseOptions;
import com.calvezo.app.R;
import com.calvezo.app.activity.DrawerActivity;
import com.calvezo.app.event.ApiEvent;
import com.calvezo.app.event.ApiEventListener;
import com.calvezo.app.util.PrefUtils;
import com.calvezo.showcaseview.ShowcaseManager;
import com.calvezo.util.AndroidUtils;

import de.greenrobot.event.EventBus;

public class DrawerFragment extends Fragment implements ApiEventListener.AuthorizationChanged,
		ApiEventListener.SessionReady {

	private final EventBus mEventBus;

	private ActionBarDrawerToggle mDrawerToggle;

	private DrawerLayout mDrawerLayout;

	private OnDrawerItemSelected mItemSelectedCallback;

	private DrawerAdapter mDrawerAdapter;

	private ListView mDrawerListView;

	/**
	 * Set by selectItem, then delivered and cleared in onDrawerClosed; null means there is nothing
	 * to report.
	 */
	private DrawerItem mPendingSelectedItem;

	public DrawerFragment() {
		mEventBus = EventBus.getDefault();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needed so the options item callback runs and the toggle can handle the home button.
		setHasOptionsMenu(true);
		// getActionBar casts the activity to ActionBarActivity, so any other host activity fails
		// here with a ClassCastException.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		DrawerLayout drawerLayout = getDrawerLayout();
		// The host layout must contain a DrawerLayout with id drawer_layout.
		if (drawerLayout == null) {
			throw new NullPointerException(
					"Cant find drawer layout for this activity.");
		}
		mDrawerToggle = new DrawerToggle(drawerLayout);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		// The toggle is the drawer listener; without it onDrawerClosed never fires and pending
		// selections are never delivered.
		drawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerToggle.syncState();
		// Uses the adapter created in onCreateView; if that adapter does not exist,
		// selectDefaultItem does nothing.
		selectDefaultItem();
	}

	@Nullable
	private DrawerLayout getDrawerLayout() {
		// Cached after the first successful lookup; while no activity is attached, this returns
		// null.
		if (mDrawerLayout == null) {
			Activity activity = getActivity();
			if (activity != null) {
				mDrawerLayout = (DrawerLayout) activity
						.findViewById(R.id.drawer_layout);
			}
		}
		return mDrawerLayout;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mDrawerToggle != null) {
			mDrawerToggle.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mEventBus.register(this);
		// The callback is optional; if the host does not implement it, selections are dropped.
		if (activity instanceof OnDrawerItemSelected) {
			mItemSelectedCallback = (OnDrawerItemSelected) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mEventBus.unregister(this);
		mItemSelectedCallback = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_drawer,
				container, false);
		mDrawerListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						selectItem(position);
					}
				});
		mDrawerAdapter = new DrawerAdapter(getActivity());
		mDrawerListView.setAdapter(mDrawerAdapter);
		return mDrawerListView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return mDrawerToggle != null ? mDrawerToggle
				.onOptionsItemSelected(item) : super
				.onOptionsItemSelected(item);
	}

	private void selectDefaultItem() {
		if ((mDrawerAdapter != null)
				&& (getActivity() instanceof DrawerActivity)) {
			DrawerActivity activity = (DrawerActivity) getActivity();
			// A -1 from getPositionById still closes the drawer and updates the checked row, but
			// leaves nothing pending.
			selectItem(mDrawerAdapter.getPositionById(activity
					.getDefaultSelectedItem()));
		}
	}

	private void selectItem(int position) {
		DrawerLayout drawerLayout = getDrawerLayout();
		if (drawerLayout != null) {
			// Closes the drawer that holds this fragment's view; the drawer listener then runs
			// onDrawerClosed.
			drawerLayout.closeDrawer(getView());
		}
		// Unlike selectDefaultItem, this casts without checking, so the host must be a
		// DrawerActivity.
		DrawerActivity activity = (DrawerActivity) getActivity();
		// The checked row follows the activity's default item, not the clicked position: clicking
		// row 3 while the default is at row 1 leaves row 1 checked.
		int selectedPosition = mDrawerAdapter.getPositionById(activity
				.getDefaultSelectedItem());
		if (selectedPosition >= 0 && mDrawerListView != null) {
			mDrawerListView.setItemChecked(selectedPosition, true);
		}
		// The selection is delivered once the drawer has closed
		if (position >= 0 && position < mDrawerAdapter.getCount()) {
			DrawerItem selectedItem = (DrawerItem) mDrawerAdapter
					.getItem(position);
			// Clicking the item that is already the default leaves nothing pending, so no callback
			// follows.
			if (activity.getDefaultSelectedItem() != selectedItem.getId()) {
				mPendingSelectedItem = selectedItem;
			}
		}
	}

	public void setDrawerIndicatorEnabled(boolean enable) {
		if (mDrawerToggle != null) {
			mDrawerToggle.setDrawerIndicatorEnabled(enable);
		}
	}

	private ActionBar getActionBar() {
		return ((ActionBarActivity) getActivity()).getSupportActionBar();
	}

	@Override
	public void onEventMainThread(ApiEvent.SessionReady event) {
		notifyDataSetChanged();
	}

	@Override
	public void onEventMainThread(ApiEvent.AuthorizationChanged event) {
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		if (mDrawerAdapter != null) {
			mDrawerAdapter.notifyDataSetChanged();
		}
	}

	private class DrawerToggle extends ActionBarDrawerToggle {

		public DrawerToggle(DrawerLayout drawerLayout) {
			super(getActivity(), drawerLayout,
					R.drawable.ic_drawer,
					R.string.drawer_open, R.string.drawer_close);
		}

		@Override
		public void onDrawerOpened(View drawerView) {
			super.onDrawerOpened(drawerView);

			// Drawer callbacks can arrive after the fragment is detached, when getActivity would
			// return null.
			if (!isAdded()) {
				return;
			}
			// While the drawer is open, the action bar shows the application name; onDrawerClosed
			// restores the activity title.
			updateDrawerState(AndroidUtils.getApplicationName(getActivity()));
			// The drawer is marked learned before the showcase is shown, so it is tried only on
			// the first open, even if showCase returns early.
			if (!PrefUtils.isDrawerLearned(getActivity())) {
				PrefUtils.markDrawerLearned(getActivity());
				showCase();
			}
		}

		@Override
		public void onDrawerClosed(View drawerView) {
			super.onDrawerClosed(drawerView);
			if (!isAdded()) {
				return;
			}
			updateDrawerState(getActivity().getTitle());
			if (mPendingSelectedItem != null) {
				if (mItemSelectedCallback != null) {
					mItemSelectedCallback
							.onDrawerItemSelected(mPendingSelectedItem.getId());
				}
				// Cleared even when no callback is set, so a later close does not report a stale
				// item.
				mPendingSelectedItem = null;
			}
		}

		private void updateDrawerState(CharSequence title) {
			ActionBarActivity activity = (ActionBarActivity) getActivity();
			activity.supportInvalidateOptionsMenu();
			ActionBar actionBar = activity.getSupportActionBar();
			if (actionBar != null) {
				actionBar.setTitle(title);
			}
		}
	}

	private void showCase() {
		if ((mDrawerListView == null) || (mDrawerAdapter == null)) {
			return;
		}
		// Returns -1 when the on-demand item is filtered out; getChildAt then gives null and
		// nothing is shown. getChildAt indexes the visible children, so it matches the adapter
		// position only while the first row is at the top.
		int position = mDrawerAdapter.getPositionById(R.id.drawer_item_demand);
		View childView = mDrawerListView.getChildAt(position);
		if (childView != null) {
			View iconView = childView.findViewById(R.id.icon);
			if (iconView != null) {
				ShowcaseOptions options = new ShowcaseOptions.Builder()
						.setShowcaseId(R.id.drawer_item_demand)
						.setShotType(0)
						.setFadeInDuration(2000)
						.setFadeOutDuration(2000)
						.setScale(0.5F)
						.create();
				ShowcaseManager.getInstance().show(R.id.drawer_item_demand,
						iconView, getActivity(), R.string.drawer_demand,
						R.string.drawer_demand_description, options);
			}
		}
	}

	/**
	 * Implemented by the host activity to receive the menu item id of the chosen drawer row.
	 */
	public interface OnDrawerItemSelected {
		void onDrawerItemSelected(int itemId);
	}
}
