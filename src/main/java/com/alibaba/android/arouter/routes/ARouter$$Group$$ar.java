/*
 * Fills a caller-supplied route table with the "ar" group's destinations, each keyed by its path
 * string and described by a RouteMeta naming an activity class, the group, declared extras and
 * fixed priority and extra values. The table is shared state, and loadInto only adds entries to it
 * and reads nothing back.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.smart.scan.MainActivity;
import com.smart.scan.armeasure.ArMeasureActivity;
import com.smart.scan.camera.ScanCameraBaseActivity;
import com.smart.scan.homepage.home.ui.activity.SubFeaturesActivity;
import com.smart.scan.rn.RNActivity;
import com.smart.scan.tools.activity.NoiseCalcActivity;
import com.smart.scan.tools.activity.RelationToolActivity;
import com.smart.scan.tools.activity.RulerToolActivity;
import com.smart.scan.tools.activity.VibrationDedustActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$ar implements IRouteGroup {
  /**
   * Each put replaces any earlier entry for the same path, so a clashing key loaded into the same
   * map elsewhere would overwrite or be overwritten, depending on load order.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path appears twice, as the map key and inside RouteMeta, so both must change together. A
    // null params map marks a route with no declared extras.
    atlas.put("/ar/activity/armeasure", RouteMeta.build(RouteType.ACTIVITY, ArMeasureActivity.class, "/ar/activity/armeasure", "ar", null, -1, Integer.MIN_VALUE));
    // The anonymous HashMap subclass maps each extra name to a type code, and all six names here
    // use 8.
    atlas.put("/ar/activity/camera", RouteMeta.build(RouteType.ACTIVITY, ScanCameraBaseActivity.class, "/ar/activity/camera", "ar", new HashMap<String, Integer>() {{put("key_statistics_type", 8); put("key_type", 8); put("key_feature_name", 8); put("key_model", 8); put("key_unit", 8); put("key_group", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/ar/activity/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/ar/activity/main", "ar", new HashMap<String, Integer>() {{put("key_cmd", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/ar/activity/noise", RouteMeta.build(RouteType.ACTIVITY, NoiseCalcActivity.class, "/ar/activity/noise", "ar", null, -1, Integer.MIN_VALUE));
    atlas.put("/ar/activity/relation", RouteMeta.build(RouteType.ACTIVITY, RelationToolActivity.class, "/ar/activity/relation", "ar", null, -1, Integer.MIN_VALUE));
    // These extra names have no key_ prefix, so callers must pass exactly extras and
    // statisticsType.
    atlas.put("/ar/activity/rn", RouteMeta.build(RouteType.ACTIVITY, RNActivity.class, "/ar/activity/rn", "ar", new HashMap<String, Integer>() {{put("extras", 8); put("statisticsType", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/ar/activity/ruler", RouteMeta.build(RouteType.ACTIVITY, RulerToolActivity.class, "/ar/activity/ruler", "ar", null, -1, Integer.MIN_VALUE));
    atlas.put("/ar/activity/subFeatures", RouteMeta.build(RouteType.ACTIVITY, SubFeaturesActivity.class, "/ar/activity/subFeatures", "ar", new HashMap<String, Integer>() {{put("key_use_res", 8); put("deeplink_object_key", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/ar/activity/vibration", RouteMeta.build(RouteType.ACTIVITY, VibrationDedustActivity.class, "/ar/activity/vibration", "ar", null, -1, Integer.MIN_VALUE));
  }
}
