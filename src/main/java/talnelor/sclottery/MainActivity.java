/*
 * Shows a two-page swipeable screen, with PlayFragment first and InfoFragment second, and tabs
 * linked to the pager. onCreate fills the adapter, attaches it, links the TabLayout, then swaps
 * each tab's default view for an inflated one with an icon. The tab steps rely on the tabs the
 * link step creates from the adapter.
 */
package talnelor.sclottery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.lottery.InfoFragment;
import app.lottery.PlayFragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity
{
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.viewpager);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        // the activity's fragment manager
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // Fragments and titles are parallel lists, so each fragment must be added with its title
        // to keep the indexes matched.
        adapter.fragments.add(new PlayFragment());
        adapter.titles.add("Games");
        adapter.fragments.add(new InfoFragment());
        adapter.titles.add("Info");
        // @Производим инциализацию адаптера
        viewPager.setAdapter(adapter);
        // @Инициализируем лейоут ссылкой на вьюпэйджер
        tabLayout = findViewById(R.id.tabs);
        // This builds one tab per adapter page, so it must run after setAdapter, or getTabAt below
        // returns null.
        tabLayout.setupWithViewPager(viewPager);
        // создание созственных вкладок
        TextView tabView = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabView.setText("Games");
        // The drawable goes in the top slot, so the icon sits above the label.
        tabView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.balls7_68_49_opt, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabView);
        tabView = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabView.setText("Info");
        tabView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.info48negative, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabView);
    }

    /**
     * Serves pages by index from the two lists that onCreate fills.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter
    {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            // Returns the instance built in onCreate, not a new fragment for each call.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Throws IndexOutOfBoundsException if a fragment was added without its title.
            return titles.get(position);
        }

    }
}
