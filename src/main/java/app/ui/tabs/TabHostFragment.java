/*
 * Hosts two switchable tabs, each backed by a fragment placed in content_panel, and picks the
 * first one from the stored science setting. Each switch builds one transaction that hides both
 * fragments and resets both tab labels. It then adds the chosen fragment on first use or shows it
 * again, and finally marks that fragment's label selected. The click handlers check that selected
 * flag to ignore a tap on the tab already shown. View lookups go through a per-id cache that
 * onDestroyView clears.
 */
package app.ui.tabs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.gzh.base.YSky;
import com.gzh.luck.listener.YResultCallBack;
import com.gzh.luck.na_and_vi.LuckSource;
import com.wx.weather.lucky.R;
import com.wx.weather.lucky.ui.base.HCBaseFragment;
import com.wx.weather.lucky.util.WTStatusBarUtil;

import java.util.HashMap;
import java.util.Objects;

/**
 * 描述：Tab切换Fragment
 */
public final class TabHostFragment extends HCBaseFragment {

    // Tab Fragment实例
    public BasicFragment basicFragment;
    /**
     * Both stay null until their tab is first shown; later switches reuse the same instances
     * instead of adding new ones.
     */
    public ScienceFragment scienceFragment;
    // 已查找过的View缓存
    public HashMap<Integer, View> viewCache;

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_tab_host;
    }

    @Override
    public void initData() {
        // 空实现
    }

    @Override
    public void initView() {
        // 为状态栏设置顶部内边距
        WTStatusBarUtil.INSTANCE.setPaddingSmart(requireActivity(), (LinearLayout) _$_findCachedViewById(R.id.ll_basic_top));
        // Picks the initial tab now, so one label is selected and one fragment is visible before
        // any tap.
        restoreLastTab();

        ((TextView) _$_findCachedViewById(R.id.tv_basic)).setOnClickListener(view -> {
            // When YSky.getYIsShow and YSky.isYTagApp both return true, the switch waits until the
            // LuckSource built below reports onClose; otherwise it happens at once.
            if (YSky.getYIsShow()) {
                if (YSky.isYTagApp()) {
                    // The position comes from YSky.findXBeanByPositionId on the decoded
                    // XT_INTERSTITIAL constant; onSuccess does nothing, so only onClose leads to
                    // the tab switch.
                    new LuckSource.Builder(TabHostFragment.this.requireActivity(), YSky.findXBeanByPositionId(YSky.decode(YSky.XT_INTERSTITIAL))).setPreload(true).setYResultCallBack(new YResultCallBack() {
                        @Override
                        public void onSuccess() {}

                        @Override
                        public void onClose() {
                            // The selected check runs when onClose fires, not at tap time.
                            if (((TextView) _$_findCachedViewById(R.id.tv_basic)).isSelected()) return;
                            showBasicTab();
                        }
                    }).builder().load();
                } else {
                    if (((TextView) _$_findCachedViewById(R.id.tv_basic)).isSelected()) return;
                    showBasicTab();
                }
            } else {
                if (((TextView) _$_findCachedViewById(R.id.tv_basic)).isSelected()) return;
                showBasicTab();
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tv_science)).setOnClickListener(view -> {
            // Same flow as the basic tab listener, switching to the science tab instead.
            if (YSky.getYIsShow()) {
                if (YSky.isYTagApp()) {
                    new LuckSource.Builder(TabHostFragment.this.requireActivity(), YSky.findXBeanByPositionId(YSky.decode(YSky.XT_INTERSTITIAL))).setPreload(true).setYResultCallBack(new YResultCallBack() {
                        @Override
                        public void onSuccess() {}

                        @Override
                        public void onClose() {
                            if (((TextView) _$_findCachedViewById(R.id.tv_science)).isSelected()) return;
                            showScienceTab();
                        }
                    }).builder().load();
                } else {
                    if (((TextView) _$_findCachedViewById(R.id.tv_science)).isSelected()) return;
                    showScienceTab();
                }
            } else {
                if (((TextView) _$_findCachedViewById(R.id.tv_science)).isSelected()) return;
                showScienceTab();
            }
        });
    }

    /**
     * 根据保存的设置选择初始Tab
     */
    public final void restoreLastTab() {
        // For example, a stored science value of true opens ScienceFragment first, and false
        // selects the basic tab.
        if (SettingsStore.getInstance().isScienceEnabled()) {
            showScienceTab();
        } else {
            showBasicTab();
        }
    }

    public final void showScienceTab() {
        // Uses the activity's fragment manager; requireNonNull throws if the fragment is not
        // attached.
        FragmentTransaction transaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        // Clearing both labels before marking this one keeps exactly one label selected.
        resetTabColors();
        if (scienceFragment == null) {
            scienceFragment = new ScienceFragment();
            // Added only on first show; afterwards it is shown again, so the instance and its
            // state are kept.
            transaction.add(R.id.content_panel, scienceFragment);
        } else {
            transaction.show(scienceFragment);
        }
        ((TextView) _$_findCachedViewById(R.id.tv_science)).setTextColor(getResources().getColor(R.color.tab_select_color));
        ((TextView) _$_findCachedViewById(R.id.tv_science)).setSelected(true);
        // Commit is asynchronous, so fragment visibility updates after this returns, while the
        // label changes apply immediately.
        transaction.commit();
    }

    public final void hideFragments(FragmentTransaction transaction) {
        if (basicFragment != null) {
            transaction.hide(basicFragment);
        }
        if (scienceFragment != null) {
            transaction.hide(scienceFragment);
        }
    }

    public final void showBasicTab() {
        FragmentTransaction transaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);

        resetTabColors();
        if (basicFragment == null) {
            basicFragment = new BasicFragment();
            transaction.add(R.id.content_panel, basicFragment);
        } else {
            transaction.show(basicFragment);
        }
        ((TextView) _$_findCachedViewById(R.id.tv_basic)).setTextColor(getResources().getColor(R.color.tab_select_color));
        ((TextView) _$_findCachedViewById(R.id.tv_basic)).setSelected(true);
        transaction.commit();
    }

    /**
     * Returns both labels to unselected and tab_normal_color; callers then highlight the chosen
     * one.
     */
    public final void resetTabColors() {
        ((TextView) _$_findCachedViewById(R.id.tv_basic)).setSelected(false);
        ((TextView) _$_findCachedViewById(R.id.tv_science)).setSelected(false);
        ((TextView) _$_findCachedViewById(R.id.tv_basic)).setTextColor(getResources().getColor(R.color.tab_normal_color));
        ((TextView) _$_findCachedViewById(R.id.tv_science)).setTextColor(getResources().getColor(R.color.tab_normal_color));
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A cache miss falls back to findViewById on the root view; before the view exists or
        // after it is gone, null is returned and nothing is cached.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops lookups from returning views of the destroyed layout once the view
        // is recreated.
        _$_clearFindViewByIdCache();
    }

}
