/*
 * Collects a patient's request for healing and passes it on to the healer list. The form gathers
 * the ailment from one of two problem lists, which a checkbox switches between, plus a free-text
 * description and a pain level picked by tapping one of three emoji. It also takes how long the
 * patient has suffered, as a unit, a value list for that unit and a number picker dialog, along
 * with the patient's name and address. onCreateView binds the views, then onViewCreated wires
 * every listener; those listeners write their selections into fields that the submit handler later
 * reads. On submit the handler validates the form, saves the request in default SharedPreferences
 * and starts HealerList.
 */
package com.zd.agrimony.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zd.agrimony.R;
import com.zd.agrimony.activity.HealerList;

/**
 * Implements NumberPicker.OnValueChangeListener so that showNumberPickerDialog can register the
 * fragment itself on the picker.
 */
public class HealMe extends Fragment implements NumberPicker.OnValueChangeListener{

    private static final String TAG = "HealMe";

    @BindView(R.id.Emoji1) ImageView _emoji1;

    @BindView(R.id.Emoji2) ImageView _emoji2;

    @BindView(R.id.Emoji3) ImageView _emoji3;

    @BindView(R.id.smiley_msg) TextView smiley_text;

    @BindView(R.id.regiNext2) Button healmeBtn;

    @BindView(R.id.specify) EditText specifyProblem;

    @BindView(R.id.full_name) TextView patient_name;
    @BindView(R.id.current_location) EditText patient_address;
    @BindView(R.id.suffer_digit) EditText suffer_day;

    @BindView(R.id.physicalSpinner) Spinner spinnerPhysical;

    @BindView(R.id.spinnerInstant) Spinner spinnerInstant;

    @BindView(R.id.spinnerDays) Spinner spinnerDays;
    @BindView(R.id.spinnerValue) Spinner spinnerValue;
    ArrayAdapter<String> multiSpinnerAdapter;

    private ArrayAdapter<CharSequence> physicalProblemAdapter;
    private ArrayAdapter<String> dataAdapterDuration;

    @BindView(R.id.instant_checkbox) CheckBox checkBox;

    @BindView(R.id.relative_physical) RelativeLayout relative_physical;

    @BindView(R.id.relative_instant) RelativeLayout relative_instant;

    private boolean dayTouch = false;
    /**
     * The choice from the regular problem list; physical_problem2 holds the choice from the
     * instant list, and submit reads one of the two according to instant_heal.
     */
    private String physical_problem1;
    private String physical_problem2;
    /**
     * The unit label chosen on spinnerDays; it picks both the list loaded into spinnerValue and
     * the number picker's range.
     */
    private String duration;
    /**
     * The item chosen in spinnerValue, whose list depends on duration; submit requires it to be
     * non-empty.
     */
    private String durationValue;
    private int numberPickervalue;
    /**
     * "1" while the instant checkbox is unchecked and "2" while it is checked; saved as "Iheal"
     * and sent with the HealerList intent.
     */
    private String instant_heal="1";

