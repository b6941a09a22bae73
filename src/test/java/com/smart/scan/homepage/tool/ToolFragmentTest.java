package com.smart.scan.homepage.tool;

import static com.smart.scan.homepage.home.HomeTestSupport.nextStarted;
import static com.smart.scan.homepage.home.HomeTestSupport.showTab;
import static com.smart.scan.homepage.home.HomeTestSupport.signIn;
import static com.smart.scan.homepage.home.HomeTestSupport.startedClass;
import static com.smart.scan.homepage.home.HomeTestSupport.tap;
import static com.smart.scan.homepage.home.HomeTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.homepage.home.HomeTestSupport;
import com.smart.scan.jsbridge.BridgeWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ToolFragmentTest {

    @Test
    public void showsTheBuiltInToolsAndAGatedToolWithoutMembershipEndsOnTheVipPage() throws Exception {
        StubServer server = HomeTestSupport.setUp();
        RecyclerView tools = showTab(new ToolFragment());
        assertTrue(texts(tools).containsAll(Arrays.asList("文件扫描", "文字识别", "图片生成PDF", "扫描计数",
                "面积测量", "证件扫描", "拍照识物", "拍照翻译", "拍照测距", "长度测量", "震动除尘", "亲戚关系计算",
                "噪音计算")));

        signIn();
        tap(tools, "长度测量");
        Intent vip = nextStarted();
        assertEquals(BridgeWebActivity.class.getName(), startedClass(vip));
        assertTrue(vip.getStringExtra(BridgeWebActivity.EXTRA_URL).endsWith("/h5/vipinfo"));
        assertTrue(server.getRequests().contains("POST /app/feature/auth"));
    }
}
