/*
 * Shows one saved backup request for the signed-in user and one healer, and lets the user rate it.
 * onCreate reads the healer id, backup key and last date from the intent, then attaches three
 * Firebase value listeners. One watches the healer's Rating value. One watches the backup node and
 * fills the problem text, the feeling card and the rating cards. One watches the backup's Log
 * child and rebuilds the session table. The rating dialog writes the backup's Rating and Comment,
 * and updates the healer's Rating from the value cached by the first listener; onDestroy removes
 * all three listeners.
 */
package com.zd.agrimony.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zd.agrimony.R;
import com.zd.agrimony.model.LogModel;
import com.zd.agrimony.util.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

public class BackupActivity extends AppCompatActivity {
	private static final String TAG = "BackupActivity";
	
	/**
	 * Intent extras; together with the user's uid they locate the backup node under Request.
	 */
	private String HealerId;
	private String Backupkey;
	private DatabaseReference Backupdatabase,Logdatabase;
	private ValueEventListener BackupValueEventListener,LogValueEventListener;
	/**
	 * Replaced by a fresh list on every Log snapshot and read only inside that listener.
	 */
	private List<LogModel> logList;
	/**
	 * The value "1" means there is no date to show.
	 */
	private String lastDate;
	
	@BindView(R.id.backup_toolbar) Toolbar toolbar;
	@BindView(R.id.history_feel_card) CardView feel_card;
	@BindView(R.id.feel_feel_h) TextView feel_feel;
	@BindView(R.id.problem_h) TextView _problem;
	@BindView(R.id.table_layout_h) TableLayout table_layout;
	@BindView(R.id.rating_card2) CardView rate_card2;
	@BindView(R.id.rating_card1) CardView rate_card1;
	@BindView(R.id.give_rating) Button give_rating;
	@BindView(R.id.get_star) RatingBar get_star;
	@BindView(R.id.comment_backup) TextView comment_backup;
	@BindView(R.id.lastDateBack) TextView last_date;
	
