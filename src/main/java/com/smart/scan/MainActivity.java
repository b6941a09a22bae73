/*
 * Hosts the home screen: a bottom tab bar and a pager whose pages are the fragments of a
 * TabCollection filled from BottomTabFactory. The selected tab comes from a cmd string, read from
 * the launch intent by ARouter injection or in onNewIntent. That string is copied into currentCmd,
 * saved across recreation and applied on every onResume by matching tab tags, with the first tab
 * as fallback. On the first resume of a fresh instance, at most one startup page is scheduled, and
 * a HomeConfigEvent repeats the upgrade-VIP check. A visibility listener and an EventBus
 * subscription are added in onCreate and removed in onDestroy.
 */
package com.smart.scan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.smart.scan.account.AccountPrefs;
import com.smart.scan.base.ImmersiveActivity;
import com.smart.scan.camera.CropActivity;
import com.smart.scan.camera.ScanCameraBaseActivity;
import com.smart.scan.homepage.event.HomeConfigEvent;
import com.smart.scan.homepage.flash.view.FlashActivity;
import com.smart.scan.homepage.flash.model.FlashModel;
import com.smart.scan.homepage.tab.TabCollection;
import com.smart.scan.homepage.test.TestHelperActivity;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.jsbridge.DebugWebActivity;
import com.smart.scan.jsbridge.WebConfig;
import com.smart.scan.library.log.wlb.StatisticEvent;
import com.smart.scan.library.log.wlb.StatisticReporter;
import com.smart.scan.library.util.ActivityUtil;
import com.smart.scan.library.util.DateUtils;
import com.smart.scan.library.util.PreferenceUtil;
import com.smart.scan.library.util.StatusBarUtil;
import com.smart.scan.os.VisibleObserver;
import com.smart.scan.rn.DebugRNActivity;
import com.smart.scan.rn.RNActivity;
import com.smart.scan.utils.ARouterUtils;
import com.smart.scan.utils.ArConstant;
import com.smart.scan.widget.HomeBottomView;
import com.smart.scan.widget.HomeContentView;

import app.bottombar.BottomTab;
import app.bottombar.BottomTabFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
@Route(path = "/ar/activity/main")
public class MainActivity extends ImmersiveActivity {

  public static final String KEY_CMD = "key_cmd";

  private static final String KEY_FIRST_LOAD = "key_first_load";
  private static final String KEY_CURRENT_CMD = "key_current_cmd";
  private static final String KEY_UPGRADE_VIP_LAST_SHOW_TIME =
      "key_upgrade_vip_last_show_time";
  private static final String KEY_NEW_USER_GUIDE_SHOWN =
      "key_new_user_guide_shown";

  /**
   * Created on the thread that builds the activity, so the delayed startup actions posted here run
   * on that thread.
   */
  private Handler handler = new Handler();
  private final TabCollection<BottomTab> tabs = new TabCollection<>();

  private HomeBottomView bottomView;
  private HomeContentView contentView;
  private TextView deleteView;

  /**
   * Set by ARouter injection in onCreate and reassigned from each new intent. It is
   * package-visible so the injector class can write to it directly.
   */
  @Autowired(name = KEY_CMD)
  String cmd;

  /**
   * The tab tag to show. It changes only to a non-empty cmd or a clicked tab's tag, and it
   * survives recreation through the saved state.
   */
  private String currentCmd;

  /**
   * Opens this activity through an ARouter deeplink that carries cmd under KEY_CMD. The injector
   * or onNewIntent then read it back.
   */
  public static void navigateTo(String cmd) {
    Map<String, String> map = new HashMap<>();
    map.put(KEY_CMD, cmd);
    String deeplink = ARouterUtils.buildDeeplink("/ar/activity/main", map);
    ARouterUtils.dealDeeplink(deeplink);
  }

  /**
   * Expired once at least an hour (3,600,000 ms) separates now from the stored query time. The
   * absolute value also counts a stored time that lies in the future. When nothing is stored the
   * default is 0, so the check is expired.
   */
  private boolean isRemoteConfigExpired() {
    long now = System.currentTimeMillis();
    long lastQueryConfigTime = PreferenceUtil.getLong(FlashActivity.REMOTE_CONFIG_KEY, 0);
    return Math.abs(now - lastQueryConfigTime)
        >= TimeUnit.HOURS.toMillis(1);
  }

  private boolean isNewUserGuideNeeded() {
    return !PreferenceUtil.getBoolean(KEY_NEW_USER_GUIDE_SHOWN, false);
  }

  /**
   * Due whenever now and the last show time are not the same day according to DateUtils.isSameDay.
   * The stored time defaults to 0 before the page has ever been shown.
   */
  private boolean isUpgradeVipDue() {
    long lastUpgradeVipTime = PreferenceUtil.getLong(KEY_UPGRADE_VIP_LAST_SHOW_TIME, 0);
    long now = System.currentTimeMillis();
    return !DateUtils.isSameDay(now, lastUpgradeVipTime);
  }

