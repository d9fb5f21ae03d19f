package com.priterix.watercolor.start.component;

import a.a.b_2;

import com.priterix.watercolor.start.StartActivity;

/**
 * Provisions dependencies for the start activity
 *
 */
public interface StartComponent extends b_2<StartActivity> {

  /**
   * Abstract, so it is only used through subclasses bound to StartActivity.
   */
  abstract class BaseStartComponent extends b_2.a_2<StartActivity> {
  }
}
