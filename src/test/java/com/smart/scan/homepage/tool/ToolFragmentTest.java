/*
 * Checks the tools tab against the stub server from HomeTestSupport: which tool titles it lists,
 * that a recreated view lists the same ones, and what tapping a gated tool starts. A signed-in
 * non-member who taps a gated tool gets the membership web page after a feature-authorisation
 * request. Once the stub server marks the stored ticket a member, the same taps open the tool
 * screens. The second test first fetches the remote tool config, so the tab is built from that
 * config and not from its local list.
 */
package com.smart.scan.homepage.tool;

import static com.smart.scan.homepage.home.HomeTestSupport.nextStarted;
import static com.smart.scan.homepage.home.HomeTestSupport.showTab;
import static com.smart.scan.homepage.home.HomeTestSupport.signIn;
import static com.smart.scan.homepage.home.HomeTestSupport.startedClass;
import static com.smart.scan.homepage.home.HomeTestSupport.tap;
import static com.smart.scan.homepage.home.HomeTestSupport.texts;
import static com.smart.scan.homepage.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.StartTestSupport;
import com.smart.scan.account.AccountPrefs;
import com.smart.scan.area.AreaCalcActivity;
import com.smart.scan.camera.CropResultActivity;
import com.smart.scan.camera.ScanCameraBaseActivity;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.homepage.flash.model.FlashModel;
import com.smart.scan.homepage.home.HomeTestSupport;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.tools.activity.NoiseCalcActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import app.tool.ToolInfoConfig;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ToolFragmentTest {

    @Test
    public void showsTheBuiltInToolsAndAGatedToolWithoutMembershipEndsOnTheVipPage() throws Exception {
        StubServer server = HomeTestSupport.setUp();
        ToolFragment tab = new ToolFragment();
        List<String> shown = texts(showTab(tab));
        assertTrue(shown.containsAll(Arrays.asList("文件扫描", "文字识别", "图片生成PDF", "扫描计数",
                "面积测量", "证件扫描", "拍照识物", "拍照翻译", "拍照测距", "长度测量", "震动除尘", "亲戚关系计算",
                "噪音计算")));
        // a view made anew (back from the back stack) lists them again
        RecyclerView tools = HomeTestSupport.showAgain(tab);
        // Comparing whole lists also checks order, so the recreated view must give the same titles
        // in the same order.
        assertEquals(shown, texts(tools));

        signIn();
        tap(tools, "长度测量");
        Intent vip = nextStarted();
        assertEquals(BridgeWebActivity.class.getName(), startedClass(vip));
        assertTrue(vip.getStringExtra(BridgeWebActivity.EXTRA_URL).endsWith("/h5/vipinfo"));
        // The request log shows the gate asked the server before it chose the membership page.
        assertTrue(server.getRequests().contains("POST /app/feature/auth"));
    }

    @Test
    public void afterTheConfigFetchTheSoundMeterAndTheAreaScreenOpenBehindTheGate() throws Exception {
        StubServer server = HomeTestSupport.setUp();
        StartTestSupport.onMain(() -> new FlashModel().fetchToolConfig());
        // Waits until the fetched config replaces the local one, so the tab built next shows the
        // fetched titles tapped below.
        waitFor(() -> !ToolInfoConfig.getToolInfo().isUseLocal());
        RecyclerView tools = showTab(new ToolFragment());
        signIn();
        // the area card opens the camera; the picture's confirm opens the area screen
        tap(tools, "量面积");
        Intent camera = nextStarted();
        assertEquals(ScanCameraBaseActivity.class.getName(), startedClass(camera));
        assertEquals("AREA", camera.getStringExtra("key_type"));
        // A real 40 by 40 JPEG in the cache directory gives the crop screen an image file to load
        // from the bean's path.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "area.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ScanResultBean bean = new ScanResultBean();
        bean.setType("AREA");
        bean.setGroup("AREA");
        bean.setImagePath(picture.getPath());
        // Launches the crop screen with an AREA bean as its extra, the same type the camera intent
        // carried, so its confirm button takes the area route.
        Activity crop = StartTestSupport.launch(
                new Intent(RuntimeEnvironment.getApplication(), CropResultActivity.class).putExtra("extra_bean", bean));

        // not a member: the membership page; a member: the screens
        tap(tools, "噪音检测");
        assertEquals(BridgeWebActivity.class.getName(), startedClass(nextStarted()));
        tap(crop.findViewById(R.id.tv_sure));
        assertEquals(BridgeWebActivity.class.getName(), startedClass(nextStarted()));
        // The assertions below need the gate to see this membership on the very next tap, after it
        // refused both screens just above.
        server.setMember(AccountPrefs.getString(AccountPrefs.KEY_TICKET), true);
        tap(tools, "噪音检测");
        assertEquals(NoiseCalcActivity.class.getName(), startedClass(nextStarted()));
        tap(crop.findViewById(R.id.tv_sure));
        assertEquals(AreaCalcActivity.class.getName(), startedClass(nextStarted()));
    }
}
