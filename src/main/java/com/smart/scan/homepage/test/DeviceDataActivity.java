/*
 * Debug screen that shows either device identifiers or app configuration as a scrolling list of
 * label and value lines. onCreate reads the showType extra, then setupList sets the title and
 * builds a JsonObject through buildInfo. The object's keys become the adapter rows in insertion
 * order. Each row is a single TextView showing the key followed directly by its value, so keys
 * carry their own ": " separator and section headers carry a leading newline.
 */
package com.smart.scan.homepage.test;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.smart.scan.R;
import com.smart.scan.base.ImmersiveActivity;
import com.smart.scan.library.phone.PhoneInfo;
import com.smart.scan.library.util.ChannelUtil;
import com.smart.scan.library.util.PackageUtils;
import com.smart.scan.os.AppConfig;
import com.smart.scan.os.AppContext;
import com.smart.scan.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class DeviceDataActivity extends ImmersiveActivity {
    /**
     * Intent extra key, whose value must be DEVICE_INFO_TYPE or APP_INFO_TYPE for anything to
     * show.
     */
    public static final String SHOW_TYPE_KEY = "showType";
    public static final String DEVICE_INFO_TYPE = "deviceInfo";
    public static final String APP_INFO_TYPE = "appInfo";

    private String showType;

    /**
     * Adapter whose rows are the JSON object's keys. Values are looked up again at bind time, so
     * lines and info must stay in step.
     */
    private static class InfoAdapter extends RecyclerView.Adapter<DeviceDataActivity.InfoAdapter.InfoViewHolder> {
        private List<String> lines = new ArrayList<>();
        private JsonObject info;
        private Context context;

        public InfoAdapter(Context context, JsonObject info) {
            this.context = context;
            this.info = info;
            // A null object leaves lines empty, so getItemCount returns 0 and onBindViewHolder
            // never touches the null info.
            if (info != null && info.keySet().size() > 0) {
                this.lines.addAll(this.info.keySet());
            }

        }

        @Override
        public void onBindViewHolder(@NonNull InfoViewHolder holder, int position) {
            String key = this.lines.get(position);
            String value = this.info.get(key).getAsString();
            holder.titleView.setText(key);
            // Empty values, as used by the section header entries, leave only the key text on the
            // row.
            if (!TextUtils.isEmpty(value)) {
                holder.titleView.append(value);
            }

        }

        @Override
        @NonNull
        public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            return new InfoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_func_line, parent, false));
        }

        @Override
        public int getItemCount() {
            return this.lines.size();
        }

        class InfoViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            public InfoViewHolder(@NonNull View itemView) {
                super(itemView);
                this.titleView = itemView.findViewById(R.id.tv_title);
            }
        }
    }

    private JsonObject buildAppInfo() {
        JsonObject info = new JsonObject();
        // Keys double as the displayed labels. JsonObject keeps insertion order, so the order here
        // is the order on screen, and a repeated key would overwrite the earlier row.
        info.addProperty("包名: ", "com.scan.miao");
        info.addProperty("应用名: ", AppConfig.appName);
        info.addProperty("外部版本号: ", "1.0.0");
        info.addProperty("内部版本号: ", 10000);
        info.addProperty("渠道: ", ChannelUtil.getChannel());
        // Header rows: the leading newline puts a blank line above the section, and the empty
        // value leaves only the label.
        info.addProperty("\n---------- 用户中心 start ----------", "");
        info.addProperty("ACCOUNT_MID: ", AppConfig.accountMid);
        info.addProperty("ACCOUNT_UCKEY: ", AppConfig.getUcKey());
        info.addProperty("ACCOUNT_UCAES: ", AppConfig.getUcAes());
        info.addProperty("ACCOUNT_UCAESIV: ", AppConfig.getUcAesIv());
        info.addProperty("---------- 用户中心 end ----------", "");
        info.addProperty("\n---------- 武林榜 start ----------", "");
        // Read from manifest meta-data through PackageUtils each time the screen is built.
        info.addProperty("WLB_PROJECT_NAME: ", PackageUtils.getMetaData(AppContext.getContext(), "WLB_PROJECT_NAME"));
        info.addProperty("WLB_APP_KEY: ", PackageUtils.getMetaData(AppContext.getContext(), "WLB_APPKEY"));
        info.addProperty("---------- 武林榜 end ----------", "");
        info.addProperty("\n---------- 留言板 start ----------", "");
        info.addProperty("FEEDBACK_APPID: ", AppConfig.feedbackAppId);
        info.addProperty("FEEDBACK_KEY: ", AppConfig.feedbackKey);
        info.addProperty("---------- 留言板 end ----------", "");
        info.addProperty("\n---------- 友盟 start ----------", "");
        info.addProperty("UMENG_KEY: ", AppConfig.umengAppKey);
        info.addProperty("UM_MESSAGE_SECRET: ", AppConfig.umengMessageSecret);
        info.addProperty("---------- 友盟 end ----------", "");
        info.addProperty("\n---------- 微信 start ----------", "");
        info.addProperty("WX_APPID: ", AppConfig.wxAppId);
        info.addProperty("---------- 微信 end ----------", "");
        return info;
    }

    private JsonObject buildInfo() {
        // Any other or missing type gives null and an empty list.
        return TextUtils.equals(this.showType, DEVICE_INFO_TYPE) ? this.buildDeviceInfo() : (TextUtils.equals(this.showType, APP_INFO_TYPE) ? this.buildAppInfo() : null);
    }

    private JsonObject buildDeviceInfo() {
        JsonObject info = new JsonObject();
        // Each value is fetched from PhoneInfo at the moment the list is built, not cached by this
        // screen.
        info.addProperty("50uuid: ", PhoneInfo.getUuid());
        info.addProperty("50oaid: ", PhoneInfo.getOaid());
        info.addProperty("imei: ", PhoneInfo.getImei());
        info.addProperty("50uid: ", PhoneInfo.getUid());
        info.addProperty("androidId: ", PhoneInfo.getAndroidId());
        info.addProperty("mac: ", PhoneInfo.getMac());
        info.addProperty("imsi: ", PhoneInfo.getImsi());
        return info;
    }

    private void updateTitle() {
        // Any other show type keeps the layout's default title.
        TitleBar titleBar = (TitleBar)this.findView(R.id.title);
        if (TextUtils.equals(this.showType, DEVICE_INFO_TYPE)) {
            titleBar.setTitle("设备信息");
        } else if (TextUtils.equals(this.showType, APP_INFO_TYPE)) {
            titleBar.setTitle("应用信息");
        }

    }

    private void setupList() {
        this.updateTitle();
        RecyclerView recyclerView = (RecyclerView)this.findView(R.id.rv_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        // The adapter gets the application context, which it uses only to inflate rows.
        recyclerView.setAdapter(new InfoAdapter(this.getApplicationContext(), this.buildInfo()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_device_data);
        // Must be read before setupList, because both the title and the list depend on showType.
        this.showType = this.getIntent().getStringExtra(SHOW_TYPE_KEY);
        this.setupList();
    }
}
