/*
 * Opens the sub-feature screen for the built-in feature of type CERT and checks its rows and where
 * a row leads. The intent is captured from openSubFeatures through act and nextStarted, and the
 * activity is then built directly from it, because the shadow only records a start. A tap on the
 * first row must start the camera with the row's type and the group's type as extras.
 */
package com.smart.scan.homepage.home.ui.activity;

import static com.smart.scan.StartTestSupport.onMain;
import static com.smart.scan.homepage.home.HomeTestSupport.act;
import static com.smart.scan.homepage.home.HomeTestSupport.nextStarted;
import static com.smart.scan.homepage.home.HomeTestSupport.startedClass;
import static com.smart.scan.homepage.home.HomeTestSupport.tap;
import static com.smart.scan.homepage.home.HomeTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.camera.ScanCameraBaseActivity;
import com.smart.scan.homepage.home.HomeTestSupport;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;

import homedata.HomeDefaults;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class SubFeaturesActivityTest {

    @Test
    public void listsTheSubFeaturesOfTheOpenedFeatureAndATapFollowsItsLink() throws Exception {
        HomeTestSupport.setUp();
        // The loop keeps the last feature whose type is CERT; with none, opened stays null.
        FeaturesInfoEntity cert = null;
        for (FeaturesInfoEntity feature : HomeDefaults.getHomeInfo().getFeatures()) {
            if ("CERT".equals(feature.getType())) {
                cert = feature;
            }
        }
        final FeaturesInfoEntity opened = cert;
        // act drops screens started earlier, so nextStarted returns exactly the intent built by
        // openSubFeatures.
        act(() -> SubFeaturesActivity.openSubFeatures(opened, "1"));
        Intent intent = nextStarted();
        RecyclerView list = onMain(() -> Robolectric.buildActivity(SubFeaturesActivity.class, intent).setup().get()
                .findViewById(R.id.rv_sub_tools_group));

        // Each row contributes its title and then its description, so the second text belongs to
        // the first row and the third opens the second row.
        assertEquals(Arrays.asList("身份证（正面）", "拍照或者相册导入识别身份证（正面）", "身份证（反面）"),
                texts(list).subList(0, 3));
        onMain(() -> {
            HomeTestSupport.layOut(list);
            // "1": icons from the bundled resources; the last row has no bottom line
            ImageView icon = list.getChildAt(0).findViewById(R.id.iv_icon);
            assertEquals(R.drawable.icon_card_shengfengzhen_zhen, shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.bottom_line).getVisibility());
            View last = list.getChildAt(list.getChildCount() - 1);
            // Seven rows are bound under the tall layout; the bottom-line check is only meaningful
            // because the last bound child is the list's real last row.
            assertEquals(7, list.getChildCount());
            assertEquals(View.INVISIBLE, last.findViewById(R.id.bottom_line).getVisibility());
        });

        tap(list, "身份证（正面）");
        Intent camera = nextStarted();
        assertEquals(ScanCameraBaseActivity.class.getName(), startedClass(camera));
        // The extras carry the tapped row's own type, CERT_ID, and the opened group's type, CERT.
        assertEquals("CERT_ID", camera.getStringExtra("key_type"));
        assertEquals("CERT", camera.getStringExtra("key_group"));
    }
}
