/*
 * Maps layout tags and binding ids for this module and lists six other binder mappers it depends
 * on. Its tables are static: bindingViewIds and layoutIdsByName start empty, and BrIdNames holds
 * one entry. getLayoutId therefore returns 0 for any tag. Both getDataBinder overloads always
 * return null; their only other outcome is a RuntimeException, when bindingViewIds has a positive
 * entry for the layout and the view has no tag.
 */
package com.nortalio.file.core.common;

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
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get yields 0 for an absent key, so while the table is empty the tag check
    // below is skipped.
    int localizedLayoutId = bindingViewIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = bindingViewIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An absent key gives a null Integer, which is turned into 0 here rather than unboxed.
    Integer tmpVal = LayoutIds.layoutIdsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = BrIdNames.idToBrName.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list of six mapper instances is built on each call, sized to match the adds below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.nortalio.file.core.base.DataBinderMapperImpl());
    result.add(new com.nortalio.file.core.image.DataBinderMapperImpl());
    result.add(new com.nortalio.file.core.read.DataBinderMapperImpl());
    result.add(new com.nortalio.file.core.ui.DataBinderMapperImpl());
    result.add(new com.ypw.code.view.DataBinderMapperImpl());
    return result;
  }

  public static final SparseIntArray bindingViewIds = new SparseIntArray(0);

  public static class BrIdNames {
    public static final SparseArray<String> idToBrName = new SparseArray<String>(1);

    static {
      // Id 0 is named "_all"; any other id gives null from SparseArray.get.
      idToBrName.put(0, "_all");
    }
  }

  public static class LayoutIds {
    public static final HashMap<String, Integer> layoutIdsByName = new HashMap<String, Integer>(0);
  }
}
