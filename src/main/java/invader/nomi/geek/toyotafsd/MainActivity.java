/*
 * Builds a six-tab bar and keeps a parallel list of Fragment classes, one per tab. Selecting a tab
 * creates that class reflectively, gives it the user's name under "Name", and swaps it into
 * main_layout. The name comes from the intent if present, otherwise from the stored preference.
 * Only a fresh start selects the first tab; on recreation the fragment manager restores the shown
 * fragment.
 */
package invader.nomi.geek.toyotafsd;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import invader.nomi.geek.toyotafsd.OtherFragments.CustomerRelationFragment;
import invader.nomi.geek.toyotafsd.OtherFragments.NewsFragment;
import invader.nomi.geek.toyotafsd.OtherFragments.SalesFragment;
import invader.nomi.geek.toyotafsd.OtherFragments.ServicesFragment;
import invader.nomi.geek.toyotafsd.OtherFragments.SparePartsFragment;
import invader.nomi.geek.toyotafsd.OtherFragments.ToyotaSure;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: a bar of the app's sections over the container main_layout, which shows the
 * chosen section. Forms come back here with the user's "Name", which every section gets as its
 * argument; started from the launcher the stored UserName stands in for it.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Index i holds the class for tab i, because addSection appends to both in the same call.
     */
    private final List<Class<? extends Fragment>> sections = new ArrayList<>();
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        name = getIntent().getStringExtra("Name");
        // Falls back to the stored name, or the empty string when none was saved.
        if (name == null) {
            name = getSharedPreferences("LOGIN_SHARED_PREF", MODE_PRIVATE).getString("UserName", "");
        }
        TabLayout bar = (TabLayout) findViewById(R.id.sections);
        // the bar's order: Services, Sales, Spare Parts, Toyota Sure, News, Customer Relation
        addSection(bar, "Services", ServicesFragment.class);
        addSection(bar, "Sales", SalesFragment.class);
        addSection(bar, "Spare Parts", SparePartsFragment.class);
        addSection(bar, "Toyota Sure", ToyotaSure.class);
        addSection(bar, "News", NewsFragment.class);
        addSection(bar, "Customer Relation", CustomerRelationFragment.class);
        // The tabs were added unselected and before this listener, so nothing has been shown yet;
        // the first section appears only through the select call below.
        bar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showSection(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (savedInstanceState == null) {
            // select fires onTabSelected, which runs showSection(0) and shows Services.
            bar.getTabAt(0).select();
        }
    }

    private void addSection(TabLayout bar, String title, Class<? extends Fragment> section) {
        sections.add(section);
        // False adds the tab without selecting it, so no selection event fires while the bar is
        // built.
        bar.addTab(bar.newTab().setText(title), false);
    }

    private void showSection(int position) {
        Fragment fragment;
        try {
            // newInstance needs a public no-argument constructor. Any failure is rethrown
            // unchecked and ends the activity.
            fragment = sections.get(position).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Bundle arguments = new Bundle();
        arguments.putString("Name", name);
        fragment.setArguments(arguments);
        // replace drops whichever section was shown before; commit runs the swap asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_layout, fragment).commit();
    }
}
