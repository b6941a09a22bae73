/*
 * Supplies the list of tool features, either from a cached copy or from a hard-coded default.
 * getToolInfo first asks PreferenceUtil for a ToolInfoEntity stored under the "tool" store and the
 * "key_tool_info" key. Only when that lookup returns null does it assemble the default through
 * buildDefaultToolInfo, which calls the three sub-feature builders for the counting, certificate
 * and recognition entries. saveToolInfo writes to the same store and key, so whatever it accepts
 * is what later getToolInfo calls return instead of the default. Each default entry holds display
 * data plus a deep link built from a parameter map. Each builder reuses one map for all its
 * entries, so every key for an entry must be put before its link is built, and the map must be
 * cleared before the next entry starts.
 */
package app.tool;

import com.scan.miao.R;
import com.smart.scan.homepage.home.bean.AdEntity;
import com.smart.scan.homepage.home.bean.Feature;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.homepage.home.bean.SubFeaturesInfoEntity;
import com.smart.scan.homepage.tool.bean.ToolInfoEntity;
import com.smart.scan.library.util.PreferenceUtil;
import com.smart.scan.utils.ARouterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static members and no instance state; getToolInfo and saveToolInfo share the cache
 * location only through the two constants below.
 */
public class ToolInfoConfig {

    /**
     * Store name passed to PreferenceUtil for both reads and writes; if it changes, previously
     * saved tool info can no longer be reached, and getToolInfo falls back to the default until
     * something is saved again.
     */
    private static final String CACHE_NAME = "tool";
    /**
     * Key inside that store under which the whole ToolInfoEntity object is kept; getObject and
     * putObject must use the same key, or a saved entity is never read back.
     */
    private static final String CACHE_KEY = "key_tool_info";

