/*
 * Connects this module to the data binding runtime. It maps no layouts of its own. Instead,
 * collectDependencies returns one mapper for each module it relies on. getDataBinder only checks
 * view tags against viewTagRequirements and then returns null. getLayoutId and convertBrIdToString
 * answer from the two nested lookup tables.
 */
package com.nortalio.file.feature.mine;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * A layout id mapped to a positive value requires a tagged root view. The table starts empty,
   * and SparseIntArray.get returns 0 for absent keys, so the tag check passes while no entries
   * exist.
   */
  public static final SparseIntArray viewTagRequirements = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 7 matches the seven mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.nortalio.file.core.base.DataBinderMapperImpl());
    result.add(new com.nortalio.file.core.common.DataBinderMapperImpl());
    result.add(new com.nortalio.file.core.image.DataBinderMapperImpl());
    result.add(new com.nortalio.file.core.read.DataBinderMapperImpl());
    result.add(new com.nortalio.file.core.ui.DataBinderMapperImpl());
    result.add(new com.ypw.code.view.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int id = layoutId;
    // validate view tag
    if(viewTagRequirements.get(id) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returns null whether or not the tag check ran.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // validate view tag
    if(views != null && views.length != 0 && viewTagRequirements.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A null tag and an unmapped tag both give 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Gives "_all" for id 0 and null for any id not stored in InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
