/*
 * Models one bottom-navigation tab, holding its title, icon, colours, badge state, tag and an
 * optional analytics event builder, and inflates its view on demand. Configuration has to happen
 * before createView, because initView reads the colours, badge text, icon and selection only once.
 * After that, setSelected and setBadgeCount push changes into the existing views; before it, they
 * only store state for initView to pick up. createFragment maps the tag to one of four page
 * fragments.
 */
package app.bottombar;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.scan.miao.R;
import com.smart.scan.homepage.document.view.DocumentFragment;
import com.smart.scan.homepage.home.ui.fragment.HomeFragment;
import com.smart.scan.homepage.tab.TabItem;
import com.smart.scan.homepage.tool.ToolFragment;
import com.smart.scan.homepage.user.ui.fragment.UserFragment;
import com.smart.scan.library.log.wlb.StatisticEvent;
import com.smart.scan.library.util.DensityUtil;
import com.smart.scan.os.AppContext;
import com.smart.scan.widget.drawable.TabRippleDrawable;

/**
 * 描述: 底部导航标签
 */
public class BottomTab extends TabItem {
    /**
     * Tag values that BottomTabFactory.createTab and createFragment both switch on.
     */
    public static final String TAB_MINE = "mine";
    public static final String TAB_HOME = "home";
    public static final String TAB_DOCUMENT = "document";
    public static final String TAB_TOOL = "tool";

    /**
     * Stays null until createView runs, and setSelected and setBadgeCount check it to decide
     * whether there are views to update yet.
     */
    private View tabView;
    private TextView titleView;
    /**
     * Bound only when badgeEnabled is true at the time createView inflates the layout.
     */
    private TextView badgeView;
    private Integer defaultIcon = R.drawable.selector_bottombar_scan;
    private Integer iconRes;
    private ImageView iconView;

    /**
     * Only stored and returned by isRedDot, while setRedDotVisible changes the badge view without
     * touching it.
     */
    private boolean redDot;
    @DrawableRes
    public int badgeBackgroundRes = R.drawable.public_point_bg;

    private StatisticEvent.Builder statistic;
    private boolean selected;
    /**
     * Null means no badge; setBadgeCount may set it before the view exists so that initView can
     * show it at inflation.
     */
    private String badgeText;

    /**
     * 是否显示角标
     */
    private boolean badgeEnabled;
    private String tag;
    private Fragment fragment;

    private ColorStateList textColors;
    @ColorRes
    public Integer normalColorRes = R.color.bottom_tab_normal_color;
    @ColorRes
    public Integer selectColorRes = R.color.bottom_tab_select_color;
    /**
     * -1 marks the colour as not set, which makes initView resolve both colours from
     * normalColorRes and selectColorRes.
     */
    @ColorInt
    public int normalColor = -1;
    @ColorInt
    public int selectColor = -1;

    private void initView(ViewGroup parent) {
        // Both branches inflate the same layout; the badge branch also binds the count view and
        // shows any badge text that setBadgeCount stored earlier.
        if (badgeEnabled) {
            tabView =
                    LayoutInflater.from(AppContext.getContext()).inflate(R.layout.bottombaritem, parent, false);
            badgeView = tabView.findViewById(R.id.countview);
            if (badgeText != null) {
                badgeView.setText(badgeText);
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setBackgroundResource(badgeBackgroundRes);
            }
        } else {
            tabView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.bottombaritem, parent, false);
        }
        ViewCompat.setBackground(tabView, new TabRippleDrawable());
        titleView = tabView.findViewById(R.id.bottomtext);
        iconView = tabView.findViewById(R.id.bottom_img);
        // If either colour is unset, both are replaced from resources, so a parsed colour is never
        // paired with a resource one.
        if (normalColor == -1 || selectColor == -1) {
            normalColor = AppContext.getContext().getResources().getColor(normalColorRes);
            selectColor = AppContext.getContext().getResources().getColor(selectColorRes);
        }