    // Built-in feature list used when no tool info has been cached.
    private static ToolInfoEntity buildDefaultToolInfo() {
        // A new entity and new lists are created on every call, so each caller of getToolInfo gets
        // its own default object while the cache is empty, never a shared one.
        ToolInfoEntity toolInfoEntity = new ToolInfoEntity();
        // Marks the result as the locally built default; a cached entity comes back with whatever
        // flag value it had when it was saved, so this flag is how the two sources can be told
        // apart.
        toolInfoEntity.setUseLocal(true);

        // One map serves all thirteen entries. Each block clears it, puts that entry's keys, and
        // only then builds the link, so each link reflects exactly that entry's keys. Moving a put
        // below its setLink call, or dropping a clear, would leave a key out of the link or carry
        // the previous entry's keys into it.
        Map<String, String> params = new HashMap<>();
        List<FeaturesInfoEntity> featuresInfoEntityList = new ArrayList<>();
        FeaturesInfoEntity featuresInfoEntity = new FeaturesInfoEntity();
        // key_type and key_group are passed in every entry's deep link; for every top-level entry
        // except counting, both equal the value later given to setType.
        params.put("key_type", "FILE");
        // key_feature_name repeats the entry's title string in each top-level entry and each
        // sub-entry, so a title edit has to be made in both places to keep the link and the entity
        // in step.
        params.put("key_feature_name","文件扫描");
        params.put("key_group", "FILE");
        featuresInfoEntity.setResId(R.drawable.storage_ic_file);
        featuresInfoEntity.setIcon("storage_ic_file");
        featuresInfoEntity.setTitle("文件扫描");
        featuresInfoEntity.setDesc("纸质稿变扫描件");
        featuresInfoEntity.setAvailable(true);
        featuresInfoEntity.setCorner("");
        // Every entry here and every sub-entry in the builders below uses the same ACTION_DP
        // action, so the link alone decides where a tap leads.
        featuresInfoEntity.setAction(AdEntity.ACTION_DP);
        // Most entries share the camera route; what tells them apart on arrival is the parameter
        // map, here key_type FILE in the FILE group.
        featuresInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntity.setType("FILE");
        featuresInfoEntityList.add(featuresInfoEntity);

        featuresInfoEntity = new FeaturesInfoEntity();
        params.clear();
        params.put("key_type", "WORD");
        params.put("key_feature_name","文字识别");
        params.put("key_group", "WORD");
        featuresInfoEntity.setResId(R.drawable.storage_ic_text);
        featuresInfoEntity.setIcon("storage_ic_text");
        featuresInfoEntity.setTitle("文字识别");
        featuresInfoEntity.setDesc("快速识别提取文字");
        featuresInfoEntity.setAvailable(true);
        featuresInfoEntity.setCorner("");
        featuresInfoEntity.setAction(AdEntity.ACTION_DP);
        featuresInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntity.setType("WORD");
        featuresInfoEntityList.add(featuresInfoEntity);

        featuresInfoEntity = new FeaturesInfoEntity();
        params.clear();
        params.put("key_type", "PDF");
        params.put("key_feature_name","图片生成PDF");
        params.put("key_group", "PDF");
        featuresInfoEntity.setResId(R.drawable.storage_ic_pdf);
        featuresInfoEntity.setIcon("storage_ic_pdf");
        featuresInfoEntity.setTitle("图片生成PDF");
        featuresInfoEntity.setDesc("图片生成PDF文件");
        featuresInfoEntity.setAvailable(true);
        featuresInfoEntity.setCorner("");
        featuresInfoEntity.setAction(AdEntity.ACTION_DP);
        featuresInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntity.setType("PDF");
        featuresInfoEntityList.add(featuresInfoEntity);

        featuresInfoEntity = new FeaturesInfoEntity();
        params.clear();
        // The top-level counting entry's key_type names one specific mode rather than the plain
        // group name, while setType below still gives "COUNT". Code that matches on the link
        // parameter and code that matches on the entity type therefore see different strings for
        // this one entry.
        params.put("key_type", "COUNT_BY_YOLO5_REBAR");
        params.put("key_feature_name","扫描计数");
        params.put("key_group", "COUNT");
        // Counting entries put key_model and key_unit into the link and also set the same model
        // and unit on the entity, so the two copies must be changed together; here both give
        // "yolo5_rebar" and "根".
        params.put("key_model", "yolo5_rebar");
        params.put("key_unit", "根");
        featuresInfoEntity.setResId(R.drawable.storage_ic_amount);
        featuresInfoEntity.setIcon("storage_ic_amount");
        featuresInfoEntity.setTitle("扫描计数");
        featuresInfoEntity.setDesc("统计物体的数量");
        featuresInfoEntity.setAvailable(true);
        // Only the counting and recognition entries get the "HOT" corner and only translation gets
        // "NEW"; every other entry sets an empty corner string.
        featuresInfoEntity.setCorner("HOT");
        featuresInfoEntity.setAction(AdEntity.ACTION_DP);
        featuresInfoEntity.setModel("yolo5_rebar");
        featuresInfoEntity.setUnit("根");
        featuresInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        // Of the thirteen top-level entries, only counting, certificate and recognition carry
        // sub-feature lists, and each list comes from its own builder with its own parameter map.
        featuresInfoEntity.setSubFeatures(buildCountSubFeatures());
        featuresInfoEntity.setType("COUNT");
        featuresInfoEntityList.add(featuresInfoEntity);

        featuresInfoEntity = new FeaturesInfoEntity();
        // This clear drops the counting entry's key_model and key_unit, which the area entry does
        // not set; without it, both keys would end up in the area link.
        params.clear();
        params.put("key_type", "AREA");
        params.put("key_feature_name","面积测量");
        params.put("key_group", "AREA");
        featuresInfoEntity.setResId(R.drawable.storage_ic_area);
        featuresInfoEntity.setIcon("storage_ic_area");
        featuresInfoEntity.setTitle("面积测量");
        featuresInfoEntity.setDesc("计算物体面积");
        featuresInfoEntity.setAvailable(true);
        featuresInfoEntity.setCorner("");
        featuresInfoEntity.setAction(AdEntity.ACTION_DP);
        featuresInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntity.setType("AREA");
        featuresInfoEntityList.add(featuresInfoEntity);

        featuresInfoEntity = new FeaturesInfoEntity();
        params.clear();
        params.put("key_type", "CERT");
        params.put("key_feature_name","证件扫描");
        params.put("key_group", "CERT");
        featuresInfoEntity.setResId(R.drawable.storage_ic_id);
        featuresInfoEntity.setIcon("storage_ic_id");
        featuresInfoEntity.setTitle("证件扫描");
        featuresInfoEntity.setDesc("常用证件卡片扫描");
        featuresInfoEntity.setAvailable(true);
        featuresInfoEntity.setCorner("");
        featuresInfoEntity.setAction(AdEntity.ACTION_DP);
        featuresInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        // The certificate entry's own link carries only key_type CERT; the specific card kinds
        // appear only in the sub-entries' links.
        featuresInfoEntity.setSubFeatures(buildCertSubFeatures());
        featuresInfoEntity.setType("CERT");
        featuresInfoEntityList.add(featuresInfoEntity);

        featuresInfoEntity = new FeaturesInfoEntity();
        params.clear();
        params.put("key_type", "RECOG");
        params.put("key_feature_name","拍照识物");
        params.put("key_group", "RECOG");
        featuresInfoEntity.setResId(R.drawable.storage_ic_object);
        featuresInfoEntity.setIcon("storage_ic_object");
        featuresInfoEntity.setTitle("拍照识物");
        featuresInfoEntity.setDesc("识别物品的信息");
        featuresInfoEntity.setAvailable(true);
        featuresInfoEntity.setCorner("HOT");
        featuresInfoEntity.setAction(AdEntity.ACTION_DP);
        // Here the sub-features are attached before the link is built, unlike the other entries.
        // buildRecogSubFeatures uses its own map, so this order does not change the params this
        // entry's link sees.
        featuresInfoEntity.setSubFeatures(buildRecogSubFeatures());
        featuresInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntity.setType("RECOG");
        featuresInfoEntityList.add(featuresInfoEntity);

        featuresInfoEntity = new FeaturesInfoEntity();
        params.clear();
        params.put("key_type", "TRANS");
        params.put("key_feature_name","拍照翻译");
        params.put("key_group", "TRANS");
        featuresInfoEntity.setResId(R.drawable.storage_ic_trans);
        featuresInfoEntity.setIcon("storage_ic_trans");
        featuresInfoEntity.setTitle("拍照翻译");
        featuresInfoEntity.setDesc("拍照翻译文字");
        featuresInfoEntity.setAvailable(true);
        featuresInfoEntity.setCorner("NEW");
        featuresInfoEntity.setAction(AdEntity.ACTION_DP);
        featuresInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntity.setType("TRANS");
        featuresInfoEntityList.add(featuresInfoEntity);

        featuresInfoEntity = new FeaturesInfoEntity();
        params.clear();
        params.put("key_type", "MEASURE");
        params.put("key_feature_name","拍照测距");
        params.put("key_group", "MEASURE");
        // key_check_vip is set to "1" on this entry and on the four after it (length, dust,
        // relative, noise) only; none of the first eight entries passes it.
        params.put("key_check_vip", "1");
        featuresInfoEntity.setResId(R.drawable.storage_ic_tall);
        featuresInfoEntity.setIcon("storage_ic_tall");
        featuresInfoEntity.setTitle("拍照测距");
        featuresInfoEntity.setDesc("智能测量距离");
        featuresInfoEntity.setAvailable(true);
        featuresInfoEntity.setCorner("");
        featuresInfoEntity.setAction(AdEntity.ACTION_DP);
        featuresInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntity.setType("MEASURE");
        // This is the only entry that sets a not-supported strategy,
        // Feature.STRATEGY_DOWNLOAD_APK; the other entries leave it at whatever FeaturesInfoEntity
        // starts with.
        featuresInfoEntity.setNotSupportStrategy(Feature.STRATEGY_DOWNLOAD_APK);
        featuresInfoEntityList.add(featuresInfoEntity);

        featuresInfoEntity = new FeaturesInfoEntity();
        params.clear();
        params.put("key_type", "LENGTH");
        params.put("key_feature_name","长度测量");
        params.put("key_group", "LENGTH");
        params.put("key_check_vip", "1");
        featuresInfoEntity.setResId(R.drawable.storage_ic_length);
        featuresInfoEntity.setIcon("storage_ic_length");
        featuresInfoEntity.setTitle("长度测量");
        featuresInfoEntity.setDesc("长度测量");
        featuresInfoEntity.setAvailable(true);
        featuresInfoEntity.setCorner("");
        featuresInfoEntity.setType("LENGTH");
        featuresInfoEntity.setAction(AdEntity.ACTION_DP);
        // From this entry on, links leave the camera route for their own activities: ruler here,
        // then vibration, relation and noise. They still pass key_type, key_feature_name,
        // key_group and key_check_vip like the camera entries.
        featuresInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/ruler", params));
        featuresInfoEntityList.add(featuresInfoEntity);

        featuresInfoEntity = new FeaturesInfoEntity();
        params.clear();
        params.put("key_type", "DUST");
        params.put("key_feature_name","震动除尘");
        params.put("key_group", "DUST");
        params.put("key_check_vip", "1");
        featuresInfoEntity.setResId(R.drawable.storage_ic_zhendong);
        featuresInfoEntity.setIcon("storage_ic_zhendong");
        featuresInfoEntity.setTitle("震动除尘");
        featuresInfoEntity.setDesc("震动除尘");
        featuresInfoEntity.setAvailable(true);
        featuresInfoEntity.setCorner("");
        featuresInfoEntity.setType("DUST");
        featuresInfoEntity.setAction(AdEntity.ACTION_DP);
        featuresInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/vibration", params));
        featuresInfoEntityList.add(featuresInfoEntity);

        featuresInfoEntity = new FeaturesInfoEntity();
        params.clear();
        params.put("key_type", "RELATIVE");
        params.put("key_feature_name","亲戚关系计算");
        params.put("key_group", "RELATIVE");
        params.put("key_check_vip", "1");
        featuresInfoEntity.setResId(R.drawable.storage_ic_relative);
        featuresInfoEntity.setIcon("storage_ic_relative");
        featuresInfoEntity.setTitle("亲戚关系计算");
        featuresInfoEntity.setDesc("亲戚关系计算");
        featuresInfoEntity.setAvailable(true);
        featuresInfoEntity.setCorner("");
        featuresInfoEntity.setType("RELATIVE");
        featuresInfoEntity.setAction(AdEntity.ACTION_DP);
        featuresInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/relation", params));
        featuresInfoEntityList.add(featuresInfoEntity);

        featuresInfoEntity = new FeaturesInfoEntity();
        params.clear();
        params.put("key_type", "NOISE");
        params.put("key_feature_name","噪音计算");
        params.put("key_group", "NOISE");
        params.put("key_check_vip", "1");
        featuresInfoEntity.setResId(R.drawable.storage_ic_fenbei);
        featuresInfoEntity.setIcon("storage_ic_fenbei");
        featuresInfoEntity.setTitle("噪音计算");
        featuresInfoEntity.setDesc("噪音计算");
        featuresInfoEntity.setAvailable(true);
        featuresInfoEntity.setCorner("");
        featuresInfoEntity.setType("NOISE");
        featuresInfoEntity.setAction(AdEntity.ACTION_DP);
        featuresInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/noise", params));
        featuresInfoEntityList.add(featuresInfoEntity);


        // The list keeps insertion order: file, word, pdf, count, area, cert, recog, trans,
        // measure, length, dust, relative, noise, so moving a block moves that entry in the
        // returned list.
        toolInfoEntity.setFeatures(featuresInfoEntityList);
        return toolInfoEntity;
    }

