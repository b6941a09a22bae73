/*
 * Supplies the home screen's configuration as a HomeInfoEntity: the banner, the feature tiles,
 * their sub-features and the translation language pairs. getHomeInfo first reads a copy stored in
 * preferences and, only if none is found, returns a built-in default assembled by buildDefaultHome
 * and its three sub-feature builders. saveHomeInfo writes an entity back under the same preference
 * file and key, but only when it passes valid(). getLanguages reads the languages from that same
 * entity and falls back to a built-in list from buildInputLanguages when the entity carries none.
 */
package homedata;

import com.scan.miao.R;
import com.smart.scan.account.AccountPrefs;
import com.smart.scan.homepage.home.bean.AdEntity;
import com.smart.scan.homepage.home.bean.BannersInfoEntity;
import com.smart.scan.homepage.home.bean.Feature;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.bean.InputLanguage;
import com.smart.scan.homepage.home.bean.Language;
import com.smart.scan.homepage.home.bean.SubFeaturesInfoEntity;
import com.smart.scan.library.util.PreferenceUtil;
import com.smart.scan.utils.ARouterUtils;
import com.smart.scan.utils.ArConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and the class has no fields, so each call either rereads preferences or
 * builds brand-new objects; callers never share an instance through this class.
 */
public class HomeDefaults {

