/*
 * Connects the six view fields of DataTemplateFragment to views looked up by id in a source, and
 * clears them again later. inject asks Butter Knife's finder for each required id, with the quoted
 * field name used in its error message, then casts the view to the field's type. reset sets the
 * same six fields back to null, so the fragment stops holding on to those views.
 */
package com.norvanor.bethune.ui.archive;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

// Generated code from Butter Knife. Do not modify!
public class DataTemplateFragment$$ViewInjector<T extends com.norvanor.bethune.ui.archive.DataTemplateFragment> implements ButterKnife.Injector<T> {
  /**
   * Each pair of lines handles one field: a lookup by id that must succeed, then a cast into the
   * matching field of the target.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_friendly_time, "field 'tvFriendlyTime'");
    target.tvFriendlyTime = finder.castView(view, R.id.tv_friendly_time, "field 'tvFriendlyTime'");
    view = finder.findRequiredView(source, R.id.btn_input_data, "field 'btnInputData'");
    target.btnInputData = finder.castView(view, R.id.btn_input_data, "field 'btnInputData'");
    view = finder.findRequiredView(source, R.id.tv_short_advice, "field 'tvShortAdvice'");
    target.tvShortAdvice = finder.castView(view, R.id.tv_short_advice, "field 'tvShortAdvice'");
    view = finder.findRequiredView(source, R.id.rg_data_presentation, "field 'rgDataPresentation'");
    target.rgDataPresentation = finder.castView(view, R.id.rg_data_presentation, "field 'rgDataPresentation'");
    view = finder.findRequiredView(source, R.id.rl_data_presentation_container, "field 'rlDataPresentaionContainer'");
    target.rlDataPresentaionContainer = finder.castView(view, R.id.rl_data_presentation_container, "field 'rlDataPresentaionContainer'");
  }

  /**
   * Clears exactly the fields that inject assigns, so the two lists of fields must stay the same.
   */
  @Override public void reset(T target) {
    target.tvDate = null;
    target.tvFriendlyTime = null;
    target.btnInputData = null;
    target.tvShortAdvice = null;
    target.rgDataPresentation = null;
    target.rlDataPresentaionContainer = null;
  }
}
