package com.norvanor.bethune.ui.base;

import butterknife.ButterKnife;

/**
 * The screens' injectors call this first. The base binds no fields of its own: it looks up its
 * toolbar in onContentChanged.
 */
public class MVPBaseActivity$$ViewInjector<T extends MVPBaseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
  }

  @Override public void reset(T target) {
  }
}
