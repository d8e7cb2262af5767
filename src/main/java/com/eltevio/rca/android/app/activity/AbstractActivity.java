/*
 * Base screen for the app: each subclass supplies a layout and a title resource, and onCreate
 * wraps that layout in a shared frame with a toolbar, a banner ad, a progress overlay and a
 * navigation drawer. The drawer entries are built once per process in the static block and shared
 * by every screen. The static sPosition carries the selected drawer row from one screen to the
 * next. The toolbar menu opens the about screen, shares the app, or asks to stop both player
 * services and return to the launcher.
 */
package com.eltevio.rca.android.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norsavik.rca.android.core.model.NavDrawer;
import com.norsavik.rca.android.core.model.NavDrawerItem;
import com.norsavik.rca.android.core.model.NavDrawerSection;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.adapter.NavDrawerArrayAdapter;
import com.eltevio.rca.android.app.listener.LogAdListener;
import com.eltevio.rca.android.app.service.RadioPlayerService;
import com.eltevio.rca.android.app.service.SongPlayerService;
import com.eltevio.rca.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractActivity extends ActionBarActivity implements DrawerLayout.DrawerListener
        , AdapterView.OnItemClickListener {

    /**
     * Keyed by a screen's simple class name for items and by a fixed string for sections, so
     * onResume can find the current screen's entry from getClass().getSimpleName(). Section keys
     * never match a class name.
     */
    private static Map<String, NavDrawer> menuItems = new HashMap<>();
    /**
     * The drawer adapter's data, in sorted order; adapter row n + 1 is index n, because the header
     * view takes row 0.
     */
    private static List<NavDrawer> menuItemsList;
    /**
     * Static, so the selection survives when one screen starts another. 0 means the header row,
     * which stands for the home screen.
     */
    private static int sPosition = 0;
    private View mDrawerHeader;
    /**
     * This screen's own content frame. Neither it nor the drawer header is static, so a destroyed
     * screen's views are not kept.
     */
    protected FrameLayout frameLayout;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private Toolbar mToolbar;
    private NavDrawerArrayAdapter mDrawerAdapter;
    private AdView mAdView;
    private AlphaAnimation inAnimation;
    private AlphaAnimation outAnimation;
    private FrameLayout progressBarHolder;
    protected abstract int getContentView();
    protected abstract int getContentTitle();

    static {
        // Positions are handed out 1 to 12 in the order below, leaving 0 for the header row.
        int position = 1;
        menuItems.put("app_menu_section_club", new NavDrawerSection(position++, R.string.app_menu_section_club));
        menuItems.put(NewsActivity.class.getSimpleName(), new NavDrawerItem(position++, R.string.app_news_title,
                R.drawable.ic_launcher, R.drawable.ic_launcher, NewsActivity.class));
        menuItems.put(PrizeActivity.class.getSimpleName(), new NavDrawerItem(position++, R.string.app_prize_title,
                R.drawable.ic_launcher, R.drawable.ic_launcher, PrizeActivity.class));
        menuItems.put("app_menu_section_season", new NavDrawerSection(position++, R.string.app_menu_section_season));
        menuItems.put(PlayersActivity.class.getSimpleName(), new NavDrawerItem(position++,
                R.string.app_players_title, R.drawable.ic_launcher, R.drawable.ic_launcher, PlayersActivity.class));
        menuItems.put(RankingActivity.class.getSimpleName(), new NavDrawerItem(position++, R.string.app_ranking_title,
                R.drawable.ic_launcher, R.drawable.ic_launcher, RankingActivity.class));
        menuItems.put(ScheduleActivity.class.getSimpleName(), new NavDrawerItem(position++,
                R.string.app_schedule_title, R.drawable.ic_launcher, R.drawable.ic_launcher, ScheduleActivity.class));
        menuItems.put("app_menu_section_media", new NavDrawerSection(position++, R.string.app_menu_section_media));
        menuItems.put(PhotosActivity.class.getSimpleName(), new NavDrawerItem(position++, R.string.app_photos_title,
                R.drawable.ic_launcher, R.drawable.ic_launcher, PhotosActivity.class));
        menuItems.put(VideosActivity.class.getSimpleName(), new NavDrawerItem(position++, R.string.app_videos_title,
                R.drawable.ic_launcher, R.drawable.ic_launcher, VideosActivity.class));
        menuItems.put(SongsAlbumsActivity.class.getSimpleName(), new NavDrawerItem(position++,
                R.string.app_songs_titles, R.drawable.ic_launcher, R.drawable.ic_launcher, SongsAlbumsActivity.class));
        menuItems.put("app_menu_section_live", new NavDrawerSection(position++, R.string.app_menu_section_live));
        menuItems.put(RadioActivity.class.getSimpleName(), new NavDrawerItem(position++, R.string.app_radio_title,
                R.drawable.ic_launcher, R.drawable.ic_launcher, RadioActivity.class));
        // A HashMap does not keep insertion order, so the values are copied out and sorted by
        // NavDrawer's natural ordering before the drawer uses them.
        menuItemsList = new ArrayList<>(menuItems.size());
        for (Map.Entry<String, NavDrawer> entry : menuItems.entrySet()) {
            menuItemsList.add(entry.getValue());
        }
        Collections.sort(menuItemsList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared frame goes in first; the subclass layout is then inflated into its
        // content_frame, so every screen gets the same toolbar, ad and drawer around its own
        // views.
        setContentView(R.layout.activity);

        final AdRequest adRequest = Utils.buildAdRequest();
        mAdView = (AdView) findViewById(R.id.adView);
        mAdView.setAdListener(new LogAdListener());
        mAdView.loadAd(adRequest);

        progressBarHolder = (FrameLayout) findViewById(R.id.progressBarHolder);
        setTitle(getContentTitle());
        final LayoutInflater inflater = getLayoutInflater();

        // toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // content
        frameLayout = (FrameLayout) findViewById(R.id.content_frame);
        inflater.inflate(getContentView(), frameLayout);

        // drawer
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerListener(this);

        mDrawerAdapter = new NavDrawerArrayAdapter(this, R.id.navDrawer, menuItemsList);

        mDrawerList = (ListView) findViewById(R.id.navDrawer);
        // The header is inflated without attaching it, because addHeaderView adds it to the list.
        // It is added before setAdapter, which older ListView versions require.
        mDrawerHeader = inflater.inflate(R.layout.a_list_header, mDrawerList, false);
        ((TextView)mDrawerHeader.findViewById(R.id.title)).setText(R.string.app_menu_header);
        mDrawerList.addHeaderView(mDrawerHeader);
        mDrawerList.setOnItemClickListener(this);
        mDrawerList.setAdapter(mDrawerAdapter);

        // Passing the toolbar puts the drawer indicator on it. This activity is the drawer
        // listener, so the toggle only sees drawer events through the forwarding methods below.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_logo);
    }

    @Override
    protected void onPause() {
        // The ad pauses before the activity pauses and resumes only after it has resumed.
        mAdView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdView.resume();
        // A screen found in the menu selects its own row. The home screen selects the header row.
        // Any other screen, such as the about screen, leaves sPosition as the previous screen set
        // it, so that row stays checked.
        NavDrawer navDrawer = menuItems.get(getClass().getSimpleName());
        if (navDrawer != null) {
            sPosition = navDrawer.getPosition();
        } else if (HomeActivity.class.getSimpleName().equals(getClass().getSimpleName())) {
            sPosition = 0;
        }
        mDrawerList.setItemChecked(sPosition, true);
    }

    @Override
    public void onDestroy() {
        mAdView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first look, so a tap on the drawer indicator opens or closes the
        // drawer instead of reaching the branches below.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        boolean result = true;
        if (item.getItemId() == R.id.action_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (item.getItemId() == R.id.action_share) {
            Utils.openShareUsingApp(this);
        } else if (item.getItemId() == R.id.action_exit) {
            // The exit item only shows a confirmation dialog; nothing stops until its positive
            // button is pressed.
            prepareForExit();
            result = false;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void prepareForExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.app_exit_confirmation_message));
        builder.setNegativeButton(getString(R.string.action_cancel_label), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.action_exit_label), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stop services.
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.app_exit_done_message), Toast.LENGTH_LONG).show();
                // The same STOP action extra goes to both player services through startService,
                // which delivers it whether or not the service is already running.
                Intent songPlayerServiceIntent = new Intent(AbstractActivity.this, SongPlayerService.class);
                songPlayerServiceIntent.putExtra("action", "com.norsavik.rca.action.STOP");
                startService(songPlayerServiceIntent);
                Intent radioPlayerServiceIntent = new Intent(AbstractActivity.this, RadioPlayerService.class);
                radioPlayerServiceIntent.putExtra("action", "com.norsavik.rca.action.STOP");
                startService(radioPlayerServiceIntent);
                // The launcher is brought to the front; this activity is not finished here.
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        mDrawerToggle.onDrawerClosed(drawerView);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        mDrawerToggle.onDrawerOpened(drawerView);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        mDrawerToggle.onDrawerSlide(drawerView, slideOffset);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        mDrawerToggle.onDrawerStateChanged(newState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 (the header) takes the home branch below. Rows 1 and up are looked up in
        // menuItemsList.
        if (position > 0) {
            // Tapping the row that is already selected only closes the drawer.
            if (position != sPosition) {
                // Subtract one for the header row. Row 1 is menuItemsList index 0.
                final NavDrawer navDrawer = menuItemsList.get(position - 1);
                if (navDrawer != null) {
                    // only items (not sections) open a screen
                    if (navDrawer.getNavDrawerType() == 1) {
                        // sPosition is set before the new screen starts, so the row is already
                        // recorded when that screen's onResume runs.
                        sPosition = position;
                        mDrawerLayout.closeDrawer(mDrawerList);
                        openActivity(((NavDrawerItem)navDrawer).getTarget());
                    }
                } else {
                    mDrawerLayout.closeDrawer(mDrawerList);
                }
            } else {
                mDrawerLayout.closeDrawer(mDrawerList);
            }
        } else {
            sPosition = 0;
            mDrawerLayout.closeDrawer(mDrawerList);
            // From the home screen itself, tapping the header only closes the drawer rather than
            // starting a second copy.
            if (!HomeActivity.class.getSimpleName().equals(getClass().getSimpleName())) {
                openActivity(HomeActivity.class);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void openActivity(Class<?> targetClass) {
        Intent intent = new Intent(this, targetClass);
        // If the target screen is already in the task, the screens above it are finished and it is
        // brought forward, rather than stacking another copy on each drawer tap.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected void startProgressAnimation() {
        // progressBarHolder is null when a layout has no progressBarHolder view; the call then
        // does nothing. The overlay fades in over 200 ms.
        if(progressBarHolder != null) {
            inAnimation = new AlphaAnimation(0f, 1f);
            inAnimation.setDuration(200);
            progressBarHolder.setAnimation(inAnimation);
            progressBarHolder.setVisibility(View.VISIBLE);
        }
    }

    protected void stopProgressAnimation() {
        if(progressBarHolder != null) {
            // Mirror of startProgressAnimation: the overlay fades out over 200 ms and then leaves
            // the layout as GONE.
            outAnimation = new AlphaAnimation(1f, 0f);
            outAnimation.setDuration(200);
            progressBarHolder.setAnimation(outAnimation);
            progressBarHolder.setVisibility(View.GONE);
        }
    }

}