    /**
     * 1 to 3 after an emoji is tapped, and 0 until then.
     */
    private int Emoji_Ratings;
    /**
     * Index in whichever problem spinner fired last, because both problem listeners write it; on
     * submit, 0 counts as no problem chosen.
     */
    private int problem_position;
    private int days_position;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.fragment_heal_me, null);
        // Fills the @BindView fields through HealMe_ViewBinding; this has to happen before
        // onViewCreated touches any of them.
        ButterKnife.bind(this,v);
        return v;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // the value is chosen through the number picker dialog, not typed
        suffer_day.setInputType(InputType.TYPE_NULL);
        // Checking shows the instant panel and loads the instant list; unchecking restores the
        // regular panel and list, so instant_heal always follows the check state.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    instant_heal="2";
                    relative_instant.setVisibility(View.VISIBLE);
                    relative_physical.setVisibility(View.GONE);
                    ailment_instant("2");
                }
                else {
                    instant_heal="1";
                    relative_instant.setVisibility(View.GONE);
                    relative_physical.setVisibility(View.VISIBLE);
                    ailment_instant("1");
                }

            }
        });
        physicalProblemAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.physicalProblemList, R.layout.spinner_text);
        physicalProblemAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPhysical.setAdapter(physicalProblemAdapter);

        ArrayAdapter<String> durationUnitAdapter = new ArrayAdapter<>( getActivity(),R.layout.spinner_text,  getResources().getStringArray(R.array.HealTimerList));
        durationUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDays.setAdapter(durationUnitAdapter);

        // Returning false leaves the touch unconsumed, so the spinner still opens its dropdown.
        spinnerDays.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dayTouch = true;
                return false;
            }
        });

        spinnerPhysical.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                problem_position = position;
                spinnerPhysical.setSelection(problem_position);
                physical_problem1 = parent.getItemAtPosition(problem_position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // When the unit changes, the handler clears the typed number, swaps spinnerValue's list
        // for that unit's list and attaches a listener that records durationValue. For example,
        // choosing "Weeks" loads WeeksList, and the picker later offers 1 to 4.
        spinnerDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                days_position = position;
                spinnerDays.setSelection(days_position);

                duration = parent.getItemAtPosition(days_position).toString();
                // Clearing is needed because an old number may not fit the new unit, for example
                // 20 under Days when Weeks allows at most 4.
                suffer_day.setText("");

                // The branches compare against these exact labels, so HealTimerList entries must
                // match them for the value list to change.
                if(duration!=null) {
                    if (duration.equals("Hours")) {
                        dataAdapterDuration = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, getResources().getStringArray(R.array.HoursList));
                    }
                    else if (duration.equals("Days")) {
                        dataAdapterDuration = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, getResources().getStringArray(R.array.DaysList));
                    }
                    else if (duration.equals("Weeks")) {
                        dataAdapterDuration = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, getResources().getStringArray(R.array.WeeksList));
                    }
                    else if (duration.equals("Months")) {
                        dataAdapterDuration = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, getResources().getStringArray(R.array.MonthsList));
                    }
                    else if (duration.equals("Years")) {
                        dataAdapterDuration = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, getResources().getStringArray(R.array.YearsList));
                    }

                    dataAdapterDuration.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerValue.setAdapter(dataAdapterDuration);
                    spinnerValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            durationValue = parent.getItemAtPosition(position).toString();

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        _emoji1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowEmoji1();
            }
        });

        _emoji2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowEmoji2();
            }
        });

        _emoji3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowEmoji3();
            }
        });

        // Hides the keyboard first so it does not stay open over the dialog.
        suffer_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
                showNumberPickerDialog();
            }
        });

        healmeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String specificProblem = specifyProblem.getText().toString().trim();
                String painIntensity = smiley_text.getText().toString();
                String suffered_days = suffer_day.getText().toString().trim();
                String patient_add = patient_address.getText().toString().trim();
                String patient_fullname = patient_name.getText().toString().trim();
                String suffered_mode = duration;
                // physical_problem stays null while problem_position is 0, the first entry of
                // either list, and the emptiness check below then shows the toast instead of
                // submitting.
                String physical_problem = null;
                patient_name.setSingleLine(true);
                if(problem_position!=0) {
                    if(instant_heal.equals("1")){
                        physical_problem = physical_problem1;
                    }else {
                        physical_problem = physical_problem2;
                    }

                }
                // The description, name and address are checked in that order: the first empty one
                // gets an inline error and submission stops, while a field that passes has any
                // earlier error cleared.
                if(specificProblem.isEmpty()){
                    specifyProblem.setError(getString(R.string.lbl_enter_specify_problem));
                    return;
                }else {
                    specifyProblem.setError(null);
                }

                if(patient_fullname.isEmpty()){
                    patient_name.setError(getString(R.string.lbl_add_patient_fullname));
                    return;
                }else {
                    patient_name.setError(null);
                }

                if(patient_add.isEmpty()){
                    patient_address.setError(getString(R.string.lbl_add_patient_address));
                    return;
                }else {
                    patient_address.setError(null);
                }

                    // This catches values that have no inline error of their own, such as the
                    // problem choice, duration value and unit, and pain text, and reports them
                    // with a single toast.
                    if (TextUtils.isEmpty(specificProblem) || TextUtils.isEmpty(painIntensity) || TextUtils.isEmpty(physical_problem) || TextUtils.isEmpty(durationValue) || TextUtils.isEmpty(suffered_mode) || TextUtils.isEmpty(patient_fullname) || TextUtils.isEmpty(patient_add)) {
                        Messagetoast(getString(R.string.lbl_please_provide_necessary_details));
                    } else {
                        hideSoftKeyboard();
                        // Stores the whole request under fixed keys that any reader must use;
                        // apply() commits asynchronously, so the write may finish after HealerList
                        // starts.
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                        editor.putInt("DayModePos", days_position);
                        editor.putInt("ProblemPos", problem_position);
                        editor.putString("Specialist", physical_problem);
                        editor.putString("Specify", specificProblem);
                        editor.putString("Days", durationValue);
                        editor.putString("Mode", suffered_mode);
                        editor.putString("Pain", painIntensity);
                        editor.putInt("Smile", Emoji_Ratings);
                        editor.putString("PatientName", patient_fullname);
                        editor.putString("PatientAddress", patient_add);
                        editor.putString("Iheal", instant_heal);
                        // "PackHeal" is always written as "1" by this form.
                        editor.putString("PackHeal", "1");
                        editor.apply();
                        Intent intent = new Intent(getActivity(), HealerList.class);
                        // HealerList receives the mode and "HealMe" as the tag of the screen that
                        // opened it.
                        intent.putExtra("Iheal", instant_heal);
                        intent.putExtra("intentid", "HealMe");
                        startActivity(intent);
                    }

            }
        });
    }

    /**
     * An id of "2" loads the instant list into spinnerInstant, and any other id rebuilds the
     * regular list on spinnerPhysical. Both branches store the selected index in problem_position
     * and the label in the matching physical_problem field.
     */
    private void ailment_instant(String id){
        if(id.equals("2")){
            ArrayAdapter<String> instantProblemAdapter = new ArrayAdapter<>(getActivity(),R.layout.spinner_text,  getResources().getStringArray(R.array.physicalProblemInstantList));
            instantProblemAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerInstant.setAdapter(instantProblemAdapter);
            spinnerInstant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    problem_position = position;
                    spinnerInstant.setSelection(problem_position);
                    physical_problem2 = parent.getItemAtPosition(problem_position).toString();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });



        }else {
            // Replacing the adapter returns the regular spinner to its first entry each time the
            // checkbox is cleared.
            physicalProblemAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.physicalProblemList, R.layout.spinner_text);
            physicalProblemAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerPhysical.setAdapter(physicalProblemAdapter);
            spinnerPhysical.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    problem_position = position;
                    spinnerPhysical.setSelection(problem_position);
                    physical_problem1 = parent.getItemAtPosition(problem_position).toString();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

    }


    /**
     * Each emoji method shows its own emoji in colour and the other two in their _bw drawables,
     * then sets the label, its alignment and Emoji_Ratings. Here the third emoji gives a rating of
     * 3 with a right-aligned label.
     */
    private void ShowEmoji3() {
        _emoji1.setImageResource(R.drawable.emoji_hurt000_bw);
        _emoji2.setImageResource(R.drawable.emoji_hurt002_bw);
        _emoji3.setImageResource(R.drawable.emoji_hurt003);

        smiley_text.setText(R.string.EmojiLabel3);
        smiley_text.setPadding(0, 0, 30, 0);
        smiley_text.setGravity(Gravity.RIGHT);
        Emoji_Ratings=3;
    }

    /**
     * Shows the middle emoji in colour, centres the label and sets the rating to 2.
     */
    private void ShowEmoji2() {
        _emoji1.setImageResource(R.drawable.emoji_hurt000_bw);
        _emoji2.setImageResource(R.drawable.emoji_hurt002);
        _emoji3.setImageResource(R.drawable.emoji_hurt003_bw);

        smiley_text.setText(R.string.EmojiLabel2);
        smiley_text.setGravity(Gravity.CENTER);
        Emoji_Ratings=2;
    }

    /**
     * Shows the first emoji in colour, left-aligns the label with 70 px of start padding and sets
     * the rating to 1.
     */
    private void ShowEmoji1() {
        _emoji1.setImageResource(R.drawable.emoji_hurt000);
        _emoji2.setImageResource(R.drawable.emoji_hurt002_bw);
        _emoji3.setImageResource(R.drawable.emoji_hurt003_bw);

        smiley_text.setText(R.string.EmojiLabel1);
        smiley_text.setPadding(70, 0, 0, 0);
        smiley_text.setGravity(Gravity.LEFT);
        Emoji_Ratings=1;
    }

    /**
     * Shows the message for a long duration inside the custom toast layout, using the application
     * context.
     */
    private void Messagetoast(String message) {
        View view = getLayoutInflater().inflate(R.layout.activity_toast_custom_view, null);
        TextView customToastText = view.findViewById(R.id.customToastText);
        Toast toast = new Toast(getActivity().getApplicationContext());
        customToastText.setText(message);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * Acts only when some view in the activity has focus, because that view's window token is
     * needed to close the keyboard.
     */
    public void hideSoftKeyboard() {
        if(getActivity().getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Records the latest picker value; the dialog's button reads numberPicker.getValue() directly
     * instead.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        numberPickervalue = newVal;
    }

    /**
     * The range comes from duration: Hours 1 to 24, Days 1 to 31, Weeks 1 to 4, Months 1 to 12 and
     * Years 1 to 50. When duration is null, the picker keeps the range from its layout.
     */
    public void showNumberPickerDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.number_picker_dialog);
        Button button = dialog.findViewById(R.id.button1);
        final NumberPicker numberPicker = dialog.findViewById(R.id.numberPicker1);
        if(numberPicker!=null && duration!=null) {
            if (duration.equals("Hours")) {
                numberPicker.setMinValue(1);
                numberPicker.setMaxValue(24);
            } else if (duration.equals("Days")) {
                numberPicker.setMinValue(1);
                numberPicker.setMaxValue(31);
            } else if (duration.equals("Weeks")) {
                numberPicker.setMinValue(1);
                numberPicker.setMaxValue(4);
            } else if (duration.equals("Months")) {
                numberPicker.setMinValue(1);
                numberPicker.setMaxValue(12);
            } else if (duration.equals("Years")) {
                numberPicker.setMinValue(1);
                numberPicker.setMaxValue(50);
            }
        }
        // With wrapping off, scrolling stops at the ends; under Hours, for example, it stays at 24
        // instead of going round to 1.
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setOnValueChangedListener(this);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the chosen number into suffer_day, the field whose click opened this
                // dialog.
                suffer_day.setText(String.valueOf(numberPicker.getValue()));
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