  private void markNewUserGuideShown() {
    PreferenceUtil.putBoolean(KEY_NEW_USER_GUIDE_SHOWN, true);
  }

  /**
   * Schedules the upgrade page only when the remote config has been fetched, a session exists, the
   * page is due for today and an upgrade-VIP record is present. It returns whether the page was
   * scheduled.
   */
  private boolean showUpgradeVipIfReady() {
    if (FlashModel.isConfigFetched()
            && AccountPrefs.hasSession() && isUpgradeVipDue()
            && AccountPrefs.getUpgradeVip() != null) {
      handler.postDelayed(MainActivity::showUpgradeVip, 500);
      return true;
    }
    return false;
  }

  /**
   * The do/while(false) lets each break skip the remaining steps. So at most one of these is
   * scheduled, in this priority: upgrade VIP, then the new-user guide, then VIP info for a user
   * who is not logged in.
   */
  private void showStartupDialogs() {
    do {
      if (showUpgradeVipIfReady()) {
        break;
      }
      // guide
      if (isNewUserGuideNeeded()) {
        handler.postDelayed(this::showNewUserGuide, 500);
        break;
      }

      if (!AccountPrefs.isUserLoggedIn()) {
        handler.postDelayed(MainActivity::openVipInfo, 500);
      }
    } while (false);
  }

  /**
   * Runs 500 ms after scheduling, so it checks again that MainActivity is still on top. The show
   * time is recorded only when the page really opens, so a skipped run leaves the page due.
   */
  private static void showUpgradeVip() {
    if (VisibleObserver.getOrCreate().getTopActivity() instanceof MainActivity) {
      RNActivity.open("", null);
      PreferenceUtil.putLong(KEY_UPGRADE_VIP_LAST_SHOW_TIME, System.currentTimeMillis());
    }
  }

  /**
   * Marks the guide as shown right after opening it, so isNewUserGuideNeeded stays false from then
   * on.
   */
  private void showNewUserGuide() {
    RNActivity.open("", null);
    markNewUserGuideShown();
  }

  private static void openVipInfo() {
    final String url = ArConstant.buildUrl("/h5/vipinfo");
    BridgeWebActivity.start(url, WebConfig.create()
            .setStatusBarFontDark(false));
  }

  /**
   * Each call to ignoreActivities builds a new list naming the web, debug, React Native, camera
   * and crop activities. VisibleObserver receives the names through this callback.
   */
  private VisibleObserver.Listener visibleListener = new VisibleObserver.Listener() {

    @Nullable
    @Override
    public List<String> ignoreActivities() {
      List<String> ignored = new ArrayList<>();
      ignored.add(BridgeWebActivity.class.getName());
      ignored.add(DebugWebActivity.class.getName());
      ignored.add(TestHelperActivity.class.getName());
      ignored.add(ScanCameraBaseActivity.class.getName());
      ignored.add(DebugRNActivity.class.getName());
      ignored.add(RNActivity.class.getName());
      ignored.add(CropActivity.class.getName());
      return ignored;
    }

    @Override
    public void onVisible() {
      if (!AccountPrefs.isUserLoggedIn()) {
        openVipInfo();
      }
    }

    @Override
    public void onInvisible() {
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Assigned before super.onCreate so the value is already in place during base class creation.
    // enableImmersive is then called explicitly.
    immersiveEnabled = false;
    super.onCreate(savedInstanceState);
    enableImmersive();
    StatusBarUtil.setLightStatusBarFont(this, false);
    // Injection runs after super.onCreate and before cmd is read below, so cmd already holds the
    // launch extra when it is used.
    ARouter.getInstance().inject(this);

    // The content view must be set before initViews, because every findViewById there would
    // otherwise return null.
    setContentView(R.layout.activity_main);

    initViews();

    // Both registrations are undone in onDestroy. Without that, the bus and the observer would
    // keep references to a destroyed activity.
    EventBus.getDefault().register(this);
    VisibleObserver.getOrCreate().addListener(visibleListener);

    // An empty or missing cmd leaves currentCmd unchanged, so onResume falls back to the first tab
    // unless saved state restores a value.
    if (!TextUtils.isEmpty(cmd)) {
      currentCmd = cmd;
    }
  }

  @Override
  protected void onDestroy() {
    VisibleObserver.getOrCreate().removeListener(visibleListener);
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is handled here only while the remote config is less than an hour old. In that case the
    // user is sent to the launcher home screen, with the key consumed and this activity not
    // finished. Otherwise the default back handling applies.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (!isRemoteConfigExpired()) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
        return true;
      }
    }