    /**
     * Builds the seven certificate sub-entries; each routes to the camera with key_group CERT, the
     * same group as the parent, and a distinct key_type from CERT_ID through CERT_BUSINESS.
     */
    private static List<SubFeaturesInfoEntity> buildCertSubFeatures() {
        Map<String, String> params = new HashMap<>();
        List<SubFeaturesInfoEntity> subFeaturesInfoEntityList = new ArrayList();
        SubFeaturesInfoEntity subFeaturesInfoEntity = new SubFeaturesInfoEntity();
        // Sub-entries set no type of their own, unlike the top-level entries, so key_type in the
        // link is their only per-item identifier besides title and icon.
        params.put("key_type", "CERT_ID");
        params.put("key_feature_name","身份证（正面）");
        params.put("key_group", "CERT");
        // Each entry sets both the compiled drawable id and an icon string equal to that
        // drawable's resource name, so renaming a drawable means updating both.
        subFeaturesInfoEntity.setResId(R.drawable.icon_card_shengfengzhen_zhen);
        subFeaturesInfoEntity.setIcon("icon_card_shengfengzhen_zhen");
        subFeaturesInfoEntity.setTitle("身份证（正面）");
        subFeaturesInfoEntity.setDesc("拍照或者相册导入识别身份证（正面）");
        subFeaturesInfoEntity.setAvailable(true);
        subFeaturesInfoEntity.setCorner("");
        subFeaturesInfoEntity.setAction(AdEntity.ACTION_DP);
        subFeaturesInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        subFeaturesInfoEntityList.add(subFeaturesInfoEntity);

        subFeaturesInfoEntity = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "CERT_ID2");
        params.put("key_feature_name","身份证（反面）");
        params.put("key_group", "CERT");
        subFeaturesInfoEntity.setResId(R.drawable.icon_card_shengfengzhen_fan);
        subFeaturesInfoEntity.setIcon("icon_card_shengfengzhen_fan");
        subFeaturesInfoEntity.setTitle("身份证（反面）");
        subFeaturesInfoEntity.setDesc("拍照或者相册导入识别身份证（反面）");
        subFeaturesInfoEntity.setAvailable(true);
        subFeaturesInfoEntity.setCorner("");
        subFeaturesInfoEntity.setAction(AdEntity.ACTION_DP);
        subFeaturesInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        subFeaturesInfoEntityList.add(subFeaturesInfoEntity);