	private FirebaseUser currentUser;
	private String userUid;
	private DatabaseReference Healersdatabase;
	private ValueEventListener HealValueEventListener;
	/**
	 * The healer's stored rating, null until the first snapshot arrives or when none is stored;
	 * the rating dialog reads it.
	 */
	private  Float Healer_rating ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG,"onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backup);
		ButterKnife.bind(this);
		
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getIntent().getStringExtra("NameCode"));
		
		HealerId = getIntent().getStringExtra("HealerId");
		Backupkey = getIntent().getStringExtra("Backupkey");
		lastDate = getIntent().getStringExtra("lastDate");
		// The extra "1" hides the date line; any other value is shown after the lbl_on prefix.
		if (lastDate.equals("1"))
			last_date.setVisibility(View.GONE);
		else
			last_date.setText(getString(R.string.lbl_on) + lastDate);
		
		feel_card.setVisibility(View.GONE);
		currentUser = FirebaseAuth.getInstance().getCurrentUser();
		// This uid scopes every Request path that is read and written below.
		userUid = currentUser.getUid();
		
		Healersdatabase = FirebaseDatabase.getInstance().getReference().child("Healers").child(HealerId).child("Rating");
		// A rating is given only once the healer's stored rating (or its absence) is known.
		give_rating.setEnabled(false);
		HealValueEventListener = Healersdatabase.addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
				String rating = dataSnapshot.getValue(String.class);
				// Ratings are stored as strings, so the value is parsed. A missing node leaves
				// Healer_rating null, and the dialog treats that as a first rating.
				Healer_rating = rating == null ? null : Float.parseFloat(rating);
				give_rating.setEnabled(true);
			}
			
			@Override
			public void onCancelled(@NonNull DatabaseError databaseError) {
			}
		});
		
		Backupdatabase= FirebaseDatabase.getInstance().getReference().child("Request").child(userUid).child(HealerId).child("Backup").child(Backupkey);
		// Log sits under this node, so this listener also fires when log entries change, and it
		// redraws these views each time.
		BackupValueEventListener= Backupdatabase.addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
				String spec = dataSnapshot.child("Specialist").getValue(String.class);
				String specify = dataSnapshot.child("Specify").getValue(String.class);
				String pain = dataSnapshot.child("Pain").getValue(String.class);
				String days =dataSnapshot.child("Days").getValue(String.class);
				String fill = dataSnapshot.child("Fill").getValue(String.class);
				// A stored Rating means the backup was already rated, so the card with its stars
				// and comment replaces the card with the rate button.
				if (dataSnapshot.child("Rating").getValue(String.class) != null) {
					float stars = Float.parseFloat(dataSnapshot.child("Rating").getValue(String.class));
					String comment = dataSnapshot.child("Comment").getValue(String.class);
					rate_card1.setVisibility(View.GONE);
					rate_card2.setVisibility(View.VISIBLE);
					get_star.setRating(stars);
					comment_backup.setText(comment);
				} else {
					rate_card2.setVisibility(View.GONE);
					rate_card1.setVisibility(View.VISIBLE);
				}
				
				// Puts specialist, detail and pain on separate lines, then appends the duration
				// after the lbl_since text.
				_problem.setText(spec + "\n" + specify + "\n" + pain + getString(R.string.lbl_since)+ days);
				// A Fill of null or "none" means no feeling was recorded, so the card stays
				// hidden.
				if (fill == null || fill.equals("none")) {
					feel_card.setVisibility(View.GONE);
				} else {
					feel_card.setVisibility(View.VISIBLE);
					feel_feel.setText(getString(R.string.lbl_i_was_feeling) + fill + getString(R.string.lbl_better));
				}
			}
			
			
			@Override
			public void onCancelled(@NonNull DatabaseError databaseError) {
			
			}
		});
		
		Logdatabase= FirebaseDatabase.getInstance().getReference().child("Request").child(userUid).child(HealerId).child("Backup").child(Backupkey).child("Log");
		LogValueEventListener =Logdatabase.addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
				// A new list per snapshot, so entries removed on the server drop out of the table.
				logList = new ArrayList<>();
				for (DataSnapshot childs : dataSnapshot.getChildren()) {
					LogModel logModel = new LogModel();
					String date = childs.child("Date").getValue(String.class);
					String start = childs.child("StartTime").getValue(String.class);
					String end = childs.child("EndTime").getValue(String.class);
					String total = childs.child("TotalTime").getValue(String.class);
					
					logModel.setDate(date);
					logModel.setFirst_time(start);
					logModel.setLast_time(end);
					logModel.setTotal_duration(total);
					
					logList.add(logModel);
				}
				// Clearing first keeps repeated snapshots from appending duplicate rows.
				table_layout.removeAllViews();
				for (int i = 0; i < logList.size(); i++) {
					LogModel l = logList.get(i);
					// An entry missing any of its four fields is skipped, not shown with blank
					// cells.
					if (!TextUtils.isEmpty(l.getDate()) && !TextUtils.isEmpty(l.getFirst_time())
						&& !TextUtils.isEmpty(l.getLast_time())
						&& !TextUtils.isEmpty(l.getTotal_duration())){
						table_layout.setGravity(Gravity.CENTER);
						TableRow tableRow = new TableRow(BackupActivity.this);
						TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						// The negative top margin pulls each row up 4 px, so adjacent bordered
						// rows overlap.
						layoutParams.setMargins(0, -4, 0, 0);
						tableRow.setLayoutParams(layoutParams);
						tableRow.setGravity(Gravity.CENTER);
						tableRow.setBackgroundResource(R.drawable.item_border);
						tableRow.setPadding(2, 2, 2, 2);
						
						TextView tv_date = new TextView(BackupActivity.this);
						tv_date.setPadding(5, 5, 5, 5);
						tv_date.setGravity(Gravity.CENTER);
						tv_date.setTextColor(Color.WHITE);
						tv_date.setText(l.getDate());
						
						TextView tv_start = new TextView(BackupActivity.this);
						tv_start.setGravity(Gravity.CENTER);
						tv_start.setPadding(5, 5, 5, 5);
						tv_start.setTextColor(Color.WHITE);
						tv_start.setText(l.getFirst_time());
						
						TextView tv_end = new TextView(BackupActivity.this);
						tv_end.setGravity(Gravity.CENTER);
						tv_end.setPadding(5, 5, 5, 5);
						tv_end.setTextColor(Color.WHITE);
						tv_end.setText(l.getLast_time());
						
						TextView tv_time = new TextView(BackupActivity.this);
						tv_time.setGravity(Gravity.CENTER);
						tv_time.setPadding(5, 5, 5, 5);
						tv_time.setTextColor(Color.WHITE);
						tv_time.setText(l.getTotal_duration());
						
						// Columns go in the order date, start, end, total.
						tableRow.addView(tv_date);
						tableRow.addView(tv_start);
						tableRow.addView(tv_end);
						tableRow.addView(tv_time);
						
						table_layout.addView(tableRow);
					}
				}
			}
			
			@Override
			public void onCancelled(@NonNull DatabaseError databaseError) {
			}
		});
		
		
		// The button is only enabled after the healer-rating listener has delivered its first
		// snapshot.
		give_rating.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowRateDialog();
			}
		});
		
		}
	
	/**
	 * Builds a dialog that cannot be cancelled by touching outside it, with a rating bar and a
	 * comment box. Submit writes both to the backup node and recomputes the healer's rating;
	 * Cancel only closes the dialog.
	 */
	private void ShowRateDialog(){
		Log.d(TAG,"Dialog of Rating");
		AlertDialog.Builder builder = new AlertDialog.Builder(BackupActivity.this);
		View view = getLayoutInflater().inflate(R.layout.rate_dialog, null);
		builder.setTitle(R.string.lbl_rating);
		builder.setCancelable(false);
		
		final RatingBar ratingBar = view.findViewById(R.id.put_rate);
		final EditText editText = view.findViewById(R.id.comment);
		
		builder.setPositiveButton(getString(R.string.submit), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				float rate = ratingBar.getRating();
				// Stored as a string to match how both listeners read it back with
				// Float.parseFloat. This write fires the backup listener, which switches to the
				// rated card.
				Backupdatabase.child("Rating").setValue(String.valueOf(rate));
				Backupdatabase.child("Comment").setValue(editText.getText().toString());
				
				// the healer's new rating is the mean of the stored rating and this one; the first rating stands alone
				float latest_rate = Healer_rating == null ? rate : (Healer_rating + rate) / 2;
				// Example: a stored 4.0 and a new 2.0 give 3.0. Each new rating therefore weighs
				// as much as all earlier ones combined.
				Healersdatabase.setValue(String.valueOf(latest_rate));
				
			}
		});
		builder.setNegativeButton(getString(R.string.lbl_cancle), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setView(view);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	
	@Override
	protected void onDestroy() {
		Log.d(TAG,"onDestroy");
		super.onDestroy();
		// Removing all three listeners stops callbacks from touching this activity's views after
		// it is destroyed.
		Backupdatabase.removeEventListener(BackupValueEventListener);
		Logdatabase.removeEventListener(LogValueEventListener);
		Healersdatabase.removeEventListener(HealValueEventListener);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(TAG,"onOptionsItemSelected");
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Asks for confirmation and navigates back only on Yes; it writes nothing to the database.
	 */
	private void ClearBackupId() {
		Log.d(TAG,"ClearBackupId");
		AlertDialog.Builder builder = new AlertDialog.Builder(BackupActivity.this, R.style.AppTheme_Dark_Dialog);
		
		builder.setTitle(R.string.lbl_confirm);
		builder.setMessage(R.string.lbl_are_you_sur_you_want_to_clearback_up_healer);
		builder.setIcon(android.R.drawable.ic_delete);
		
		builder.setPositiveButton(getString(R.string.lbl_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onBackPressed();
				dialog.dismiss();
			}
		});
		
		builder.setNegativeButton(getString(R.string.lbl_no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.show();
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
		// Uses whatever LocaleHelper.onAttach returns as the base context, so this activity's
		// resources resolve through that context.
		super.attachBaseContext(LocaleHelper.onAttach(newBase));
	}
}