    /**
     * Builds the default home from scratch on every call: one banner and nine feature tiles, in
     * the order FILE, RECOG, COUNT, TRANS, MEASURE, AREA, WORD, PDF, CERT. One params map and one
     * feature variable are reused for every tile, so each tile must finish its setters and
     * buildDeeplink call before the map is cleared for the next.
     */
    private static HomeInfoEntity buildDefaultHome() {
        HomeInfoEntity entity = new HomeInfoEntity();
        // Marks the entity as locally built; getHomeInfo hands this default out without ever
        // writing it to preferences.
        entity.setUseLocal(true);
        List<BannersInfoEntity> banners = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        // The single banner uses a URL action whose link comes from ArConstant.buildUrl, unlike
        // the tiles, which all use deep links.
        BannersInfoEntity bannersInfo = new BannersInfoEntity();
        params.put("key_type", "COUNT_BY_YOLO5_REBAR");
        // Each entry names its drawable twice, as a resource id and as the same name in a string;
        // change both together so they keep pointing at the same image.
        bannersInfo.setResId(R.drawable.icon_banner_vip);
        bannersInfo.setImage("icon_banner_vip");
        bannersInfo.setAction(AdEntity.ACTION_URL);
        bannersInfo.setLink(ArConstant.buildUrl("/h5/vip"));
        banners.add(bannersInfo);
        entity.setBanners(banners);
        List<FeaturesInfoEntity> features = new ArrayList<>();
        FeaturesInfoEntity feature = new FeaturesInfoEntity();

        // The map is cleared so the banner's key_type does not carry into the FILE tile's link
        // parameters.
        params.clear();
        params.put("key_type", "FILE");
        params.put("key_feature_name", "文件扫描");
        params.put("key_group", "FILE");
        // Every tile follows the same recipe: resource id and icon name, title, description,
        // available flag, corner tag, deep-link action and link, then a type string equal to its
        // key_group value.
        feature.setResId(R.drawable.home_ic_wenjian);
        feature.setIcon("home_ic_wenjian");
        feature.setTitle("文件扫描");
        feature.setDesc("纸质稿变扫描件");
        feature.setAvailable(true);
        feature.setCorner("");
        // FILE and MEASURE are the only tiles given a style and a background image; the other
        // tiles never call setStyle or setBgImage here, so they keep whatever default the entity
        // holds.
        feature.setStyle(AdEntity.UI_TYPE_BIG_TOP);
        feature.setBgImageResId(R.drawable.icon_bg_b);
        feature.setBgImage("icon_bg_b");
        feature.setAction(AdEntity.ACTION_DP);
        // Every tile links to the same camera route; the screen tells the features apart only by
        // the key_type, key_feature_name and key_group parameters passed with it.
        feature.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        feature.setType("FILE");
        features.add(feature);

        feature = new FeaturesInfoEntity();
        params.clear();
        params.put("key_type", "RECOG");
        params.put("key_feature_name", "拍照识物");
        params.put("key_group", "RECOG");
        feature.setResId(R.drawable.storage_ic_object);
        feature.setIcon("storage_ic_object");
        feature.setTitle("拍照识物");
        feature.setDesc("识别物品的信息");
        feature.setAvailable(true);
        // Corner tags used in this file are "", "HOT" (RECOG and COUNT) and "NEW" (TRANS).
        feature.setCorner("HOT");
        feature.setAction(AdEntity.ACTION_DP);
        // buildRecogSubFeatures uses its own local map, so calling it here between the puts and
        // buildDeeplink leaves this tile's params untouched.
        feature.setSubFeatures(buildRecogSubFeatures());
        feature.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        feature.setType("RECOG");
        features.add(feature);

        feature = new FeaturesInfoEntity();
        params.clear();
        // COUNT is the one tile whose key_type differs from its type and key_group
        // ("COUNT_BY_YOLO5_REBAR" against "COUNT"), and it also passes key_model and key_unit.
        params.put("key_type", "COUNT_BY_YOLO5_REBAR");
        params.put("key_feature_name", "扫描计数");
        params.put("key_group", "COUNT");
        params.put("key_model", "yolo5_rebar");
        params.put("key_unit", "根");
        feature.setResId(R.drawable.storage_ic_amount);
        feature.setIcon("storage_ic_amount");
        feature.setTitle("扫描计数");
        feature.setDesc("统计物体的数量");
        feature.setAvailable(true);
        feature.setCorner("HOT");
        feature.setAction(AdEntity.ACTION_DP);
        // The model and unit set on the entity repeat key_model and key_unit in the link
        // parameters; edit both places together or the tile and its link will disagree.
        feature.setModel("yolo5_rebar");
        feature.setUnit("根");
        feature.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        feature.setSubFeatures(buildCountSubFeatures());
        feature.setType("COUNT");
        features.add(feature);

        feature = new FeaturesInfoEntity();
        // This clear matters: without it the TRANS link would still carry COUNT's key_model
        // "yolo5_rebar" and key_unit "根" alongside its own three keys.
        params.clear();
        params.put("key_type", "TRANS");
        params.put("key_feature_name", "拍照翻译");
        params.put("key_group", "TRANS");
        feature.setResId(R.drawable.storage_ic_trans);
        feature.setIcon("storage_ic_trans");
        feature.setTitle("拍照翻译");
        feature.setDesc("拍照翻译文字");
        feature.setAvailable(true);
        feature.setCorner("NEW");
        feature.setAction(AdEntity.ACTION_DP);
        feature.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        feature.setType("TRANS");
        features.add(feature);

        feature = new FeaturesInfoEntity();
        params.clear();
        params.put("key_type", "MEASURE");
        params.put("key_feature_name", "拍照测距");
        params.put("key_group", "MEASURE");
        // Only MEASURE adds key_check_vip; the clear before AREA keeps that key out of every later
        // tile's link.
        params.put("key_check_vip","1");
        feature.setResId(R.drawable.home_ic_ceju);
        feature.setIcon("home_ic_ceju");
        feature.setTitle("拍照测距");
        feature.setDesc("智能测量距离");
        feature.setAvailable(true);
        feature.setCorner("");
        feature.setStyle(AdEntity.UI_TYPE_BIG_TOP);
        feature.setBgImageResId(R.drawable.icon_bg_o);
        feature.setBgImage("icon_bg_o");
        feature.setAction(AdEntity.ACTION_DP);
        feature.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        feature.setType("MEASURE");
        // MEASURE is also the only tile with a not-supported strategy, set to
        // Feature.STRATEGY_DOWNLOAD_APK.
        feature.setNotSupportStrategy(Feature.STRATEGY_DOWNLOAD_APK);
        features.add(feature);

        feature = new FeaturesInfoEntity();
        params.clear();
        params.put("key_type", "AREA");
        params.put("key_feature_name", "面积测量");
        params.put("key_group", "AREA");
        feature.setResId(R.drawable.storage_ic_area);
        feature.setIcon("storage_ic_area");
        feature.setTitle("面积测量");
        feature.setDesc("计算物体面积");
        feature.setAvailable(true);
        feature.setCorner("");
        feature.setAction(AdEntity.ACTION_DP);
        feature.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        feature.setType("AREA");
        features.add(feature);


        feature = new FeaturesInfoEntity();
        params.clear();
        params.put("key_type", "WORD");
        params.put("key_feature_name", "文字识别");
        params.put("key_group", "WORD");
        feature.setResId(R.drawable.storage_ic_text);
        feature.setIcon("storage_ic_text");
        feature.setTitle("文字识别");
        feature.setDesc("快速识别提取文字");
        feature.setAvailable(true);
        feature.setCorner("");
        feature.setAction(AdEntity.ACTION_DP);
        feature.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        feature.setType("WORD");
        features.add(feature);

        feature = new FeaturesInfoEntity();
        params.clear();
        params.put("key_type", "PDF");
        params.put("key_feature_name", "图片生成PDF");
        params.put("key_group", "PDF");
        feature.setResId(R.drawable.storage_ic_pdf);
        feature.setIcon("storage_ic_pdf");
        feature.setTitle("图片生成PDF");
        feature.setDesc("图片生成PDF文件");
        feature.setAvailable(true);
        feature.setCorner("");
        feature.setAction(AdEntity.ACTION_DP);
        feature.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        feature.setType("PDF");
        features.add(feature);

        feature = new FeaturesInfoEntity();
        params.clear();
        params.put("key_type", "CERT");
        params.put("key_feature_name", "证件扫描");
        params.put("key_group", "CERT");
        feature.setResId(R.drawable.storage_ic_id);
        feature.setIcon("storage_ic_id");
        feature.setTitle("证件扫描");
        feature.setDesc("常用证件卡片扫描");
        feature.setAvailable(true);
        feature.setCorner("");
        feature.setAction(AdEntity.ACTION_DP);
        feature.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        // CERT gets its seven sub-features from buildCertSubFeatures, which, like the other
        // builders, returns a new list on each call.
        feature.setSubFeatures(buildCertSubFeatures());
        feature.setType("CERT");
        features.add(feature);

        // The nine tiles are stored in the order they were added. No languages are set here, which
        // is why getLanguages needs its own fallback.
        entity.setFeatures(features);
        return entity;
    }

