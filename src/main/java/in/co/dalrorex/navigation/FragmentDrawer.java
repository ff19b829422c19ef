/*
 * Navigation drawer fragment that lists the labels from a string array, reports a tapped row's
 * position to a registered listener, then closes the drawer. The hosting activity must call setUp
 * with this fragment's id, its DrawerLayout and its toolbar before any row is tapped, because the
 * tap handler closes the drawer through the layout and view that setUp stores. The toolbar toggle
 * that setUp builds opens and closes that same drawer.
 */
package in.co.dalrorex.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import in.co.dalrorex.coolguard.R;

/**
 * Drawer of DashBoard. Row positions follow DashBoard.displayView: 0 dashboard, 1 map,
 * 2 notifications, 3 settings, 4 logout.
 */
public class FragmentDrawer extends Fragment {

    private ListView listDrawer;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private View containerView;
    /**
     * Optional: when none is set, a tap only closes the drawer.
     */
    private FragmentDrawerListener drawerListener;

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        listDrawer = (ListView) view.findViewById(R.id.drawerList);
        // The position passed on is the index into nav_drawer_labels, so the array's order must
        // match the positions the listener expects.
        listDrawer.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.nav_drawer_row,
                getResources().getStringArray(R.array.nav_drawer_labels)));
        listDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (drawerListener != null) {
                    drawerListener.onDrawerItemSelected(view, position);
                }
                mDrawerLayout.closeDrawer(containerView);
            }
        });
        return view;
    }

    /**
     * fragmentId is the id of this fragment's tag in the activity layout, so its view is the
     * drawer that the toggle and a row tap open and close.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        // Registered as a drawer listener so the toggle icon follows the drawer as it slides.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState is posted so it runs after the current layout pass, and the icon then matches
        // the settled drawer state, for instance a drawer that is already open.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }
}
