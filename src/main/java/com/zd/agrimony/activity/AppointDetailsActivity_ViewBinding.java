/*
 * Binds the views of AppointDetailsActivity's layout to the activity's fields and later releases
 * them. One constructor takes the window's decor view and delegates to the other, which looks up
 * each id under that root and assigns it to its field. unbind then clears every field. The binding
 * must be built after the layout is set, and unbind may run only once.
 */
package com.zd.agrimony.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zd.agrimony.R;

public class AppointDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind and null afterwards, which is how a repeated unbind
   * is detected.
   */
  private AppointDetailsActivity target;

  /**
   * Uses the whole window as the search root, so it only works after setContentView has installed
   * the layout; before that the first lookup fails.
   */
  @UiThread
  public AppointDetailsActivity_ViewBinding(AppointDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root so the same lookups can run against any view hierarchy that contains
   * these ids.
   */
  @UiThread
  public AppointDetailsActivity_ViewBinding(AppointDetailsActivity target, View source) {
    this.target = target;

    // Every lookup is required. Butter Knife throws IllegalStateException if the id is absent or
    // the view has another type, and names the field from the quoted description. Renaming or
    // retyping a layout view must therefore be matched both here and in the activity's field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.appointDetail_toolbar, "field 'toolbar'", Toolbar.class);
    target.table_layout = Utils.findRequiredViewAsType(source, R.id.table_layout, "field 'table_layout'", TableLayout.class);
    target.table_pay_history = Utils.findRequiredViewAsType(source, R.id.table_pay_history, "field 'table_pay_history'", TableLayout.class);
    // The field is a CoordinatorLayout but is found by the TransitionLayout id, so the layout
    // element carrying that id must really be a CoordinatorLayout.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.TransitionLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapse_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target._avatar = Utils.findRequiredViewAsType(source, R.id.toolbar_image, "field '_avatar'", ImageView.class);
    target._specialist = Utils.findRequiredViewAsType(source, R.id.specialist, "field '_specialist'", TextView.class);
    target._problem = Utils.findRequiredViewAsType(source, R.id.problem, "field '_problem'", TextView.class);
    target._days = Utils.findRequiredViewAsType(source, R.id.days, "field '_days'", TextView.class);
    target._time = Utils.findRequiredViewAsType(source, R.id.time, "field '_time'", TextView.class);
    target._appointCard = Utils.findRequiredViewAsType(source, R.id.appoint_card, "field '_appointCard'", CardView.class);
    target._healingCard = Utils.findRequiredViewAsType(source, R.id.healing_card, "field '_healingCard'", CardView.class);
    target._logCard = Utils.findRequiredViewAsType(source, R.id.log_card, "field '_logCard'", CardView.class);
    target._payCard = Utils.findRequiredViewAsType(source, R.id.pay_card, "field '_payCard'", CardView.class);
    target.toggle_time = Utils.findRequiredViewAsType(source, R.id.toggle_time, "field 'toggle_time'", TextView.class);
    target.appoint_header = Utils.findRequiredViewAsType(source, R.id.appoint_header, "field 'appoint_header'", TextView.class);
    target.healing_header = Utils.findRequiredViewAsType(source, R.id.healing_header, "field 'healing_header'", TextView.class);
    target.table_hide = Utils.findRequiredViewAsType(source, R.id.table_hide, "field 'table_hide'", LinearLayout.class);
    target._appointBar = Utils.findRequiredViewAsType(source, R.id.appoint_timer, "field '_appointBar'", LinearLayout.class);
    target.fillSpinner = Utils.findRequiredViewAsType(source, R.id.spinnerFilling, "field 'fillSpinner'", Spinner.class);
    target.fill_send = Utils.findRequiredViewAsType(source, R.id.fill_btn, "field 'fill_send'", Button.class);
    target._appoint_date = Utils.findRequiredViewAsType(source, R.id.appoint_date, "field '_appoint_date'", TextView.class);
    target.last_feel = Utils.findRequiredViewAsType(source, R.id.last_feel, "field 'last_feel'", TextView.class);
    target.linear_listView = Utils.findRequiredViewAsType(source, R.id.lv_file, "field 'linear_listView'", LinearLayout.class);
    target.attachButton = Utils.findRequiredViewAsType(source, R.id.bt_attach, "field 'attachButton'", ImageButton.class);
    target._pay_partially = Utils.findRequiredViewAsType(source, R.id.pay_amount_btn, "field '_pay_partially'", Button.class);
    target._total_amt = Utils.findRequiredViewAsType(source, R.id.total_amount_details, "field '_total_amt'", TextView.class);
    target.appointStatus = Utils.findRequiredViewAsType(source, R.id.appointStatus, "field 'appointStatus'", TextView.class);
    target.healingStatus = Utils.findRequiredViewAsType(source, R.id.healingStatus, "field 'healingStatus'", TextView.class);
    target.toggle_button1 = Utils.findRequiredViewAsType(source, R.id.toggle_button1, "field 'toggle_button1'", ImageView.class);
    target.toggle_button2 = Utils.findRequiredViewAsType(source, R.id.toggle_button2, "field 'toggle_button2'", ImageView.class);
  }

  /**
   * CallSuper makes any subclass that overrides unbind still call this; otherwise the fields would
   * stay populated.
   */
  @Override
  @CallSuper
  public void unbind() {
    AppointDetailsActivity target = this.target;
    // A second call throws instead of passing silently, because target was set to null by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity reachable for the clearing below after the binding has
    // released it.
    this.target = null;

    // Nulling each field drops the activity's references to its views so the view tree can be
    // collected. The activity must not use these fields after unbind.
    target.toolbar = null;
    target.table_layout = null;
    target.table_pay_history = null;
    target.coordinatorLayout = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target._avatar = null;
    target._specialist = null;
    target._problem = null;
    target._days = null;
    target._time = null;
    target._appointCard = null;
    target._healingCard = null;
    target._logCard = null;
    target._payCard = null;
    target.toggle_time = null;
    target.appoint_header = null;
    target.healing_header = null;
    target.table_hide = null;
    target._appointBar = null;
    target.fillSpinner = null;
    target.fill_send = null;
    target._appoint_date = null;
    target.last_feel = null;
    target.linear_listView = null;
    target.attachButton = null;
    target._pay_partially = null;
    target._total_amt = null;
    target.appointStatus = null;
    target.healingStatus = null;
    target.toggle_button1 = null;
    target.toggle_button2 = null;
  }
}