    /**
     * Builds two source languages, Chinese and English, each with its own list of target
     * languages. zh has 11 targets. en has 12 because it also offers French ("fr"), which the zh
     * list lacks.
     */
    private static List<InputLanguage> buildInputLanguages() {
        List<InputLanguage> languages = new ArrayList<>();
        InputLanguage language = new InputLanguage();
        language.name = "中文";
        language.code = "zh";
        // Of the two source entries, only English is created with selected set to true; Chinese
        // starts with it set to false.
        language.selected = false;
        language.targets = new ArrayList<>();
        // In each target list, only the first entry gets true as the third constructor argument:
        // English for the zh source and Chinese for the en source.
        language.targets.add(new Language("英语", "en", true));
        language.targets.add(new Language("俄语", "ru", false));
        language.targets.add(new Language("西班牙", "es", false));
        language.targets.add(new Language("越南语", "vi", false));
        language.targets.add(new Language("马来语", "ms", false));
        language.targets.add(new Language("泰语", "th", false));
        language.targets.add(new Language("印尼语", "id", false));
        language.targets.add(new Language("葡萄牙语", "pt", false));
        language.targets.add(new Language("波兰语", "pl", false));
        language.targets.add(new Language("日语", "ja", false));
        language.targets.add(new Language("韩语", "ko", false));
        languages.add(language);

        language = new InputLanguage();
        language.name = "英语";
        language.code = "en";
        language.selected = true;
        language.targets = new ArrayList<>();
        language.targets.add(new Language("中文", "zh", true));
        language.targets.add(new Language("俄语", "ru", false));
        language.targets.add(new Language("西班牙", "es", false));
        language.targets.add(new Language("法语", "fr", false));
        language.targets.add(new Language("葡萄牙语", "pt", false));
        language.targets.add(new Language("越南语", "vi", false));
        language.targets.add(new Language("马来语", "ms", false));
        language.targets.add(new Language("泰语", "th", false));
        language.targets.add(new Language("波兰语", "pl", false));
        language.targets.add(new Language("日语", "ja", false));
        language.targets.add(new Language("印尼语", "id", false));
        language.targets.add(new Language("韩语", "ko", false));
        languages.add(language);
        return languages;
    }