        subFeaturesInfoEntity = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "CERT_BANK");
        params.put("key_feature_name","银行卡");
        params.put("key_group", "CERT");
        subFeaturesInfoEntity.setResId(R.drawable.icon_card_yinghang);
        subFeaturesInfoEntity.setIcon("icon_card_yinghang");
        subFeaturesInfoEntity.setTitle("银行卡");
        subFeaturesInfoEntity.setDesc("银行卡");
        subFeaturesInfoEntity.setAvailable(true);
        subFeaturesInfoEntity.setCorner("");
        subFeaturesInfoEntity.setAction(AdEntity.ACTION_DP);
        subFeaturesInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        subFeaturesInfoEntityList.add(subFeaturesInfoEntity);

        subFeaturesInfoEntity = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "CERT_HOUSEHOLD");
        params.put("key_feature_name","户口本");
        params.put("key_group", "CERT");
        subFeaturesInfoEntity.setResId(R.drawable.icon_card_hukou);
        subFeaturesInfoEntity.setIcon("icon_card_hukou");
        subFeaturesInfoEntity.setTitle("户口本");
        subFeaturesInfoEntity.setDesc("户口本");
        subFeaturesInfoEntity.setAvailable(true);
        subFeaturesInfoEntity.setCorner("");
        subFeaturesInfoEntity.setAction(AdEntity.ACTION_DP);
        subFeaturesInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        subFeaturesInfoEntityList.add(subFeaturesInfoEntity);

        subFeaturesInfoEntity = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "CERT_DRIVER");
        params.put("key_feature_name","驾驶证");
        params.put("key_group", "CERT");
        subFeaturesInfoEntity.setResId(R.drawable.icon_card_jiashi);
        subFeaturesInfoEntity.setIcon("icon_card_jiashi");
        subFeaturesInfoEntity.setTitle("驾驶证");
        subFeaturesInfoEntity.setDesc("驾驶证");
        subFeaturesInfoEntity.setAvailable(true);
        subFeaturesInfoEntity.setCorner("");
        subFeaturesInfoEntity.setAction(AdEntity.ACTION_DP);
        subFeaturesInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        subFeaturesInfoEntityList.add(subFeaturesInfoEntity);

        subFeaturesInfoEntity = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "CERT_VEHICLE");
        params.put("key_feature_name","行驶证");
        params.put("key_group", "CERT");
        subFeaturesInfoEntity.setResId(R.drawable.icon_card_xinshizheng);
        subFeaturesInfoEntity.setIcon("icon_card_xinshizheng");
        subFeaturesInfoEntity.setTitle("行驶证");
        subFeaturesInfoEntity.setDesc("行驶证");
        subFeaturesInfoEntity.setAvailable(true);
        subFeaturesInfoEntity.setCorner("");
        subFeaturesInfoEntity.setAction(AdEntity.ACTION_DP);
        subFeaturesInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        subFeaturesInfoEntityList.add(subFeaturesInfoEntity);

        subFeaturesInfoEntity = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "CERT_BUSINESS");
        params.put("key_feature_name","营业执照");
        params.put("key_group", "CERT");
        subFeaturesInfoEntity.setResId(R.drawable.icon_card_yingyezhizhao);
        subFeaturesInfoEntity.setIcon("icon_card_yingyezhizhao");
        subFeaturesInfoEntity.setTitle("营业执照");
        subFeaturesInfoEntity.setDesc("营业执照");
        subFeaturesInfoEntity.setAvailable(true);
        subFeaturesInfoEntity.setCorner("");
        subFeaturesInfoEntity.setAction(AdEntity.ACTION_DP);
        subFeaturesInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        subFeaturesInfoEntityList.add(subFeaturesInfoEntity);
        // A new list is built on each call and attached directly to the certificate entry.
        return subFeaturesInfoEntityList;
    }

    /**
     * Builds the six counting sub-entries; like the parent, each puts key_model and key_unit into
     * the link and also sets model and unit on the entity.
     */
    private static List<SubFeaturesInfoEntity> buildCountSubFeatures() {
        Map<String, String> params = new HashMap<>();
        List<SubFeaturesInfoEntity> subFeaturesInfoEntityList = new ArrayList();
        SubFeaturesInfoEntity subFeaturesInfoEntity = new SubFeaturesInfoEntity();
        params.put("key_type", "COUNT_STEEL_TUBE");
        params.put("key_feature_name","钢管");
        params.put("key_group", "COUNT");
        // The model is "yolo4" for every counting sub-entry except rebar, which uses
        // "yolo5_rebar", the same model the top-level counting entry uses.
        params.put("key_model", "yolo4");
        params.put("key_unit", "根");
        subFeaturesInfoEntity.setResId(R.drawable.icon_count_gangguan);
        subFeaturesInfoEntity.setIcon("icon_count_gangguan");
        subFeaturesInfoEntity.setTitle("钢管");
        subFeaturesInfoEntity.setDesc("统计常见钢管数量");
        subFeaturesInfoEntity.setAvailable(true);
        subFeaturesInfoEntity.setCorner("");
        subFeaturesInfoEntity.setModel("yolo4");
        subFeaturesInfoEntity.setUnit("根");
        subFeaturesInfoEntity.setAction(AdEntity.ACTION_DP);
        subFeaturesInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        subFeaturesInfoEntityList.add(subFeaturesInfoEntity);

        subFeaturesInfoEntity = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "COUNT_REBAR");
        params.put("key_feature_name","钢筋");
        params.put("key_group", "COUNT");
        // The rebar sub-entry shares its model with the parent entry but has key_type COUNT_REBAR
        // instead of the parent's COUNT_BY_YOLO5_REBAR, so the two links differ in that parameter.
        params.put("key_model", "yolo5_rebar");
        params.put("key_unit", "根");
        subFeaturesInfoEntity.setResId(R.drawable.icon_count_gangjin);
        subFeaturesInfoEntity.setIcon("icon_count_gangjin");
        subFeaturesInfoEntity.setTitle("钢筋");
        subFeaturesInfoEntity.setDesc("统计常见钢筋数量");
        subFeaturesInfoEntity.setModel("yolo5_rebar");
        subFeaturesInfoEntity.setUnit("根");
        subFeaturesInfoEntity.setAvailable(true);
        subFeaturesInfoEntity.setCorner("");
        subFeaturesInfoEntity.setAction(AdEntity.ACTION_DP);
        subFeaturesInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        subFeaturesInfoEntityList.add(subFeaturesInfoEntity);

        subFeaturesInfoEntity = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "COUNT_ROUND_LOG");
        params.put("key_feature_name","圆木");
        params.put("key_group", "COUNT");
        params.put("key_model", "yolo4");
        params.put("key_unit", "根");
        subFeaturesInfoEntity.setResId(R.drawable.icon_count_yuanmu);
        subFeaturesInfoEntity.setIcon("icon_count_yuanmu");
        subFeaturesInfoEntity.setTitle("圆木");
        subFeaturesInfoEntity.setDesc("统计常见圆木数量");
        subFeaturesInfoEntity.setModel("yolo4");
        subFeaturesInfoEntity.setUnit("根");
        subFeaturesInfoEntity.setAvailable(true);
        subFeaturesInfoEntity.setCorner("");
        subFeaturesInfoEntity.setAction(AdEntity.ACTION_DP);
        subFeaturesInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        subFeaturesInfoEntityList.add(subFeaturesInfoEntity);

        subFeaturesInfoEntity = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "COUNT_BAMBOO_STICK");
        params.put("key_feature_name","竹签");
        params.put("key_group", "COUNT");
        params.put("key_model", "yolo4");
        subFeaturesInfoEntity.setResId(R.drawable.icon_count_yaqian);
        subFeaturesInfoEntity.setIcon("icon_count_yaqian");
        // key_unit is put here between the icon setters, later than in the sibling blocks, but
        // still before setLink, so the link includes it.
        params.put("key_unit", "根");
        subFeaturesInfoEntity.setTitle("竹签");
        subFeaturesInfoEntity.setDesc("统计常见竹签数量");
        subFeaturesInfoEntity.setModel("yolo4");
        subFeaturesInfoEntity.setUnit("根");
        subFeaturesInfoEntity.setAvailable(true);
        subFeaturesInfoEntity.setCorner("");
        subFeaturesInfoEntity.setAction(AdEntity.ACTION_DP);
        subFeaturesInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        subFeaturesInfoEntityList.add(subFeaturesInfoEntity);

        subFeaturesInfoEntity = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "COUNT_PILL");
        params.put("key_feature_name","药丸");
        params.put("key_group", "COUNT");
        params.put("key_model", "yolo4");
        // Pill and pearl use the unit "颗" while the first four sub-entries use "根"; in each block
        // the link map and the entity get the same unit.
        params.put("key_unit", "颗");
        subFeaturesInfoEntity.setResId(R.drawable.icon_count_yaowan);
        subFeaturesInfoEntity.setIcon("icon_count_yaowan");
        subFeaturesInfoEntity.setTitle("药丸");
        subFeaturesInfoEntity.setDesc("统计常见药丸数量");
        subFeaturesInfoEntity.setModel("yolo4");
        subFeaturesInfoEntity.setUnit("颗");
        subFeaturesInfoEntity.setAvailable(true);
        subFeaturesInfoEntity.setCorner("");
        subFeaturesInfoEntity.setAction(AdEntity.ACTION_DP);
        subFeaturesInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        subFeaturesInfoEntityList.add(subFeaturesInfoEntity);

        subFeaturesInfoEntity = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "COUNT_PEARL");
        params.put("key_feature_name","珍珠");
        params.put("key_group", "COUNT");
        params.put("key_model", "yolo4");
        params.put("key_unit", "颗");
        subFeaturesInfoEntity.setResId(R.drawable.icon_count_zhenzhu);
        subFeaturesInfoEntity.setIcon("icon_count_zhenzhu");
        subFeaturesInfoEntity.setTitle("珍珠");
        subFeaturesInfoEntity.setDesc("统计常见珍珠数量");
        subFeaturesInfoEntity.setModel("yolo4");
        subFeaturesInfoEntity.setUnit("颗");
        subFeaturesInfoEntity.setAvailable(true);
        subFeaturesInfoEntity.setCorner("");
        subFeaturesInfoEntity.setAction(AdEntity.ACTION_DP);
        subFeaturesInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        subFeaturesInfoEntityList.add(subFeaturesInfoEntity);
        // Returns all six counting sub-entries in insertion order, steel tube first and pearl
        // last.
        return subFeaturesInfoEntityList;
    }

    /**
     * Builds the four recognition sub-entries; they pass only key_type, key_feature_name and
     * key_group, with no model or unit, and all share the RECOG group.
     */
    private static List<SubFeaturesInfoEntity> buildRecogSubFeatures() {
        Map<String, String> params = new HashMap<>();
        List<SubFeaturesInfoEntity> subFeaturesInfoEntityList = new ArrayList();
        SubFeaturesInfoEntity subFeaturesInfoEntity = new SubFeaturesInfoEntity();
        params.put("key_type", "RECOG_FOOD");
        params.put("key_feature_name","菜品识别");
        params.put("key_group", "RECOG");
        subFeaturesInfoEntity.setResId(R.drawable.icon_recog_caiping);
        subFeaturesInfoEntity.setIcon("icon_recog_caiping");
        subFeaturesInfoEntity.setTitle("菜品识别");
        subFeaturesInfoEntity.setDesc("拍照或相册导入识别菜品");
        subFeaturesInfoEntity.setAvailable(true);
        subFeaturesInfoEntity.setCorner("");
        subFeaturesInfoEntity.setAction(AdEntity.ACTION_DP);
        subFeaturesInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        subFeaturesInfoEntityList.add(subFeaturesInfoEntity);

        subFeaturesInfoEntity = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "RECOG_FRUIT");
        params.put("key_feature_name","果蔬识别");
        params.put("key_group", "RECOG");
        subFeaturesInfoEntity.setResId(R.drawable.icon_recog_shucai);
        subFeaturesInfoEntity.setIcon("icon_recog_shucai");
        subFeaturesInfoEntity.setTitle("果蔬识别");
        subFeaturesInfoEntity.setDesc("拍照或相册导入识别果蔬");
        subFeaturesInfoEntity.setAvailable(true);
        subFeaturesInfoEntity.setCorner("");
        subFeaturesInfoEntity.setAction(AdEntity.ACTION_DP);
        subFeaturesInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        subFeaturesInfoEntityList.add(subFeaturesInfoEntity);

        subFeaturesInfoEntity = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "RECOG_LOGO");
        params.put("key_feature_name","品牌Logo识别");
        params.put("key_group", "RECOG");
        subFeaturesInfoEntity.setResId(R.drawable.icon_recog_logo);
        subFeaturesInfoEntity.setIcon("icon_recog_logo");
        subFeaturesInfoEntity.setTitle("品牌Logo识别");
        subFeaturesInfoEntity.setDesc("拍照或相册导入识别品牌Logo");
        subFeaturesInfoEntity.setAvailable(true);
        subFeaturesInfoEntity.setCorner("");
        subFeaturesInfoEntity.setAction(AdEntity.ACTION_DP);
        subFeaturesInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        subFeaturesInfoEntityList.add(subFeaturesInfoEntity);

        subFeaturesInfoEntity = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "RECOG_SCENE");
        params.put("key_feature_name","通用物品和场景识别");
        params.put("key_group", "RECOG");
        subFeaturesInfoEntity.setResId(R.drawable.icon_recog_tongti);
        subFeaturesInfoEntity.setIcon("icon_recog_tongti");
        subFeaturesInfoEntity.setTitle("通用物品和场景识别");
        subFeaturesInfoEntity.setDesc("拍照或相册导入识别物品和场景");
        subFeaturesInfoEntity.setAvailable(true);
        subFeaturesInfoEntity.setCorner("");
        subFeaturesInfoEntity.setAction(AdEntity.ACTION_DP);
        subFeaturesInfoEntity.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        subFeaturesInfoEntityList.add(subFeaturesInfoEntity);
        // Returns the four recognition sub-entries, food first and general scene last.
        return subFeaturesInfoEntityList;
    }

    /**
     * Never returns null: a null lookup result is replaced with the built default.
     */
    public static ToolInfoEntity getToolInfo() {
        // The lookup result is returned as-is; no valid() check runs on read, unlike the check
        // saveToolInfo applies on write.
        ToolInfoEntity toolInfoEntity = PreferenceUtil.getObject(CACHE_NAME, CACHE_KEY, ToolInfoEntity.class);
        if (toolInfoEntity == null) {
            // The default is not written back to the cache, so each call builds a new default for
            // as long as the cache stays empty.
            return buildDefaultToolInfo();
        }
        return toolInfoEntity;
    }

    /**
     * Persists a tool info entity for later getToolInfo calls, replacing any earlier one under the
     * same key.
     */
    public static void saveToolInfo(ToolInfoEntity toolInfoEntity) {
        // Null and invalid entities are skipped without notice, leaving the earlier cached value,
        // or none, in place. A bad update therefore cannot overwrite a good cached one, and the
        // caller gets no signal that nothing was saved.
        if (toolInfoEntity != null && toolInfoEntity.valid()) {
            // Writes under the same store and key that getToolInfo reads, so the next read returns
            // this entity instead of the default.
            PreferenceUtil.putObject(CACHE_NAME, CACHE_KEY, toolInfoEntity);
        }
    }

}
