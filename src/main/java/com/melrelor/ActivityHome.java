/*
 * Home screen that is both the navigation hub and a two-mode list. The drawer rows pair
 * Constants.TITLES with Constants.ICONS by index. A tap closes the drawer and sends the title to
 * openMenuItem, which starts another screen, logs out, or fetches news or members. Both fetch
 * callbacks rebuild the shared rows list as {text, subtext, link} triples and refresh the one
 * inline adapter, so whichever fetch completes last decides what the list shows. onCreate ends by
 * opening HOME, so news loads at launch when the device is online.
 */
package com.melrelor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.melrelor.fragmnet.base.BaseActivity;
import com.melrelor.model.Member;
import com.melrelor.model.Members;
import com.melrelor.model.News;
import com.melrelor.model.NewsContent;
import com.melrelor.recyclerviewonitemclick.ItemClickSupport;
import com.melrelor.recyclerviewonitemclick.SimpleDividerItemDecoration;
import com.melrelor.util.CommonUtils;
import com.melrelor.util.Constants;
import com.melrelor.util.Preferance;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: a navigation drawer of Constants.TITLES and one list that shows the news (HOME) or
 * the members (MY ACTIVITY). A tap on a row opens its link.
 */
public class ActivityHome extends BaseActivity implements News.NewsFetchOnCompleteListener, Members.MembersFetchOnCompleteListener {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private TextView empty_textview;
    /**
     * One fetch object per list mode, reused across taps; each callback reads only its own object.
     */
    private final News news = new News();
    private final Members members = new Members();
    /** Each row is {text, subtext, link}. */
    private final ArrayList<String[]> rows = new ArrayList<String[]>();
    /**
     * Binds rows to the platform two-line item. row[2], the link, is never shown and is read only
     * by the click handler.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous ViewHolder is enough because binding finds the views by the platform
            // ids text1 and text2.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(rows.get(position)[0]);
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(rows.get(position)[1]);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setUpActionBar("HOME");

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Called after the listener is added so the toggle reflects the drawer's current state.
        drawerToggle.syncState();

        ((ImageView) findViewById(R.id.profile_imageview)).setImageResource(Constants.PROFILE);
        ListView drawerList = (ListView) findViewById(R.id.drawer_list);
        drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Constants.TITLES) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // ICONS is indexed by the same position as TITLES, so both arrays must stay the
                // same length and order.
                view.setCompoundDrawablesWithIntrinsicBounds(Constants.ICONS[position], 0, 0, 0);
                // setCompoundDrawablePadding takes pixels, so 24 is pixels, not dp.
                view.setCompoundDrawablePadding(24);
                return view;
            }
        });
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                // Dispatch is by the title string; a title with no matching case falls into
                // default and does nothing.
                openMenuItem(Constants.TITLES[position]);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));
        recyclerView.setAdapter(adapter);
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // News and member rows both keep the link at index 2.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rows.get(position)[2])));
            }
        });
        empty_textview = (TextView) findViewById(R.id.empty_textview);

        // When offline only the toast shows and rows stays empty.
        openMenuItem("HOME");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toggle consumes the home button when it handles the drawer. Otherwise BaseActivity's
        // handler runs, and it closes the screen on the home button.
        return drawerToggle.onOptionsItemSelected(menuItem) || super.onOptionsItemSelected(menuItem);
    }

    /**
     * Cases must match the strings in Constants.TITLES exactly. HOME and MY ACTIVITY stay here and
     * fill the list; every other case leaves this screen.
     */
    private void openMenuItem(String title) {
        switch (title) {
            case "HOME":
                if (isConnected()) {
                    news.fetchNews(this, Constants.GET_NEWS, makeJSONParam(false), this, true);
                }
                break;
            case "EVENTS":
                startActivity(new Intent(this, ActivityEvents.class));
                break;
            case "TRACKING":
                startActivity(new Intent(this, ActivityTimer_Map.class));
                break;
            case "FEATURED":
                startActivity(new Intent(this, ActivityFeatured.class));
                break;
            case "DEALS":
                startActivity(new Intent(this, ActivityDeals.class));
                break;
            case "LOAD MAP":
                startActivity(ActvityLoadMap.newIntent());
                break;
            case "MY ACTIVITY":
                if (isConnected()) {
                    members.fetchMembers(this, Constants.GET_MEMBERS, makeJSONParam(true), this, true);
                }
                break;
            // Clears LOGIN_STATUS, also signs out of Facebook when the session came from there,
            // then replaces this screen with the login screen.
            case "LOG OUT":
                Preferance.setBoolean(Constants.LOGIN_STATUS, false, this);
                if (Preferance.getBoolean(Constants.IS_LOGING_FROM_FB, this)) {
                    LoginManager.getInstance().logOut();
                }
                startActivity(new Intent(this, AcivityLogin.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the NOINTERNERT toast and returns false when offline, so callers skip the request.
     */
    private boolean isConnected() {
        if (!CommonUtils.checkInternetConnection(this)) {
            Toast.makeText(this, Constants.NOINTERNERT, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Builds {DOMAIN: DOMAIN_ID}. When withUser is true, as for the members request, it adds
     * user_id from the stored USERID. A JSONException leaves the object with whatever was put
     * before it.
     */
    private String makeJSONParam(boolean withUser) {
        JSONObject param = new JSONObject();
        try {
            param.put(Constants.DOMAIN, Constants.DOMAIN_ID);
            if (withUser) {
                param.put("user_id", Preferance.getString(Constants.USERID, this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param.toString();
    }

    @Override
    public void newsFetchOnCompleteBackgroundTask() {
        rows.clear();
        for (int i = 0; i < news.countNewsContents(); i++) {
            NewsContent content = news.getNewsContentByIndex(i);
            // News rows have no subtext, so the second line is blank.
            rows.add(new String[]{content.getNews_msg(), "", content.getLink()});
        }
        showRows();
    }

    @Override
    public void membersFetchOnCompleteBackgroundTask() {
        rows.clear();
        for (int i = 0; i < members.countMembersContents(); i++) {
            Member member = members.getMemberContentByIndex(i);
            rows.add(new String[]{member.getName(), member.getEvent_name(), member.getLink()});
        }
        showRows();
    }

    /**
     * Shared by both callbacks: shows the empty label when zero rows came back, then redraws.
     */
    private void showRows() {
        empty_textview.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }
}
