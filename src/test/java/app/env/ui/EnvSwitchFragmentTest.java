package app.env.ui;

import static com.smart.scan.account.AccountTestSupport.ui;
import static com.smart.scan.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galdetix.env.EnvSettingsActivity;
import com.galdetix.env.EnvSwitcher;
import com.smart.scan.R;
import com.smart.scan.account.AccountTestSupport;
import com.smart.scan.homepage.test.TestHelperActivity;
import com.smart.scan.library.http.ApiHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnvSwitchFragmentTest {
    /**
     * Set inside the step that builds EnvSettingsActivity; dialog() and the row lookups read it,
     * so they work only after that step.
     */
    private FragmentActivity screen;

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.setUp();
        // Every test starts from the same environment, whatever an earlier test chose.
        EnvSwitcher.setProjectEnv("scan", "online");
    }

    /** A row of a list, laid out; runs on the main thread. */
    private static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // A list with no real parent gets no layout pass, so it is measured and laid out by hand
        // into 1000 by 2000 pixels to create its view holders.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Returns the holder's view only for a row that fits in that layout; any other position
        // has no holder, and the call ends in a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private View dialog() {
        // The dialog exists only after a project row is clicked; before that the lookup is null
        // and getView throws.
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(EnvSwitchFragment.TAG)).getView();
    }

    private void click(Runnable findAndClick) {
        ui(findAndClick);
    }

    @Test
    public void choosingAnEnvironmentChangesTheApiHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("http://", ApiHost.buildBaseUrl(false));
        ui(() -> Robolectric.buildActivity(TestHelperActivity.class).setup().get()
                .findViewById(R.id.rl_env_switch).performClick());
        // The recorded intent is taken from the application, and the screen is built from it so
        // that it gets the intent's extras.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EnvSettingsActivity.class.getName(), next.getComponent().getClassName());
        ui(() -> screen = Robolectric.buildActivity(EnvSettingsActivity.class, next).setup().get());

        // A one-element array lets the lambdas write a result that the test reads afterwards; it
        // is reused for the environment label.
        String[] project = new String[1];
        click(() -> {
            View scanRow = row(screen.getWindow().getDecorView(), R.id.rv_env_list, 0);
            project[0] = ((TextView) scanRow.findViewById(R.id.tv_project_name)).getText().toString();
            scanRow.performClick();
        });
        assertEquals("scan", project[0]);
        click(() -> row(dialog(), R.id.rv_env_items, 2).performClick());   // 测试环境
        click(() -> dialog().findViewById(R.id.btn_confirm).performClick());
        assertEquals("http://scan.test", ApiHost.buildBaseUrl(false));
        click(() -> project[0] = ((TextView) row(screen.getWindow().getDecorView(), R.id.rv_env_list, 0)
                .findViewById(R.id.tv_env)).getText().toString());
        assertEquals("test", project[0]);

        // One key, custom row: nothing typed is refused; the typed environment is applied,
        // also when the row is picked again after typing.
        click(() -> screen.findViewById(R.id.btn_one_key).performClick());
        // Row 4 is the row with a text field; confirming it while the field is empty gives the
        // toast checked next.
        click(() -> row(dialog(), R.id.rv_env_items, 4).performClick());
        click(() -> dialog().findViewById(R.id.btn_confirm).performClick());
        assertEquals("请选择或输入一个环境", ShadowToast.getTextOfLatestToast());
        click(() -> ((EditText) row(dialog(), R.id.rv_env_items, 4).findViewById(R.id.et_env)).setText("dev2"));
        // Picking row 2 and then row 4 again checks that the typed "dev2" survives the row being
        // reselected.
        click(() -> row(dialog(), R.id.rv_env_items, 2).performClick());
        click(() -> row(dialog(), R.id.rv_env_items, 4).performClick());
        click(() -> dialog().findViewById(R.id.btn_confirm).performClick());
        // Polled rather than asserted at once, because the new base URL may be applied after the
        // confirm click returns.
        waitFor(() -> "http://scan.dev2".equals(ApiHost.buildBaseUrl(false)));
    }
}
