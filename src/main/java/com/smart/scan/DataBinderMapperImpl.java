/*
 * Maps layout resource ids and view tags to the data-binding classes for this module's 22 layouts.
 * A static block fills INTERNAL_LAYOUT_ID_LOOKUP, which turns each R.layout id into a small local
 * id from 1 to 22. getDataBinder switches on that local id, checks the root view's tag against the
 * expected "layout/<name>_0" string and builds the matching *BindingImpl. getLayoutId runs the
 * other way, from a tag string back to the R.layout id, through the lazily loaded
 * InnerLayoutIdLookup map. collectDependencies adds the mappers of two other modules, so layouts
 * this class does not know can be resolved there.
 */
package com.smart.scan;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.databinding.ActivityArMeasureBindingImpl;
import com.smart.scan.databinding.ActivityAreaCalcBindingImpl;
import com.smart.scan.databinding.ActivityAreaResultBindingImpl;
import com.smart.scan.databinding.ActivityCountResultBindingImpl;
import com.smart.scan.databinding.ActivityFileResultBindingImpl;
import com.smart.scan.databinding.ActivityFlashBindingImpl;
import com.smart.scan.databinding.ActivityObjectsRecognizeResultBindingImpl;
import com.smart.scan.databinding.ActivitySettingBindingImpl;
import com.smart.scan.databinding.ActivitySubfeaturesBindingImpl;
import com.smart.scan.databinding.ActivityTextRecognizeResultBindingImpl;
import com.smart.scan.databinding.DialogCountGuideBindingImpl;
import com.smart.scan.databinding.FragmentDocumentBindingImpl;
import com.smart.scan.databinding.FragmentHomeBindingImpl;
import com.smart.scan.databinding.FragmentToolBindingImpl;
import com.smart.scan.databinding.FragmentUserBindingImpl;
import com.smart.scan.databinding.LayoutArMeasureOperatorBindingImpl;
import com.smart.scan.databinding.LayoutAreaOperatorBindingImpl;
import com.smart.scan.databinding.LayoutCopyAndSaveBindingImpl;
import com.smart.scan.databinding.LayoutCopyAndShareBindingImpl;
import com.smart.scan.databinding.LayoutFuncLineBindingImpl;
import com.smart.scan.databinding.LayoutResultOperatorBindingImpl;
import com.smart.scan.databinding.ViewSampleGuideBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every lookup here returns 0 or null for an unknown key instead of throwing. A layout is only
 * rejected with an exception when it is known here but its view carries no tag or the wrong tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local ids run from 1 to 22 with no gaps or repeats. None may be 0, because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as "not a layout of
   * this module".
   */
  private static final int LAYOUT_ACTIVITYARMEASURE = 1;

  private static final int LAYOUT_ACTIVITYAREACALC = 2;

  private static final int LAYOUT_ACTIVITYAREARESULT = 3;

  private static final int LAYOUT_ACTIVITYCOUNTRESULT = 4;

  private static final int LAYOUT_ACTIVITYFILERESULT = 5;

  private static final int LAYOUT_ACTIVITYFLASH = 6;

  private static final int LAYOUT_ACTIVITYOBJECTSRECOGNIZERESULT = 7;

  private static final int LAYOUT_ACTIVITYSETTING = 8;

  private static final int LAYOUT_ACTIVITYSUBFEATURES = 9;

  private static final int LAYOUT_ACTIVITYTEXTRECOGNIZERESULT = 10;

  private static final int LAYOUT_DIALOGCOUNTGUIDE = 11;

  private static final int LAYOUT_FRAGMENTDOCUMENT = 12;

  private static final int LAYOUT_FRAGMENTHOME = 13;

  private static final int LAYOUT_FRAGMENTTOOL = 14;

  private static final int LAYOUT_FRAGMENTUSER = 15;

  private static final int LAYOUT_LAYOUTARMEASUREOPERATOR = 16;

  private static final int LAYOUT_LAYOUTAREAOPERATOR = 17;

  private static final int LAYOUT_LAYOUTCOPYANDSAVE = 18;

  private static final int LAYOUT_LAYOUTCOPYANDSHARE = 19;

  private static final int LAYOUT_LAYOUTFUNCLINE = 20;

  private static final int LAYOUT_LAYOUTRESULTOPERATOR = 21;

  private static final int LAYOUT_VIEWSAMPLEGUIDE = 22;

  /**
   * The capacity of 22 equals the number of layouts put into it below. A layout added to the
   * module needs a constant, an entry here, a switch case and a tag entry in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

  static {
    // Each entry keys an app-wide resource id to a dense local id. For example,
    // R.layout.activity_flash maps to 6, which selects the LAYOUT_ACTIVITYFLASH case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.smart.scan.R.layout.activity_ar_measure, LAYOUT_ACTIVITYARMEASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.smart.scan.R.layout.activity_area_calc, LAYOUT_ACTIVITYAREACALC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.smart.scan.R.layout.activity_area_result, LAYOUT_ACTIVITYAREARESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.smart.scan.R.layout.activity_count_result, LAYOUT_ACTIVITYCOUNTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.smart.scan.R.layout.activity_file_result, LAYOUT_ACTIVITYFILERESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.smart.scan.R.layout.activity_flash, LAYOUT_ACTIVITYFLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.smart.scan.R.layout.activity_objects_recognize_result, LAYOUT_ACTIVITYOBJECTSRECOGNIZERESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.smart.scan.R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.smart.scan.R.layout.activity_subfeatures, LAYOUT_ACTIVITYSUBFEATURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.smart.scan.R.layout.activity_text_recognize_result, LAYOUT_ACTIVITYTEXTRECOGNIZERESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.smart.scan.R.layout.dialog_count_guide, LAYOUT_DIALOGCOUNTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.smart.scan.R.layout.fragment_document, LAYOUT_FRAGMENTDOCUMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.smart.scan.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.smart.scan.R.layout.fragment_tool, LAYOUT_FRAGMENTTOOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.smart.scan.R.layout.fragment_user, LAYOUT_FRAGMENTUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.smart.scan.R.layout.layout_ar_measure_operator, LAYOUT_LAYOUTARMEASUREOPERATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.smart.scan.R.layout.layout_area_operator, LAYOUT_LAYOUTAREAOPERATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.smart.scan.R.layout.layout_copy_and_save, LAYOUT_LAYOUTCOPYANDSAVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.smart.scan.R.layout.layout_copy_and_share, LAYOUT_LAYOUTCOPYANDSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.smart.scan.R.layout.layout_func_line, LAYOUT_LAYOUTFUNCLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.smart.scan.R.layout.layout_result_operator, LAYOUT_LAYOUTRESULTOPERATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.smart.scan.R.layout.view_sample_guide, LAYOUT_VIEWSAMPLEGUIDE);
  }

  /**
   * Builds the binding for a single-root layout. It returns null for a layout id that belongs to
   * no layout here, and throws when the layout is known but the tag is missing or does not match.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // An id not in the table yields 0, such as a layout from a dependency module, so the method
    // falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here. Views from other modules
      // never reach the tag checks.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to a binding class, so this throws
      // rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case pairs one local id with exactly one tag string and one binding class.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYARMEASURE: {
          // Matching uses equals on the tag object, so only a String with these exact characters
          // passes. For activity_ar_measure, the tag must be "layout/activity_ar_measure_0".
          if ("layout/activity_ar_measure_0".equals(tag)) {
            return new ActivityArMeasureBindingImpl(component, view);
          }
          // A wrong tag on a known layout throws IllegalArgumentException. The message names the
          // layout and includes the tag that was received.
          throw new IllegalArgumentException("The tag for activity_ar_measure is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAREACALC: {
          if ("layout/activity_area_calc_0".equals(tag)) {
            return new ActivityAreaCalcBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_area_calc is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAREARESULT: {
          if ("layout/activity_area_result_0".equals(tag)) {
            return new ActivityAreaResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_area_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOUNTRESULT: {
          if ("layout/activity_count_result_0".equals(tag)) {
            return new ActivityCountResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_count_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILERESULT: {
          if ("layout/activity_file_result_0".equals(tag)) {
            return new ActivityFileResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_file_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFLASH: {
          if ("layout/activity_flash_0".equals(tag)) {
            // Reached when the layout id is R.layout.activity_flash (local id 6) and the root tag
            // is "layout/activity_flash_0".
            return new ActivityFlashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_flash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOBJECTSRECOGNIZERESULT: {
          if ("layout/activity_objects_recognize_result_0".equals(tag)) {
            return new ActivityObjectsRecognizeResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_objects_recognize_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBFEATURES: {
          if ("layout/activity_subfeatures_0".equals(tag)) {
            return new ActivitySubfeaturesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_subfeatures is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEXTRECOGNIZERESULT: {
          if ("layout/activity_text_recognize_result_0".equals(tag)) {
            return new ActivityTextRecognizeResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_text_recognize_result is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOUNTGUIDE: {
          if ("layout/dialog_count_guide_0".equals(tag)) {
            return new DialogCountGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_count_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOCUMENT: {
          if ("layout/fragment_document_0".equals(tag)) {
            return new FragmentDocumentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_document is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOOL: {
          if ("layout/fragment_tool_0".equals(tag)) {
            return new FragmentToolBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tool is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSER: {
          if ("layout/fragment_user_0".equals(tag)) {
            // The Fragment* and Layout* cases follow the same pattern as the activity cases: each
            // accepts only its own "_0" tag.
            return new FragmentUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTARMEASUREOPERATOR: {
          if ("layout/layout_ar_measure_operator_0".equals(tag)) {
            return new LayoutArMeasureOperatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ar_measure_operator is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAREAOPERATOR: {
          if ("layout/layout_area_operator_0".equals(tag)) {
            return new LayoutAreaOperatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_area_operator is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOPYANDSAVE: {
          if ("layout/layout_copy_and_save_0".equals(tag)) {
            return new LayoutCopyAndSaveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_copy_and_save is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOPYANDSHARE: {
          if ("layout/layout_copy_and_share_0".equals(tag)) {
            return new LayoutCopyAndShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_copy_and_share is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFUNCLINE: {
          if ("layout/layout_func_line_0".equals(tag)) {
            return new LayoutFuncLineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_func_line is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTRESULTOPERATOR: {
          if ("layout/layout_result_operator_0".equals(tag)) {
            return new LayoutResultOperatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_result_operator is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSAMPLEGUIDE: {
          if ("layout/view_sample_guide_0".equals(tag)) {
            return new ViewSampleGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_sample_guide is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP. Every known id either
    // returns a binding or throws inside the switch.
    return null;
  }

  /**
   * The variant for layouts with several root views. A null or empty array gives null before any
   * lookup is done.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same id table as the single-view method, so unknown layouts again give 0 and then
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read from the first root view only. A missing tag still throws, as in the
      // single-view method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Turns a root-view tag back into its R.layout id. It returns 0 for a null tag or an unknown
   * tag. For example, "layout/fragment_home_0" gives R.layout.fragment_home.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Referring to InnerLayoutIdLookup here is what makes its static map load. The map is built on
    // the first call and not when the outer class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key comes back as a null Integer. The null check avoids the NullPointerException
    // that auto-unboxing null would throw.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding-resource id to its name. Only id 0 is known here, and it gives "_all". Any
   * other id gives null, which SparseArray.get returns for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns two further mappers, the base-adapters mapper of the data binding library and the
   * mapper of the com.smart.area module. Layouts that this class answers with 0 or null can then
   * be resolved by those mappers.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.smart.area.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class, so the id-to-name array is created only when convertBrIdToString first touches
   * it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only entry and stands for the name "_all".
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder class for the tag-to-layout map, which getLayoutId alone reads.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

    static {
      // Every key here matches a tag string tested in getDataBinder, and every value is a layout
      // id that is also in INTERNAL_LAYOUT_ID_LOOKUP. All three tables must change together.
      sKeys.put("layout/activity_ar_measure_0", com.smart.scan.R.layout.activity_ar_measure);
      sKeys.put("layout/activity_area_calc_0", com.smart.scan.R.layout.activity_area_calc);
      sKeys.put("layout/activity_area_result_0", com.smart.scan.R.layout.activity_area_result);
      sKeys.put("layout/activity_count_result_0", com.smart.scan.R.layout.activity_count_result);
      sKeys.put("layout/activity_file_result_0", com.smart.scan.R.layout.activity_file_result);
      sKeys.put("layout/activity_flash_0", com.smart.scan.R.layout.activity_flash);
      sKeys.put("layout/activity_objects_recognize_result_0", com.smart.scan.R.layout.activity_objects_recognize_result);
      sKeys.put("layout/activity_setting_0", com.smart.scan.R.layout.activity_setting);
      sKeys.put("layout/activity_subfeatures_0", com.smart.scan.R.layout.activity_subfeatures);
      sKeys.put("layout/activity_text_recognize_result_0", com.smart.scan.R.layout.activity_text_recognize_result);
      sKeys.put("layout/dialog_count_guide_0", com.smart.scan.R.layout.dialog_count_guide);
      sKeys.put("layout/fragment_document_0", com.smart.scan.R.layout.fragment_document);
      sKeys.put("layout/fragment_home_0", com.smart.scan.R.layout.fragment_home);
      sKeys.put("layout/fragment_tool_0", com.smart.scan.R.layout.fragment_tool);
      sKeys.put("layout/fragment_user_0", com.smart.scan.R.layout.fragment_user);
      sKeys.put("layout/layout_ar_measure_operator_0", com.smart.scan.R.layout.layout_ar_measure_operator);
      sKeys.put("layout/layout_area_operator_0", com.smart.scan.R.layout.layout_area_operator);
      sKeys.put("layout/layout_copy_and_save_0", com.smart.scan.R.layout.layout_copy_and_save);
      sKeys.put("layout/layout_copy_and_share_0", com.smart.scan.R.layout.layout_copy_and_share);
      sKeys.put("layout/layout_func_line_0", com.smart.scan.R.layout.layout_func_line);
      sKeys.put("layout/layout_result_operator_0", com.smart.scan.R.layout.layout_result_operator);
      sKeys.put("layout/view_sample_guide_0", com.smart.scan.R.layout.view_sample_guide);
    }
  }
}
