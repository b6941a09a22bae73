/*
 * Checks the home tab's cards before and after the server config replaces the built-in defaults,
 * and where card and banner taps lead. fetchConfig starts the home config fetch and waits until
 * HomeDefaults no longer reports local use, which separates the two states. After that, a new
 * HomeFragment must be shown to see the server's cards. setUp resets shared account and permission
 * state through HomeTestSupport before each test.
 */
package com.smart.scan.homepage.home.ui.fragment;

import static com.smart.scan.homepage.home.HomeTestSupport.waitFor;
import static com.smart.scan.homepage.home.HomeTestSupport.nextStarted;
import static com.smart.scan.homepage.home.HomeTestSupport.showTab;
import static com.smart.scan.homepage.home.HomeTestSupport.startedClass;
import static com.smart.scan.homepage.home.HomeTestSupport.tap;
import static com.smart.scan.homepage.home.HomeTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.count.ModelNameStore;
import com.smart.scan.R;
import com.smart.scan.StartTestSupport;
import com.smart.scan.camera.ScanCameraBaseActivity;
import com.smart.scan.homepage.flash.model.FlashModel;
import com.smart.scan.homepage.home.HomeTestSupport;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.ui.activity.SubFeaturesActivity;
import com.smart.scan.tools.activity.RulerToolActivity;
import com.usercenter2345.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.List;

import app.tool.ToolInfoConfig;
import homedata.HomeDefaults;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class HomeFragmentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = HomeTestSupport.setUp();
    }

    /**
     * isUseLocal turning false marks the moment the fetched config has replaced the built-in one;
     * the fetch runs in the background, hence the polling.
     */
    private static void fetchConfig() throws InterruptedException {
        new FlashModel().fetchHomeConfig();
        waitFor(() -> !HomeDefaults.getHomeInfo().isUseLocal());
    }

    @Test
    public void showsTheBuiltInCardsUntilTheServerConfigIsFetched() throws Exception {
        HomeFragment tab = new HomeFragment();
        List<String> shown = texts(showTab(tab));
        // two big cards, the title, then the small cards two by two (the last one alone)
        assertEquals(Arrays.asList("文件扫描", "纸质稿变扫描件", "拍照测距"), shown.subList(0, 3));
        assertTrue(shown.containsAll(Arrays.asList("常用工具", "拍照识物", "扫描计数", "拍照翻译", "面积测量",
                "文字识别", "图片生成PDF", "证件扫描")));
        // a view made anew shows them again
        assertEquals(shown, texts(HomeTestSupport.showAgain(tab)));

        fetchConfig();
        // A new fragment is shown after the fetch, so its list is built from the server config
        // rather than the defaults.
        shown = texts(showTab(new HomeFragment()));
        // every card the server lists, as small cards
        assertTrue(shown.containsAll(Arrays.asList("常用工具", "文档扫描", "识物", "数钢筋", "文字提取", "噪音检测")));
        assertFalse(shown.contains("文件扫描"));
        // the fetch also keeps the server's model entries, and the tool config its tools
        assertTrue(ModelNameStore.INSTANCE.getDownloadUrl("yolo5_rebar").endsWith("/static/models/yolo5_rebar.zip"));
        new FlashModel().fetchToolConfig();
        waitFor(() -> ToolInfoConfig.getToolInfo().getFeatures().stream().anyMatch(t -> "亲戚称呼".equals(t.getTitle())));
    }

    @Test
    public void theLastSmallCardShowsWhenOnlyABigOneFollowsIt() throws Exception {
        HomeInfoEntity info = HomeDefaults.getHomeInfo();
        // Moves the first feature, shown first on the tab as a big card, to the end and saves the
        // list, so a big card now follows the last small one.
        info.getFeatures().add(info.getFeatures().remove(0));
        HomeDefaults.saveHomeInfo(info);
        assertTrue(texts(showTab(new HomeFragment())).contains("证件扫描"));
    }

    @Test
    public void cardAndBannerTapsFollowTheirLinks() throws Exception {
        RecyclerView home = showTab(new HomeFragment());
        // a card with sub-features opens their screen through its deeplink
        tap(home, "证件扫描");
        Intent sub = nextStarted();
        assertEquals(SubFeaturesActivity.class.getName(), startedClass(sub));
        // A card from the built-in config passes "1" as key_use_res, and its deeplink object
        // carries its sub-features, including the first row's title.
        assertEquals("1", sub.getStringExtra("key_use_res"));
        assertTrue(sub.getStringExtra("deeplink_object_key").contains("身份证（正面）"));
        // a card without them opens its screen, after the camera permission
        tap(home, "拍照翻译");
        Intent camera = nextStarted();
        assertEquals(ScanCameraBaseActivity.class.getName(), startedClass(camera));
        assertEquals("TRANS", camera.getStringExtra("key_type"));

        // the server's banner links to the ruler behind the membership gate (signed out: the sign-in
        // page), with its query values and statistics type
        fetchConfig();
        RecyclerView serverHome = showTab(new HomeFragment());
        ViewGroup banner = StartTestSupport.onMain(() -> serverHome.findViewById(R.id.top_banner));
        // While signed out, the membership gate sends the banner tap to the sign-in page.
        tap(banner.getChildAt(0));
        assertEquals(LoginActivity.class.getName(), startedClass(nextStarted()));
        HomeTestSupport.signIn();
        // Signing in alone is not enough: the stub server must also report membership before the
        // same tap reaches the ruler with the banner's extras.
        server.setMember(StubServer.ALL, true);
        tap(banner.getChildAt(0));
        Intent ruler = nextStarted();
        assertEquals(RulerToolActivity.class.getName(), startedClass(ruler));
        assertEquals("LENGTH", ruler.getStringExtra("key_type"));
        assertEquals("量长度", ruler.getStringExtra("key_feature_name"));
        assertEquals("banner_length", ruler.getStringExtra("key_statistics_type"));
    }
}
