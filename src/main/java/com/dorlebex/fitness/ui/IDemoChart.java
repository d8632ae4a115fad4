/*
 * Contract for a chart demo: builds its view from a context and reports a name and description.
 */
package com.dorlebex.fitness.ui;

import android.content.Context;
import android.view.View;

public interface IDemoChart {
  public static final String NAME = "name";
  public static final String DESC = "desc";

  public View execute(Context context);

  public String getName();

  public String getDesc();
}