    /**
     * Builds the seven CERT sub-features. Each one links to the camera route with key_group "CERT"
     * and a key_type of its own (CERT_ID, CERT_ID2, CERT_BANK, CERT_HOUSEHOLD, CERT_DRIVER,
     * CERT_VEHICLE, CERT_BUSINESS). Sub-features get no type setter, so key_type is the only thing
     * that tells them apart.
     */
    private static List<SubFeaturesInfoEntity> buildCertSubFeatures() {
        SubFeaturesInfoEntity featuresInfo;
        Map<String, String> params = new HashMap<>();
        List<SubFeaturesInfoEntity> featuresInfoEntities = new ArrayList<>();
        featuresInfo = new SubFeaturesInfoEntity();
        params.put("key_type", "CERT_ID");
        params.put("key_feature_name", "身份证（正面）");
        params.put("key_group", "CERT");
        featuresInfo.setResId(R.drawable.icon_card_shengfengzhen_zhen);
        featuresInfo.setIcon("icon_card_shengfengzhen_zhen");
        featuresInfo.setTitle("身份证（正面）");
        featuresInfo.setDesc("拍照或者相册导入识别身份证（正面）");
        featuresInfo.setAvailable(true);
        featuresInfo.setCorner("");
        featuresInfo.setAction(AdEntity.ACTION_DP);
        // The link is built while the map holds only this entry's three keys; the next entry
        // clears the map before refilling it.
        featuresInfo.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntities.add(featuresInfo);


        featuresInfo = new SubFeaturesInfoEntity();
        // Every entry in this builder writes the same three keys, so each put replaces the old
        // value anyway; the clear only starts to matter if an entry is added that writes fewer
        // keys.
        params.clear();
        params.put("key_type", "CERT_ID2");
        params.put("key_feature_name", "身份证（反面）");
        params.put("key_group", "CERT");
        featuresInfo.setResId(R.drawable.icon_card_shengfengzhen_fan);
        featuresInfo.setIcon("icon_card_shengfengzhen_fan");
        featuresInfo.setTitle("身份证（反面）");
        featuresInfo.setDesc("拍照或者相册导入识别身份证（反面）");
        featuresInfo.setAvailable(true);
        featuresInfo.setCorner("");
        featuresInfo.setAction(AdEntity.ACTION_DP);
        featuresInfo.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntities.add(featuresInfo);

        featuresInfo = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "CERT_BANK");
        params.put("key_feature_name", "银行卡");
        params.put("key_group", "CERT");
        featuresInfo.setResId(R.drawable.icon_card_yinghang);
        featuresInfo.setIcon("icon_card_yinghang");
        featuresInfo.setTitle("银行卡");
        featuresInfo.setDesc("银行卡");
        featuresInfo.setAvailable(true);
        featuresInfo.setCorner("");
        featuresInfo.setAction(AdEntity.ACTION_DP);
        featuresInfo.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntities.add(featuresInfo);

