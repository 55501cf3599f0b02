/*
 * Supplies four fixed pages to a ViewPager2. createFragment builds the page for a position and
 * records it in a map, which getFragment and getFragmentMap let callers read. Position 1 is
 * FragmentSport, the index FragmentSport itself checks for.
 */
package com.lanratra.ibraceletplus.jyring.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanratra.ibraceletplus.jyring.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class MainPagerAdapter extends FragmentStateAdapter {

    ////////////////////////////////////////////////
    //////////////Fragment实例保存//////////////
    ////////////////////////////////////////////////
    //Fragment实例保存
    private Map<Integer, Fragment> fragmentMap = new HashMap<>();

    ////////////////////////////////////////////////
    //////////////////构造函数、创建view/////////////////
    ////////////////////////////////////////////////
    public MainPagerAdapter(FragmentActivity fragmentActivity) {

        super(fragmentActivity);

    }

    @Override
    public Fragment createFragment(int position) {
        BaseFragment fragment;
        switch (position) {
            case 0:
                fragment = new FragmentMain();
                break;
            case 1:
                fragment = new FragmentSport();
                break;
            case 2:
                fragment = new FragmentSetting();
                break;
            case 3:
                fragment = new FragmentPerson();
                break;
            default:
                fragment = new FragmentMain();
                break;
        }

        // 保存Fragment实例
        fragmentMap.put(position, fragment);
        return fragment;
    }

    /**
     * 获取指定位置的Fragment实例
     * @param index Fragment位置
     * @return Fragment实例，可能为null
     */
    public Fragment getFragment(int index) {
        // Returns null for a position whose page has not been created yet.
        return fragmentMap.get(index);
    }

    @Override
    public int getItemCount() {
        return 4;
    }

    /**
     * 获取所有Fragment实例
     * @return Fragment实例映射
     */
   public Map<Integer, Fragment> getFragmentMap() {
        // Returns a new map with the same entries, so callers cannot add or remove entries in the
        // adapter's own map.
        return new HashMap<>(fragmentMap);
    }


}
