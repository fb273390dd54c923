/*
 * Serves data binding lookups for the ui package from tables that start nearly empty.
 * tagRequiredIds and LayoutIdMap have no entries and BrIdNames names only id 0, so both
 * getDataBinder overloads end in null and getLayoutId falls back to 0. The one reported dependency
 * is the androidx base adapters mapper.
 */
package com.nortalio.file.core.ui;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by layout id; SparseIntArray.get yields 0 for missing keys, which the checks below treat
   * as no tag required.
   */
  public static final  android.util.SparseIntArray tagRequiredIds;
  static {
    tagRequiredIds = new android.util.SparseIntArray(0);
  }

  public static class BrIdNames {
    public static final  android.util.SparseArray<java.lang.String> brIdNames;
    static {
      brIdNames = new android.util.SparseArray(1);
      // Id 0 is named "_all"; convertBrIdToString gives null for every other id.
      brIdNames.put(0, "_all");
    }
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    String tmpBrId = BrIdNames.brIdNames.get(id);
    return tmpBrId;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int tagId = tagRequiredIds.get(layoutId);
    if (tagId > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0 without touching the HashMap.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class LayoutIdMap {
    public static final HashMap<String, Integer> layoutIds;
    static {
      layoutIds = new HashMap<String, Integer>(0);
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Only views[0] is checked, so an empty or null array returns null first.
    if(views == null || views.length == 0) {
      return null;
    }
    int tagId = tagRequiredIds.get(layoutId);
    if (tagId > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
}
