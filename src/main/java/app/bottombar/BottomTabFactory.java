/*
 * Builds the bottom-navigation tabs through a lazily created singleton. Each tab is set up with
 * its localized title, selector icon, tag, badge enabled and an analytics label. The factory holds
 * no state of its own, so each getTabs call returns new tab objects.
 */
package app.bottombar;

import com.scan.miao.R;
import com.smart.scan.os.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 底部导航标签工厂类
 */
public class BottomTabFactory {
    private static BottomTabFactory instance;

    private BottomTabFactory() {
    }

    /**
     * Returns null for any type other than the four tag constants; getTabs only ever passes those
     * four.
     */
    private BottomTab createTab(String tabType) {
        BottomTab tab = null;
        switch (tabType) {
            case BottomTab.TAB_MINE:
                tab = new BottomTab();
                tab.setTitle(AppContext.getContext().getString(R.string.home_tab_mine));
                tab.setIcon(R.drawable.selector_bottombar_mine);
                tab.setTag(BottomTab.TAB_MINE);
                tab.setBadgeEnabled(true);
                // The analytics label differs from the tag for the home tab ("scan") and the
                // document tab ("file").
                tab.initStatistic().setStatisticLabel("mine");
                break;
            case BottomTab.TAB_HOME:
                tab = new BottomTab();
                tab.setTitle(AppContext.getContext().getString(R.string.home_tab_scan));
                tab.setIcon(R.drawable.selector_bottombar_scan);
                tab.setTag(BottomTab.TAB_HOME);
                tab.setBadgeEnabled(true);
                tab.initStatistic().setStatisticLabel("scan");
                break;
            case BottomTab.TAB_DOCUMENT:
                tab = new BottomTab();
                tab.setTitle(AppContext.getContext().getString(R.string.home_tab_file));
                tab.setIcon(R.drawable.selector_bottombar_file);
                tab.setTag(BottomTab.TAB_DOCUMENT);
                tab.setBadgeEnabled(true);
                tab.initStatistic().setStatisticLabel("file");
                break;
            case BottomTab.TAB_TOOL:
                tab = new BottomTab();
                tab.setTitle(AppContext.getContext().getString(R.string.home_tab_tool));
                tab.setIcon(R.drawable.selector_bottombar_tool);
                tab.setTag(BottomTab.TAB_TOOL);
                tab.setBadgeEnabled(true);
                tab.initStatistic().setStatisticLabel("tool");
                break;
            default:
                break;
        }
        return tab;
    }

    /**
     * Creates the instance on the first call; the second null check inside the lock stops two
     * racing threads from each building one.
     */
    public static BottomTabFactory getInstance() {
        if (instance == null) {
            synchronized (BottomTabFactory.class) {
                if (instance == null) {
                    instance = new BottomTabFactory();
                }
            }
        }
        return instance;
    }

    /**
     * The list order sets the bar order: home, document, tool, mine.
     */
    public List<BottomTab> getTabs() {
        List<BottomTab> tabs = new ArrayList<>();
        tabs.add(createTab(BottomTab.TAB_HOME));
        tabs.add(createTab(BottomTab.TAB_DOCUMENT));
        tabs.add(createTab(BottomTab.TAB_TOOL));
        tabs.add(createTab(BottomTab.TAB_MINE));
        return tabs;
    }
}