        featuresInfo = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "CERT_HOUSEHOLD");
        params.put("key_feature_name", "户口本");
        params.put("key_group", "CERT");
        featuresInfo.setResId(R.drawable.icon_card_hukou);
        featuresInfo.setIcon("icon_card_hukou");
        featuresInfo.setTitle("户口本");
        featuresInfo.setDesc("户口本");
        featuresInfo.setAvailable(true);
        featuresInfo.setCorner("");
        featuresInfo.setAction(AdEntity.ACTION_DP);
        featuresInfo.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntities.add(featuresInfo);

        featuresInfo = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "CERT_DRIVER");
        params.put("key_feature_name", "驾驶证");
        params.put("key_group", "CERT");
        featuresInfo.setResId(R.drawable.icon_card_jiashi);
        featuresInfo.setIcon("icon_card_jiashi");
        featuresInfo.setTitle("驾驶证");
        featuresInfo.setDesc("驾驶证");
        featuresInfo.setAvailable(true);
        featuresInfo.setCorner("");
        featuresInfo.setAction(AdEntity.ACTION_DP);
        featuresInfo.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntities.add(featuresInfo);

        featuresInfo = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "CERT_VEHICLE");
        params.put("key_feature_name", "行驶证");
        params.put("key_group", "CERT");
        featuresInfo.setResId(R.drawable.icon_card_xinshizheng);
        featuresInfo.setIcon("icon_card_xinshizheng");
        featuresInfo.setTitle("行驶证");
        featuresInfo.setDesc("行驶证");
        featuresInfo.setAvailable(true);
        featuresInfo.setCorner("");
        featuresInfo.setAction(AdEntity.ACTION_DP);
        featuresInfo.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntities.add(featuresInfo);

        featuresInfo = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "CERT_BUSINESS");
        params.put("key_feature_name", "营业执照");
        params.put("key_group", "CERT");
        featuresInfo.setResId(R.drawable.icon_card_yingyezhizhao);
        featuresInfo.setIcon("icon_card_yingyezhizhao");
        featuresInfo.setTitle("营业执照");
        featuresInfo.setDesc("营业执照");
        featuresInfo.setAvailable(true);
        featuresInfo.setCorner("");
        featuresInfo.setAction(AdEntity.ACTION_DP);
        featuresInfo.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntities.add(featuresInfo);
        return featuresInfoEntities;
    }

    /**
     * Builds six COUNT sub-features. Each sets a model and a unit on the entity and repeats them
     * as key_model and key_unit in its link. All use "yolo4" except the rebar entry, which uses
     * "yolo5_rebar". The first four count in 根 and the pill and pearl entries in 颗.
     */
    private static List<SubFeaturesInfoEntity> buildCountSubFeatures() {
        SubFeaturesInfoEntity featuresInfo;
        Map<String, String> params = new HashMap<>();
        List<SubFeaturesInfoEntity> featuresInfoEntities = new ArrayList<>();
        featuresInfo = new SubFeaturesInfoEntity();
        params.put("key_type", "COUNT_STEEL_TUBE");
        params.put("key_feature_name", "钢管");
        params.put("key_group", "COUNT");
        // key_model here must match the setModel value below; the same goes for key_unit and
        // setUnit.
        params.put("key_model", "yolo4");
        params.put("key_unit", "根");
        featuresInfo.setResId(R.drawable.icon_count_gangguan);
        featuresInfo.setIcon("icon_count_gangguan");
        featuresInfo.setTitle("钢管");
        featuresInfo.setDesc("统计常见钢管数量");
        featuresInfo.setAvailable(true);
        featuresInfo.setCorner("");
        featuresInfo.setModel("yolo4");
        featuresInfo.setUnit("根");
        featuresInfo.setAction(AdEntity.ACTION_DP);
        featuresInfo.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntities.add(featuresInfo);

        featuresInfo = new SubFeaturesInfoEntity();
        params.clear();
        // Rebar is the only sub-feature that shares the parent COUNT tile's model "yolo5_rebar",
        // but its key_type "COUNT_REBAR" differs from the parent's "COUNT_BY_YOLO5_REBAR".
        params.put("key_type", "COUNT_REBAR");
        params.put("key_feature_name", "钢筋");
        params.put("key_group", "COUNT");
        params.put("key_model", "yolo5_rebar");
        params.put("key_unit", "根");
        featuresInfo.setResId(R.drawable.icon_count_gangjin);
        featuresInfo.setIcon("icon_count_gangjin");
        featuresInfo.setTitle("钢筋");
        featuresInfo.setDesc("统计常见钢筋数量");
        featuresInfo.setModel("yolo5_rebar");
        featuresInfo.setUnit("根");
        featuresInfo.setAvailable(true);
        featuresInfo.setCorner("");
        featuresInfo.setAction(AdEntity.ACTION_DP);
        featuresInfo.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntities.add(featuresInfo);

        featuresInfo = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "COUNT_ROUND_LOG");
        params.put("key_feature_name", "圆木");
        params.put("key_group", "COUNT");
        params.put("key_model", "yolo4");
        params.put("key_unit", "根");
        featuresInfo.setResId(R.drawable.icon_count_yuanmu);
        featuresInfo.setIcon("icon_count_yuanmu");
        featuresInfo.setTitle("圆木");
        featuresInfo.setDesc("统计常见圆木数量");
        featuresInfo.setModel("yolo4");
        featuresInfo.setUnit("根");
        featuresInfo.setAvailable(true);
        featuresInfo.setCorner("");
        featuresInfo.setAction(AdEntity.ACTION_DP);
        featuresInfo.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntities.add(featuresInfo);

        featuresInfo = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "COUNT_BAMBOO_STICK");
        params.put("key_feature_name", "竹签");
        params.put("key_group", "COUNT");
        params.put("key_model", "yolo4");
        featuresInfo.setResId(R.drawable.icon_count_yaqian);
        featuresInfo.setIcon("icon_count_yaqian");
        // The put of key_unit sits after the icon setters, but that does not change anything,
        // because the link is only built from the map further down.
        params.put("key_unit", "根");
        featuresInfo.setTitle("竹签");
        featuresInfo.setDesc("统计常见竹签数量");
        featuresInfo.setModel("yolo4");
        featuresInfo.setUnit("根");
        featuresInfo.setAvailable(true);
        featuresInfo.setCorner("");
        featuresInfo.setAction(AdEntity.ACTION_DP);
        featuresInfo.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntities.add(featuresInfo);

        featuresInfo = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "COUNT_PILL");
        params.put("key_feature_name", "药丸");
        params.put("key_group", "COUNT");
        params.put("key_model", "yolo4");
        // The unit switches to 颗 from here on; both the parameter and setUnit below change
        // together.
        params.put("key_unit", "颗");
        featuresInfo.setResId(R.drawable.icon_count_yaowan);
        featuresInfo.setIcon("icon_count_yaowan");
        featuresInfo.setTitle("药丸");
        featuresInfo.setDesc("统计常见药丸数量");
        featuresInfo.setModel("yolo4");
        featuresInfo.setUnit("颗");
        featuresInfo.setAvailable(true);
        featuresInfo.setCorner("");
        featuresInfo.setAction(AdEntity.ACTION_DP);
        featuresInfo.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntities.add(featuresInfo);

        featuresInfo = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "COUNT_PEARL");
        params.put("key_feature_name", "珍珠");
        params.put("key_group", "COUNT");
        params.put("key_model", "yolo4");
        params.put("key_unit", "颗");
        featuresInfo.setResId(R.drawable.icon_count_zhenzhu);
        featuresInfo.setIcon("icon_count_zhenzhu");
        featuresInfo.setTitle("珍珠");
        featuresInfo.setDesc("统计常见珍珠数量");
        featuresInfo.setModel("yolo4");
        featuresInfo.setUnit("颗");
        featuresInfo.setAvailable(true);
        featuresInfo.setCorner("");
        featuresInfo.setAction(AdEntity.ACTION_DP);
        featuresInfo.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntities.add(featuresInfo);
        return featuresInfoEntities;
    }

    /**
     * Builds four RECOG sub-features (RECOG_FOOD, RECOG_FRUIT, RECOG_LOGO, RECOG_SCENE), all with
     * key_group "RECOG" and, unlike the COUNT entries, no model or unit.
     */
    private static List<SubFeaturesInfoEntity> buildRecogSubFeatures() {
        Map<String, String> params = new HashMap<>();
        List<SubFeaturesInfoEntity> featuresInfoEntities = new ArrayList<>();
        SubFeaturesInfoEntity featuresInfo;
        featuresInfo = new SubFeaturesInfoEntity();
        params.put("key_type", "RECOG_FOOD");
        params.put("key_feature_name", "菜品识别");
        params.put("key_group", "RECOG");
        featuresInfo.setResId(R.drawable.icon_recog_caiping);
        featuresInfo.setIcon("icon_recog_caiping");
        featuresInfo.setTitle("菜品识别");
        featuresInfo.setDesc("拍照或相册导入识别菜品");
        featuresInfo.setAvailable(true);
        featuresInfo.setCorner("");
        featuresInfo.setAction(AdEntity.ACTION_DP);
        // As in the other builders, only key_type and key_feature_name change from one entry to
        // the next; key_group stays "RECOG".
        featuresInfo.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntities.add(featuresInfo);

        featuresInfo = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "RECOG_FRUIT");
        params.put("key_feature_name", "果蔬识别");
        params.put("key_group", "RECOG");
        featuresInfo.setResId(R.drawable.icon_recog_shucai);
        featuresInfo.setIcon("icon_recog_shucai");
        featuresInfo.setTitle("果蔬识别");
        featuresInfo.setDesc("拍照或相册导入识别果蔬");
        featuresInfo.setAvailable(true);
        featuresInfo.setCorner("");
        featuresInfo.setAction(AdEntity.ACTION_DP);
        featuresInfo.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntities.add(featuresInfo);

        featuresInfo = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "RECOG_LOGO");
        params.put("key_feature_name", "品牌Logo识别");
        params.put("key_group", "RECOG");
        featuresInfo.setResId(R.drawable.icon_recog_logo);
        featuresInfo.setIcon("icon_recog_logo");
        featuresInfo.setTitle("品牌Logo识别");
        featuresInfo.setDesc("拍照或相册导入识别品牌Logo");
        featuresInfo.setAvailable(true);
        featuresInfo.setCorner("");
        featuresInfo.setAction(AdEntity.ACTION_DP);
        featuresInfo.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntities.add(featuresInfo);

        featuresInfo = new SubFeaturesInfoEntity();
        params.clear();
        params.put("key_type", "RECOG_SCENE");
        params.put("key_feature_name", "通用物品和场景识别");
        params.put("key_group", "RECOG");
        featuresInfo.setResId(R.drawable.icon_recog_tongti);
        featuresInfo.setIcon("icon_recog_tongti");
        featuresInfo.setTitle("通用物品和场景识别");
        featuresInfo.setDesc("拍照或相册导入识别物品和场景");
        featuresInfo.setAvailable(true);
        featuresInfo.setCorner("");
        featuresInfo.setAction(AdEntity.ACTION_DP);
        featuresInfo.setLink(ARouterUtils.buildDeeplink("/ar/activity/camera", params));
        featuresInfoEntities.add(featuresInfo);
        return featuresInfoEntities;
    }

    // Falls back to the built-in configuration when nothing has been cached yet.
    public static HomeInfoEntity getHomeInfo() {
        // Reads the stored entity from the "home" preference file under the key
        // "key_home_info_entity", the same place saveHomeInfo writes to.
        HomeInfoEntity entity = PreferenceUtil.getObject("home", "key_home_info_entity", HomeInfoEntity.class);
        // A null result, meaning nothing usable was read, leads to a freshly built default. The
        // default is not saved, so every call until the first successful save builds a new one.
        if (entity == null) {
            entity = buildDefaultHome();
        }
        // The method never returns null, because buildDefaultHome always returns a new entity.
        return entity;
    }

    /**
     * Stores an entity and its upgrade-VIP value together. A null entity, or one whose valid()
     * returns false, is silently ignored and leaves both stored values as they were.
     */
    public static void saveHomeInfo(HomeInfoEntity entity) {
        if (entity != null && entity.valid()) {
            PreferenceUtil.putObject("home", "key_home_info_entity", entity);
            // Runs only after the entity has been written, and under the same validity check, so
            // the saved VIP value always comes from the entity that was stored.
            AccountPrefs.saveUpgradeVip(entity.getUpgradeVip());
        }
    }

    /**
     * Each call goes back through getHomeInfo and so rereads preferences; nothing is cached
     * between calls.
     */
    public static List<InputLanguage> getLanguages() {
        HomeInfoEntity entity = getHomeInfo();
        // A stored entity with a non-empty language list wins. A null or empty list, which
        // includes the built-in default, falls through to the hard-coded pairs.
        if (entity != null && entity.getLanguages() != null && !entity.getLanguages().isEmpty()) {
            return entity.getLanguages();
        } else {
            // Builds a new list on each call, so a caller that changes the returned list does not
            // affect later calls.
            return buildInputLanguages();
        }
    }
}
