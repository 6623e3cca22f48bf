/*
 * Connects BackupActivity's @BindView fields to the views in its layout; this is the binding that
 * ButterKnife.bind(this) runs from onCreate. The constructor finds each view by id under the
 * source view and assigns it to its field. findRequiredViewAsType throws if an id is absent or its
 * view has another type, and puts the quoted field name into that error. unbind clears the same
 * fields and forgets the target.
 */
package com.zd.agrimony.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zd.agrimony.R;

public class BackupActivity_ViewBinding implements Unbinder {
	private BackupActivity target;
	
	@UiThread
	public BackupActivity_ViewBinding(BackupActivity target) {
		// Searches the whole window, so setContentView must already have run.
		this(target, target.getWindow().getDecorView());
	}
	
	@UiThread
	public BackupActivity_ViewBinding(BackupActivity target, View source) {
		this.target = target;
		
		target._problem = Utils.findRequiredViewAsType(source, R.id.problem_h, "field '_problem'", TextView.class);
		target.table_layout = Utils.findRequiredViewAsType(source, R.id.table_layout_h, "field 'table_layout'", TableLayout.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.backup_toolbar, "field 'toolbar'", Toolbar.class);
		target.feel_card = Utils.findRequiredViewAsType(source, R.id.history_feel_card, "field 'feel_card'", CardView.class);
		target.feel_feel = Utils.findRequiredViewAsType(source, R.id.feel_feel_h, "field 'feel_feel'", TextView.class);
		target.get_star = Utils.findRequiredViewAsType(source, R.id.get_star, "field 'get_star'", RatingBar.class);
		target.give_rating = Utils.findRequiredViewAsType(source, R.id.give_rating, "field 'give_rating'", Button.class);
		target.rate_card1 = Utils.findRequiredViewAsType(source, R.id.rating_card1, "field 'rate_card1'", CardView.class);
		target.rate_card2 = Utils.findRequiredViewAsType(source, R.id.rating_card2, "field 'rate_card2'", CardView.class);
		target.comment_backup = Utils.findRequiredViewAsType(source, R.id.comment_backup, "field 'comment_backup'", TextView.class);
		target.last_date = Utils.findRequiredViewAsType(source, R.id.lastDateBack, "field 'last_date'", TextView.class);
	}
	
	@Override
	@CallSuper
	public void unbind() {
		BackupActivity target = this.target;
		// A second unbind fails here instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		// Nulling each field drops the activity's references to the views once bindings are
		// cleared.
		target._problem = null;
		target.table_layout = null;
		target.toolbar = null;
		target.feel_card = null;
		target.feel_feel = null;
		target.get_star = null;
		target.give_rating = null;
		target.rate_card1 = null;
		target.rate_card2 = null;
		target.comment_backup = null;
		target.last_date = null;
	}
}
