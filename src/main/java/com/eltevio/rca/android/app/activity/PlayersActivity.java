/*
 * Shows the squad in a list with pinned section headers: goalkeepers, defenders, midfielders,
 * attackers and staff, keyed 0 to 4. Players cached in the database are grouped into these
 * sections in onCreate. TeamLoaderTask reloads them when the cache is empty, when it is over a day
 * old, or on swipe-to-refresh. A result with goalkeepers refills the same mTeamMembers object the
 * adapter was built with, then replaces the database rows and stamps the update time.
 * mTeamLoading, set in pre-execute and cleared in post-execute, keeps a swipe from starting a
 * second load.
 */
package com.eltevio.rca.android.app.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.norsavik.rca.android.core.dao.impl.PlayerDao;
import com.norsavik.rca.android.core.helper.impl.PreferenceHelper;
import com.norsavik.rca.android.core.model.Player;
import com.norsavik.rca.android.core.model.Team;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.adapter.TeamSectionnedAdapter;
import com.eltevio.rca.android.app.async.TeamLoaderTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * Activity displaying team member list (Players)
 * 
 */
public class PlayersActivity extends AbstractActivity implements TeamLoaderTask.TeamLoaderTaskListener, SwipeRefreshLayout.OnRefreshListener {

	private PinnedHeaderListView mListView;
	private TeamSectionnedAdapter mListAdapter;
	private SwipeRefreshLayout mSwipeLayout;

	/**
	 * Keys 0 to 4 hold goalkeepers, defenders, midfielders, attackers and staff, in that order.
	 */
	private SparseArray<List<Player>> mTeamMembers;
	private List<String> mTeamGroupsLabels;
	private long mLastUpdateTime;
	private boolean mTeamLoading;

	@Override
	protected int getContentView() {
		return R.layout.activity_players;
	}

	@Override
	protected int getContentTitle() {
		return R.string.app_players_title;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cached players are reloaded below when none are cached or when more than a day has
		// passed since the last update.
		mLastUpdateTime = PreferenceHelper.getPlayersListLastUpdateTime(this);
		// Arrays.asList returns a fixed-size list backed by the resource array, so no labels can
		// be added or removed.
		mTeamGroupsLabels = Arrays.asList(getResources().getStringArray(R.array.team_groups));

		List<Player> teamMembers = PlayerDao.loadPlayerFromDb(this);
		// Even with an empty cache, all five keys are filled, with empty lists.
		mTeamMembers = groupTeamMembers(teamMembers);

		// The adapter is built with mTeamMembers. Post-execute changes that same object in place
		// and calls notifyDataSetChanged, so the adapter is never replaced.
		mListAdapter = new TeamSectionnedAdapter(this, mTeamGroupsLabels, mTeamMembers);

		// SwipeRefreshLayout
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.mainContainer);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeColors(R.color.green_trans, R.color.dark_gray);
		mSwipeLayout.setColorSchemeResources(R.color.green, R.color.dark_gray);

		// Players list
		mListView = (PinnedHeaderListView) findViewById(R.id.playersList);
		mListView.setAdapter(mListAdapter);
		// Image loading pauses while the list is scrolled by touch but not during a fling.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));

		// Load Members Data if no members or an old last update time
		if (teamMembers.isEmpty()
				|| System.currentTimeMillis() > mLastUpdateTime + DateUtils.DAY_IN_MILLIS) {
			// Launch async loading task
			new TeamLoaderTask(PlayersActivity.this).execute();
		}
	}
	
	/**
	 * Organize List of players into its groups
	 */
	private SparseArray<List<Player>> groupTeamMembers(List<Player> list) {

		// Any position other than the four playing positions goes to staff.
		Team team = new Team();
		for (Player player : list) {
			if (player.getPosition().equals(Player.Position.GOALKEEPER)) {
				team.getGoalkeepers().add(player);
			} else if (player.getPosition().equals(Player.Position.DEFENDER)) {
				team.getDefenders().add(player);
			} else if (player.getPosition().equals(Player.Position.MIDFIELDER)) {
				team.getMidfielders().add(player);
			} else if (player.getPosition().equals(Player.Position.ATTACKER)) {
				team.getAttackers().add(player);
			} else {
				team.getStaff().add(player);
			}
		}

		// The capacity of 5 matches the five fixed keys.
		SparseArray<List<Player>> map = new SparseArray<List<Player>>(5);
		map.put(0, team.getGoalkeepers());
		map.put(1, team.getDefenders());
		map.put(2, team.getMidfielders());
		map.put(3, team.getAttackers());
		map.put(4, team.getStaff());
		
		return map;
	}

	// Implements SwipeRefreshLayout.OnRefreshListener
	/** 
	 * On Swipe-to-refresh, when Team List is displayed reloading first page
	 */
	@Override
	public void onRefresh() {
		// A swipe during a load is ignored.
		if (!mTeamLoading) {
			new TeamLoaderTask(PlayersActivity.this).execute();
		}
	}

	// Implement TeamLoaderTaskListener Interface
	@Override
	public void onTeamLoaderTaskPreExecute() {
		// The spinner is only started on the change from idle to loading, and it is set through
		// the view's message queue.
		if (!mTeamLoading) {
			// Show Material Progress Loader on view top
			mSwipeLayout.post(new Runnable() {
				@Override
				public void run() {
					mSwipeLayout.setRefreshing(true);
				}
			});
		}

		mTeamLoading = true;
		Toast.makeText(PlayersActivity.this, R.string.app_loading_message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onTeamLoaderTaskPostExecute(Team team) {

		// A result counts only if it has at least one goalkeeper. Otherwise the list, cache and
		// timestamp stay as they were.
		if (team != null && !team.getGoalkeepers().isEmpty()) {

			// All five keys are written again after clear, so no section is lost.
			mTeamMembers.clear();
			mTeamMembers.put(0, team.getGoalkeepers());
			mTeamMembers.put(1, team.getDefenders());
			mTeamMembers.put(2, team.getMidfielders());
			mTeamMembers.put(3, team.getAttackers());
			mTeamMembers.put(4, team.getStaff());
			mListAdapter.notifyDataSetChanged();

			// Players are flattened in section order for storage. The next onCreate regroups them
			// by position.
			List<Player> loadedMembers = new ArrayList<Player>();
			loadedMembers.addAll(team.getGoalkeepers());
			loadedMembers.addAll(team.getDefenders());
			loadedMembers.addAll(team.getMidfielders());
			loadedMembers.addAll(team.getAttackers());
			loadedMembers.addAll(team.getStaff());
			
			// Deleting first means players left out of the new result do not stay in the cache.
			PlayerDao.deleteAllPlayersFromDb(this);
			PlayerDao.savePlayerIntoDb(this, loadedMembers);
			
			mLastUpdateTime = System.currentTimeMillis();
			PreferenceHelper.setPlayersListLastUpdateTime(this, mLastUpdateTime);
		}

		// Always reached, so an empty or failed result still stops the spinner and allows the next
		// refresh.
		mSwipeLayout.setRefreshing(false);
		mTeamLoading = false;
	}

}
