package app.env.ui;

import static com.smart.scan.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.galdetix.env.EnvSettingsActivity;
import com.smart.scan.R;
import com.smart.scan.account.AccountTestSupport;
import com.smart.scan.homepage.test.TestHelperActivity;
import com.smart.scan.library.http.ApiHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnvSwitchFragmentTest {

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.setUp();
        com.galdetix.env.EnvSwitcher.setProjectEnv("scan", "online");
    }

    private static View row(FragmentActivity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View dialogView(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(EnvSwitchFragment.TAG);
        return dialog.getView();
    }

    private static View dialogRow(FragmentActivity activity, int position) {
        RecyclerView list = dialogView(activity).findViewById(R.id.rv_env_items);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void choosingAnEnvironmentChangesTheApiHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("http://", ApiHost.buildBaseUrl(false));
        TestHelperActivity helper = Robolectric.buildActivity(TestHelperActivity.class).setup().get();
        helper.findViewById(R.id.rl_env_switch).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EnvSettingsActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity screen = Robolectric.buildActivity(EnvSettingsActivity.class, next).setup().get();

        View scanRow = row(screen, R.id.rv_env_list, 0);
        assertEquals("scan", ((TextView) scanRow.findViewById(R.id.tv_project_name)).getText().toString());
        scanRow.performClick();
        dialogRow(screen, 2).performClick();   // 测试环境
        dialogView(screen).findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://scan.test", ApiHost.buildBaseUrl(false));
        assertEquals("test", ((TextView) row(screen, R.id.rv_env_list, 0).findViewById(R.id.tv_env)).getText().toString());

        // One key, custom row: nothing typed is refused; the typed environment is applied.
        screen.findViewById(R.id.btn_one_key).performClick();
        View custom = dialogRow(screen, 4);
        custom.performClick();
        dialogView(screen).findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择或输入一个环境", ShadowToast.getTextOfLatestToast());
        ((EditText) custom.findViewById(R.id.et_env)).setText("dev2");
        dialogView(screen).findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "http://scan.dev2".equals(ApiHost.buildBaseUrl(false)));
    }
}