        // ColorStateList uses the first state set that matches. Neither pressed nor selected gives
        // normalColor; a pressed or selected title gets selectColor.
        textColors = new ColorStateList(
                new int[][]{
                        new int[]{
                                -android.R.attr.state_pressed,
                                -android.R.attr.state_selected
                        },
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                },
                new int[]{
                        normalColor,
                        selectColor,
                        selectColor
                });
        titleView.setTextColor(textColors);
        titleView.setSelected(selected);
        // Marking the icon as selected lets a state-based drawable switch its image along with the
        // title colour.
        iconView.setImageResource(iconRes);
        iconView.setSelected(selected);
        titleView.setText(getTitle());
        // The tab view's tag points back to this object, so code that holds only the view can get
        // the tab.
        tabView.setTag(this);
    }

    /**
     * These statistic setters change nothing until initStatistic has created the builder, and each
     * returns this so calls can be chained.
     */
    public BottomTab setStatisticCategory(String category) {
        if (statistic != null) {
            statistic.setCategory(category);
        }
        return this;
    }

    public BottomTab setStatisticAction(String action) {
        if (statistic != null) {
            statistic.setAction(action);
        }
        return this;
    }

    public BottomTab setStatisticLabel(String label) {
        if (statistic != null) {
            statistic.setLabel(label);
        }
        return this;
    }

    public BottomTab setNormalColorRes(@ColorRes int normalColorRes) {
        this.normalColorRes = normalColorRes;
        return this;
    }

    /**
     * Both strings must be non-empty, or the current colours stay. A string Color.parseColor
     * rejects, such as "blue1", makes both colours fall back to the resource values, even if the
     * first one had parsed.
     */
    public BottomTab setColors(String normalColor, String selectColor) {
        if (!TextUtils.isEmpty(normalColor) && !TextUtils.isEmpty(selectColor)) {
            try {
                this.normalColor = Color.parseColor(normalColor);
                this.selectColor = Color.parseColor(selectColor);
            } catch (Exception e) {
                e.printStackTrace();
                this.normalColor = AppContext.getContext().getResources().getColor(normalColorRes);
                this.selectColor = AppContext.getContext().getResources().getColor(selectColorRes);
            }
        }
        return this;
    }

    public BottomTab setSelectColorRes(@ColorRes int selectColorRes) {
        this.selectColorRes = selectColorRes;
        return this;
    }

    public void setIcon(Integer iconRes) {
        this.iconRes = iconRes;
    }

    /**
     * Maps the tag in two steps, first to an index and then to a new fragment. An unknown tag
     * gives -1, which falls to the default and yields a HomeFragment, the same as "home". The
     * result is not stored in the fragment field.
     */
    @Override
    public Fragment createFragment() {
        int tabIndex;
        switch (tag) {
            case TAB_HOME:
                tabIndex = 3;
                break;
            case TAB_MINE:
                tabIndex = 0;
                break;
            case TAB_TOOL:
                tabIndex = 2;
                break;
            case TAB_DOCUMENT:
                tabIndex = 1;
                break;
            default:
                tabIndex = -1;
                break;
        }
        Fragment fragment;
        switch (tabIndex) {
            case 0:
                fragment = new UserFragment();
                break;
            case 1:
                fragment = new DocumentFragment();
                break;
            case 2:
                fragment = new ToolFragment();
                break;
            case 3:
            default:
                fragment = new HomeFragment();
                break;
        }
        return fragment;
    }

    /**
     * Builds a new event from the builder's current category, action and label, or returns null
     * when initStatistic was never called.
     */
    public StatisticEvent getStatistic() {
        if (statistic != null) {
            return statistic.build();
        } else {
            return null;
        }
    }

    /**
     * Does nothing unless the badge is enabled and the view is inflated. Showing shrinks the badge
     * to an 8dp square with a red circle background. A later setBadgeCount changes the background
     * back but keeps that size.
     */
    public void setRedDotVisible(boolean show) {
        if (badgeEnabled && badgeView != null) {
            if (show) {
                ViewGroup.LayoutParams layoutParams = badgeView.getLayoutParams();
                layoutParams.width = DensityUtil.dp2px(AppContext.getContext(), 8.0F);
                layoutParams.height = DensityUtil.dp2px(AppContext.getContext(), 8.0F);
                badgeView.setLayoutParams(layoutParams);
                badgeView.setBackgroundResource(R.drawable.red_circle_bg);
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns the tag, the same value as getTag.
     */
    public String getName() {
        return tag;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Writes "show" into the shared builder's category, so later getStatistic calls carry that
     * category too.
     */
    public StatisticEvent trackShow() {
        if (statistic != null) {
            statistic.setCategory("show");
            return statistic.build();
        } else {
            return null;
        }
    }

    /**
     * Creates a new builder, which drops any category, action or label set before.
     */
    public BottomTab initStatistic() {
        statistic = new StatisticEvent.Builder();
        return this;
    }

    public Integer getIcon() {
        return iconRes;
    }

    public View getTabView() {
        return tabView;
    }

    /**
     * A count of zero or less clears the badge, and counts above 99 are capped: 7 shows "7", 150
     * shows "99+". The text is stored even when no view exists yet.
     */
    public void setBadgeCount(int count) {
        if (!badgeEnabled) {
            return;
        }
        if (count > 0) {
            if (count > 99) {
                badgeText = "99+";
            } else {
                badgeText = String.valueOf(count);
            }
        } else {
            badgeText = null;
        }
        if (tabView == null) {
            return;
        }
        if (badgeText != null) {
            badgeView.setText(badgeText);
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setBackgroundResource(badgeBackgroundRes);
        } else {
            // A hidden badge also has its text reset to "0".
            badgeView.setText(String.valueOf(0));
            badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Each call inflates a new view and rebinds all view fields to it, leaving any earlier view no
     * longer tracked.
     */
    public View createView(ViewGroup parent) {
        initView(parent);
        return tabView;
    }

    public boolean isRedDot() {
        return redDot;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isBadgeEnabled() {
        return badgeEnabled;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public BottomTab setRedDot(boolean redDot) {
        this.redDot = redDot;
        return this;
    }

    public BottomTab setBadgeBackgroundRes(@DrawableRes int badgeBackgroundRes) {
        this.badgeBackgroundRes = badgeBackgroundRes;
        return this;
    }

    /**
     * Re-applies the icon and title on the existing views so their selected state follows the new
     * value.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (tabView == null) {
            return;
        }
        iconView.setImageResource(iconRes);
        iconView.setSelected(this.selected);
        titleView.setSelected(this.selected);
        titleView.setText(getTitle());
    }

    /**
     * Has to be set before createView for the badge view to be bound at all.
     */
    public void setBadgeEnabled(boolean badgeEnabled) {
        this.badgeEnabled = badgeEnabled;
    }
}
