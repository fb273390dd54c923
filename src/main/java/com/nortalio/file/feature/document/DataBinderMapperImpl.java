/*
 * Serves as this package's data-binding mapper, but every lookup table it owns is empty.
 * getDataBinder only checks tag rules and returns null, getLayoutId returns 0, and
 * convertBrIdToString knows just id 0. collectDependencies returns seven other mappers, one from
 * the binding library's base adapters and the rest from other packages, for the caller to combine
 * with this one.
 */
package com.nortalio.file.feature.document;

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
  public static final SparseIntArray tagRequiredIds;

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 7 matches the seven mappers added below.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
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
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0, the only entry.
    String tmpVal = com.nortalio.file.feature.document.DataBinderMapperImpl.BrIdNames.brIdNames.get(localId);
    return tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get yields 0 for an absent key, and the table is empty, so tagId is 0 and the
    // exception is never reached.
    int tagId = tagRequiredIds.get(layoutId);
    if (tagId > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = com.nortalio.file.feature.document.DataBinderMapperImpl.LayoutIds.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int tagId = tagRequiredIds.get(layoutId);
    if (tagId > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  static {
    // Created with no entries, so every layout id reads back as 0.
    tagRequiredIds = new SparseIntArray(0);
  }

  public static class BrIdNames {
    public static final SparseArray<String> brIdNames = new SparseArray<String>(1);

    static {
      brIdNames.put(0, "_all");
    }
  }

  public static class LayoutIds {
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
