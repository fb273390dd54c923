/*
 * Holds typed references to the views of the activity_guide layout: an indicator, a button, two
 * text views and a ViewPager2. Either inflate overload inflates the layout and passes the new root
 * to bind. bind finds each child by ID and builds the immutable holder. bind can also be called
 * directly on a view that is already inflated, but that view must be a FrameLayout. Once
 * construction succeeds, every public field is non-null, so callers can use them without checks.
 */
package com.nortalio.file.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.hjq.shape.view.ShapeButton;
import com.nortalio.file.R;
import com.zhpan.indicator.IndicatorView;

/**
 * Instances come only from bind, because the constructor is private, so the fields are set only
 * after every lookup has succeeded.
 */
public final class ActivityGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IndicatorView barViewPagerIndicator;

  @NonNull
  public final ShapeButton btnToExperience;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final ViewPager2 vpGuide;

  private ActivityGuideBinding(@NonNull FrameLayout rootView,
      @NonNull IndicatorView barViewPagerIndicator, @NonNull ShapeButton btnToExperience,
      @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvTitle,
      @NonNull ViewPager2 vpGuide) {
    this.rootView = rootView;
    this.barViewPagerIndicator = barViewPagerIndicator;
    this.btnToExperience = btnToExperience;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.vpGuide = vpGuide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout's root layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and then attaches by hand. When attachToParent is
    // true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // Breaking out of this labelled block leaves id holding the ID of the view that was not found,
    // which the code after the block reports.
    missingId: {
      id = R.id.barViewPagerIndicator;
      IndicatorView barViewPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (barViewPagerIndicator == null) {
        break missingId;
      }

      id = R.id.btnToExperience;
      ShapeButton btnToExperience = ViewBindings.findChildViewById(rootView, id);
      if (btnToExperience == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vpGuide;
      ViewPager2 vpGuide = ViewBindings.findChildViewById(rootView, id);
      if (vpGuide == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root view is not a FrameLayout.
      return new ActivityGuideBinding((FrameLayout) rootView, barViewPagerIndicator,
          btnToExperience, tvDesc, tvTitle, vpGuide);
    }
    // getResourceName turns the numeric ID into a readable "package:type/entry" name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