    return super.onKeyDown(keyCode, event);
  }

  private void initViews() {
    bottomView = findViewById(R.id.tab_layout);
    contentView = findViewById(R.id.content_main);
    // Passes 3 to the content view as its offscreen page limit.
    contentView.setOffscreenPageLimit(3);
    deleteView = findViewById(R.id.tv_delete);
    // The tabs must be filled before initPager, because the adapter's getCount reads tabs.size().
    initTabs();
    initPager();
  }

  private void initTabs() {
    for (BottomTab bottomTab : BottomTabFactory.getInstance().getTabs()) {
      tabs.add(bottomTab);
    }
    bottomView.setItems(tabs);
    bottomView.setOnItemClickListener(this::onTabItemClick);
  }

  private void initPager() {
    contentView.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
      @Override
      public int getCount() {
        return tabs.size();
      }

      @Override
      public Fragment getItem(int position) {
        return tabs.getFragment(position);
      }
    });
  }

  /**
   * The tab is taken from the clicked view's tag, not from position. A view without a tag does
   * nothing.
   */
  private void onTabItemClick(String key, View itemView, int position) {
    BottomTab bottomTab = (BottomTab) itemView.getTag();
    if (bottomTab == null) {
      return;
    }
    // currentCmd changes only when selectTab succeeds, so a later onResume re-selects the tab the
    // user picked.
    if (selectTab(bottomTab)) {
      bottomView.setSelectedItemView(bottomTab.getTag());
      currentCmd = bottomTab.getTag();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls see the new extras. A new intent without a cmd keeps
    // the previous currentCmd.
    setIntent(intent);
    cmd = intent.getStringExtra(KEY_CMD);
    if (!TextUtils.isEmpty(cmd)) {
      currentCmd = cmd;
    }
    selectTabByCmd(currentCmd);
  }

  /**
   * Delivered on the main thread. It repeats the upgrade-VIP check, which can fail at startup
   * while the config has not been fetched yet.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceivedHomeConfigEvent(HomeConfigEvent event) {
    if (event == null) {
      return;
    }

    showUpgradeVipIfReady();
  }

  @Override
  protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // The saved value is always false (see onSaveInstanceState). This runs before onResume, so a
    // recreated activity does not schedule the startup pages again.
    firstLoad = savedInstanceState.getBoolean(KEY_FIRST_LOAD, false);
    currentCmd = savedInstanceState.getString(KEY_CURRENT_CMD);
  }

  /**
   * True only for an instance created without saved state, until its first onResume.
   */
  private boolean firstLoad = true;

  @Override
  protected void onResume() {
    super.onResume();
    if (firstLoad) {
      firstLoad = false;
      showStartupDialogs();
    }
    // Runs on every resume, including the one after onNewIntent, so the pager always matches
    // currentCmd.
    selectTabByCmd(currentCmd);
  }


  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean(KEY_FIRST_LOAD, false);
    outState.putString(KEY_CURRENT_CMD, currentCmd);
  }

  /**
   * Searches the tabs in order for a tag equal to cmd, where TextUtils.equals also treats two
   * nulls as equal. If nothing matches, the first tab is selected. For example, a cmd matching the
   * tab at position 2 moves the pager to that tab's getIndex() and highlights bottom item 2.
   */
  private void selectTabByCmd(String cmd) {
    if (tabs != null) {
      for (int i = 0; i < tabs.size(); i++) {
        BottomTab tab = tabs.getItem(i);
        if (tab != null && TextUtils.equals(tab.getTag(), cmd)) {
          selectTab(tab);
          bottomView.setSelectedItemView(i);
          return;
        }
      }
      if (bottomView != null && tabs.size() > 0) {
        selectTab(tabs.getItem(0));
        bottomView.setSelectedItemView(0);
      }
    }
  }

  /**
   * Moves the pager without animation to the tab's index and reports a "show" statistic labelled
   * with the tab tag when one is built. It returns false only when the content view or the tab is
   * null.
   */
  private boolean selectTab(@Nullable BottomTab tab) {
    if (contentView != null && tab != null) {
      contentView.setCurrentItem(tab.getIndex(), false);
      StatisticEvent event = tab.initStatistic()
              .setStatisticAction("show")
              .setStatisticCategory("tab")
              .setStatisticLabel(tab.getTag())
              .getStatistic();
      if (event != null) {
        StatisticReporter.report(event);
      }
      return true;
    }
    return false;
  }

  /**
   * Does nothing once the activity is destroyed. It is safe to call late from outside code.
   */
  public void hideBottomView() {
    if (ActivityUtil.isActivityDestroyed(this)) {
      return;
    }
    if (bottomView != null) {
      bottomView.setVisibility(View.GONE);
    }
  }

  /**
   * Delete mode shows the delete view and hides the bottom bar, and leaving it does the reverse.
   * Nothing changes unless both views exist.
   */
  public void updateDeleteMode(boolean delete) {
    if (ActivityUtil.isActivityDestroyed(this)) {
      return;
    }
    if (bottomView != null && deleteView != null) {
      deleteView.setVisibility(delete ? View.VISIBLE : View.GONE);
      deleteView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
      });
      bottomView.setVisibility(delete ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * Does nothing once the activity is destroyed, like hideBottomView. Otherwise it makes the
   * bottom bar visible.
   */
  public void showBottomView() {
    if (ActivityUtil.isActivityDestroyed(this)) {
      return;
    }
    if (bottomView != null) {
      bottomView.setVisibility(View.VISIBLE);
    }
  }
}
