/*
 * Base for fragments that inflate a layout chosen by the subclass and, by default, keep that
 * inflated view across view-destroy cycles so it is reused instead of rebuilt. onCreateView either
 * inflates getLayoutId() or detaches the kept view from its old parent, then calls initContent
 * with a flag telling the subclass whether the view is new. Every lifecycle callback just forwards
 * to the superclass and logs the fragment's simple class name.
 */
package com.belrenia.bealinks.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrenia.bealinks.util.AppLogger;

public abstract class BaseFragment extends Fragment {
  /**
   * Set on the first inflation and kept for the fragment's life, so findView and getContentView
   * return null only before the first onCreateView.
   */
  private View contentView;

  /**
   * Subclasses return false here to get a freshly inflated view on every onCreateView call instead
   * of the kept one.
   */
  protected boolean shouldKeepView() {
    return true;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    AppLogger.debug(getFragmentName() + " onCreateView");
    boolean create = false;
    // A kept view can still be attached to the container it was shown in last time, and adding a
    // view that already has a parent throws, so it is detached before being returned.
    if (shouldKeepView() && contentView != null) {
      ViewGroup parent = (ViewGroup) contentView.getParent();
      if (parent != null) {
        parent.removeView(contentView);
      }
    } else {
      create = true;
      // attachToRoot is false because the framework attaches the returned view to the container
      // itself.
      contentView = inflater.inflate(getLayoutId(), container, false);
    }
    // created is true only after a new inflation, so subclasses can skip one-time view setup when
    // the kept view is reused.
    initContent(savedInstanceState, create);
    return contentView;
  }

  protected abstract void initContent(Bundle savedInstanceState, boolean created);

  protected abstract int getLayoutId();

  public View findView(int id) {
    return contentView == null ? null : contentView.findViewById(id);
  }

  public View getContentView() {
    return contentView;
  }

  public String getFragmentName() {
    return getClass().getSimpleName();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    AppLogger.debug(getFragmentName() + " onAttach");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppLogger.debug(getFragmentName() + " onCreate");
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    AppLogger.debug(getFragmentName() + " onActivityCreated");
  }

  @Override
  public void onStart() {
    super.onStart();
    AppLogger.debug(getFragmentName() + " onStart");
  }

  @Override
  public void onResume() {
    super.onResume();
    AppLogger.debug(getFragmentName() + " onResume");
  }

  @Override
  public void onPause() {
    super.onPause();
    AppLogger.debug(getFragmentName() + " onPause");
  }

  @Override
  public void onStop() {
    super.onStop();
    AppLogger.debug(getFragmentName() + " onStop");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    AppLogger.debug(getFragmentName() + " onDestroyView");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    AppLogger.debug(getFragmentName() + " onDestroy");
  }

  @Override
  public void onDetach() {
    super.onDetach();
    AppLogger.debug(getFragmentName() + " onDetach");
  }
}
