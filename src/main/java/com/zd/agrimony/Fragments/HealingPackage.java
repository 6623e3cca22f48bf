/*
 * Collects a healing-package request from a form: a problem chosen from a spinner, a duration
 * given as a unit spinner plus a value, a pain level set by tapping one of three emoji images, and
 * the patient's name, address and description. As the user works through the form, the spinner and
 * emoji listeners store their choices in fields. The submit button reads those fields together
 * with the text boxes, checks the three typed entries one at a time, then requires every collected
 * value to be non-empty. When all pass, the values are written to the default shared preferences
 * and the healer list screen is opened with extras that name this screen as the source.
 * ButterKnife binds the view fields in onCreateView, so every listener here depends on that call
 * having run first.
 */
package com.zd.agrimony.Fragments;

import android.app.Dialog;
import android.content.Context;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseUser;
import com.zd.agrimony.R;
import com.zd.agrimony.activity.HealerList;

/**
 * Implements the number picker change listener only so it can be registered on the dialog's
 * picker; the callback does nothing, and the picked number is read when the dialog button is
 * pressed.
 */
public class HealingPackage extends Fragment implements NumberPicker.OnValueChangeListener{


    private static final String TAG = "HealingPackage";
    private ArrayAdapter<CharSequence> dataAdapter1;
    private ArrayAdapter<String> dataAdapterDuration;
    /**
     * Indexes last chosen in the problem and duration-unit spinners; both are saved to preferences
     * on submit, and a problem_position of 0 is treated as no problem chosen.
     */
    private int problem_position,days_position;
    /**
     * physical_problem and duration hold the selected spinner texts; duration decides which value
     * list and picker range apply.
     */
    private String physical_problem,duration,PackageFee;
    /**
     * Pain level from the emoji tapped last: 1, 2 or 3, or 0 if none was tapped, since an int
     * field starts at zero.
     */
    private int Emoji_Ratings;

    /**
     * Assigned by ButterKnife.bind through HealingPackage_ViewBinding; they are not private so
     * that class can set them directly.
     */
    @BindView(R.id.packFee) TextView package_text;
    @BindView(R.id.regiNext2p) Button healmeBtnP;
    @BindView(R.id.full_namep) TextView patient_nameP;
    @BindView(R.id.spinnerDays_p) Spinner spinnerDaysP;
    @BindView(R.id.packageSpinner) Spinner spinnerPackage;
    @BindView(R.id.suffer_digit_p)EditText suffer_dayP;
    @BindView(R.id.specify_p) EditText specifyProblemP;
    @BindView(R.id.spinnerValue) Spinner spinnerValue;
    @BindView(R.id.current_locationp) EditText patient_addressP;
    @BindView(R.id.smiley_msgp) TextView smiley_textP;
    @BindView(R.id.Emoji1p)ImageView _emoji1P;
    @BindView(R.id.Emoji2p) ImageView _emoji2P;
    @BindView(R.id.Emoji3p) ImageView _emoji3P;

    private FirebaseUser currentUser;
    private boolean dayTouch=false;
    /**
     * Sent as the Iheal extra to the healer list; the same "1" is also written to preferences
     * under the Iheal key.
     */
    private String instant_heal ="1";

    ArrayAdapter<String> multiSpinnerAdapter;
    /**
     * Text of the item chosen in the value spinner, whose list depends on the unit; submit
     * requires it to be non-empty.
     */
    private String durationValue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG,"onCreateView");
        // Inflated with a null parent, so layout_ attributes on the XML root are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_healing_package, null);
        // Must run before onViewCreated touches any bound view; until it does, every @BindView
        // field is null.
        ButterKnife.bind(this,view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        Log.d(TAG,"onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // No soft keyboard; the value is picked through the number picker dialog
        suffer_dayP.setInputType(InputType.TYPE_NULL);

        // Problem choices come from a string array resource; on submit, position 0 yields no
        // specialist.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_text, getResources().getStringArray(R.array.packageProblemList));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPackage.setAdapter(adapter);

        // Unit texts must match Hours, Days, Weeks, Months or Years exactly for the value spinner
        // and the picker range to be set up.
        ArrayAdapter<String> durationUnitAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_text, getResources().getStringArray(R.array.HealTimerList));
        durationUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDaysP.setAdapter(durationUnitAdapter);

        spinnerPackage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner reports its initial selection once it is laid out, so problem_position
                // and physical_problem get values even if the user never touches it.
                problem_position=position;
                spinnerPackage.setSelection(position);
                physical_problem = parent.getItemAtPosition(position).toString();
                // The fee text does not depend on the selected position; it is rebuilt from string
                // resources and the fixed amount 2700 on every selection.
                package_text.setText(getString(R.string.lbl_package_fee) +getString(R.string.lbl_rupees)+"2700\n"+ getString(R.string.lbl_healing_package_consist_of_minute_off_healing));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerDaysP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                days_position = position;
                spinnerDaysP.setSelection(position);
                duration = parent.getItemAtPosition(position).toString();

                // A number chosen under the previous unit may not fit the new one, e.g. 20 under
                // Days exceeds the Weeks range of 1 to 4, so the field is emptied.
                suffer_dayP.setText("");

                // Each recognised unit installs its own value list in spinnerValue, and the value
                // listener is attached again so durationValue follows the list now shown.
                if (duration!=null) {
                    if (duration.equals("Hours")) {
                        dataAdapterDuration = new ArrayAdapter<String>(getActivity(),
                                R.layout.spinner_text, getResources().getStringArray(R.array.HoursList));
                    }else if (duration.equals("Days")) {
                        dataAdapterDuration = new ArrayAdapter<String>(getActivity(),
                                R.layout.spinner_text, getResources().getStringArray(R.array.DaysList));
                    }else if (duration.equals("Weeks")) {
                        dataAdapterDuration = new ArrayAdapter<String>(getActivity(),
                                R.layout.spinner_text, getResources().getStringArray(R.array.WeeksList));
                    }else if (duration.equals("Months")) {
                        dataAdapterDuration = new ArrayAdapter<String>(getActivity(),
                                R.layout.spinner_text, getResources().getStringArray(R.array.MonthsList));
                    }else if (duration.equals("Years")) {
                        dataAdapterDuration = new ArrayAdapter<String>(getActivity(),
                                R.layout.spinner_text, getResources().getStringArray(R.array.YearsList));
                    }
                    dataAdapterDuration.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerValue.setAdapter(dataAdapterDuration);

                    spinnerValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // durationValue tracks the item currently shown in the value spinner,
                            // which is what gets saved as Days on submit.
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

        // Each emoji tap colours its own image, greys the other two, and sets the label text,
        // alignment and rating.
        _emoji1P.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowEmoji1();
            }
        });
        _emoji2P.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowEmoji2();
            }
        });
        _emoji3P.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowEmoji3();
            }
        });


        healmeBtnP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Typed values are read from the views here, while spinner and emoji values come
                // from fields the listeners have already set.
                String specify_problem = specifyProblemP.getText().toString().trim();
                String smiley_msg = smiley_textP.getText().toString();
                String sufferDays = suffer_dayP.getText().toString().trim();
                String patient_address = patient_addressP.getText().toString().trim();
                String patient_name = patient_nameP.getText().toString().trim();
                String days_mode = duration;

                // Stays null while the first problem entry is selected, which makes the later
                // isEmpty check fail and leads to the toast.
                String specialist = null;

                if (problem_position!=0){
                    specialist = physical_problem;
                }

                // Checks only the three typed fields, stopping at the first empty one, so a single
                // field shows an error at a time.
                boolean validate = validateAllInputData(specify_problem, patient_name, patient_address);
                if (!validate){
                    return;
                }

                // Covers values the validator does not: the pain label, the specialist, the unit
                // and its value. Any empty one ends in the toast below, with no field error.
                if (!TextUtils.isEmpty(specify_problem)&&!TextUtils.isEmpty(smiley_msg)&&!TextUtils.isEmpty(specialist)&&
                        !TextUtils.isEmpty(durationValue)&& !TextUtils.isEmpty(days_mode)&&
                        !TextUtils.isEmpty(patient_name)&&!TextUtils.isEmpty(patient_address)){

                    hideSoftKeyboard();

                    // apply writes to disk in the background, but the in-memory values are visible
                    // at once to any later read of the same preferences.
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putInt("DayModePos",days_position);
                    edit.putInt("ProblemPos",problem_position);
                    edit.putString("Specialist",specialist);
                    edit.putString("Specify",specify_problem);
                    edit.putString("Days",durationValue);
                    edit.putString("Mode",days_mode);
                    edit.putString("Pain",smiley_msg);
                    edit.putInt("Smile",Emoji_Ratings);
                    edit.putString("PatientName",patient_name);
                    edit.putString("PatientAddress",patient_address);

                    // Iheal and PackHeal are always written as "1" and "2" from this screen.
                    edit.putString("Iheal","1");
                    edit.putString("PackHeal","2");
                    edit.apply();

                    Intent intent = new Intent(getActivity(), HealerList.class);
                    intent.putExtra("Iheal", instant_heal);
                    intent.putExtra("intentid", "HealingPackage");
                    startActivity(intent);
                }
                else {
                    // Shown when the typed fields passed validation but a spinner, the emoji or
                    // the value was left empty.
                    Messagetoast(getString(R.string.lbl_plaese_necessary_details));
                }
            }
        });

        suffer_dayP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNumberPickerDialog();
            }
        });



    }

    /**
     * Highest rating: only the third image gets its coloured drawable, and the label is aligned
     * right with 30 px of right padding.
     */
    private void ShowEmoji3() {
        _emoji1P.setImageResource(R.drawable.emoji_hurt000_bw);
        _emoji2P.setImageResource(R.drawable.emoji_hurt002_bw);
        _emoji3P.setImageResource(R.drawable.emoji_hurt003);
        smiley_textP.setText(R.string.EmojiLabel3);
        smiley_textP.setPadding(0,0,30,0);
        smiley_textP.setGravity(Gravity.RIGHT);
        Emoji_Ratings = 3;
    }

    /**
     * Middle rating: only the second image is coloured and the label is centred.
     */
    private void ShowEmoji2() {
        _emoji1P.setImageResource(R.drawable.emoji_hurt000_bw);
        _emoji2P.setImageResource(R.drawable.emoji_hurt002);
        _emoji3P.setImageResource(R.drawable.emoji_hurt003_bw);
        smiley_textP.setText(R.string.EmojiLabel2);
        smiley_textP.setGravity(Gravity.CENTER);
        Emoji_Ratings = 2;
    }

    /**
     * Lowest rating: only the first image is coloured, and the label is aligned left with 70 px of
     * left padding.
     */
    private void ShowEmoji1() {
        _emoji1P.setImageResource(R.drawable.emoji_hurt000);
        _emoji2P.setImageResource(R.drawable.emoji_hurt002_bw);
        _emoji3P.setImageResource(R.drawable.emoji_hurt003_bw);
        smiley_textP.setText(R.string.EmojiLabel1);
        smiley_textP.setPadding(70,0,0,0);
        smiley_textP.setGravity(Gravity.LEFT);
        Emoji_Ratings = 1;
    }

    /**
     * Returns false at the first empty string in the order problem, name, address, setting an
     * error only on that view and clearing errors on the views before it. For example, with the
     * problem filled and the name blank, the problem error is cleared, the name error is set and
     * the address is not checked. The inputs arrive trimmed, so text made only of spaces counts as
     * empty.
     */
    private boolean validateAllInputData(String specify_problem, String patient_name, String patient_address) {
        boolean value = true;


        if (specify_problem.isEmpty()){
            specifyProblemP.setError(getString(R.string.lbl_enter_specific_problem));
            value=false;
            return value;
        }else {
            specifyProblemP.setError(null);
        }


        if (patient_name.isEmpty()){
            patient_nameP.setError(getString(R.string.lbl_add_patient_fullname));
            value=false;
            return value;
        }
        else{
            patient_nameP.setError(null);
        }
        if (patient_address.isEmpty()){
            patient_addressP.setError(getString(R.string.lbl_add_patient_address));
            value=false;
            return value;
        }else{
            patient_addressP.setError(null);
        }
        return value;
    }

    /**
     * Inflates a custom toast layout, puts message in its text view and shows it for the long
     * duration.
     */
    private void Messagetoast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.activity_toast_custom_view, null);
        TextView customToastText =layout.findViewById(R.id.customToastText);

        Toast toast = new Toast(getActivity().getApplicationContext());
        customToastText.setText(message);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Does nothing when no view has focus, because the focused view's window token is what closes
     * the input method.
     */
    public void hideSoftKeyboard() {
        if (getActivity().getCurrentFocus()!=null){
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),0);
        }
    }

    /**
     * Opens a dialog whose number picker range follows the chosen unit: 1 to 24 for Hours, 31 for
     * Days, 4 for Weeks, 12 for Months and 50 for Years. Only the dialog button writes the value
     * into suffer_dayP; for example, picking 3 under Weeks sets the text to "3".
     */
    public void showNumberPickerDialog() {
        final Dialog d = new Dialog(getContext());

        d.setContentView(R.layout.number_picker_dialog);
        d.setTitle(R.string.lbl_select_number);
        d.show();
        Button button = d.findViewById(R.id.button1);
        final NumberPicker np = d.findViewById(R.id.numberPicker1);

        if (np!=null && duration!=null) {
            if (duration.equals("Hours")) {
                np.setMinValue(1);
                np.setMaxValue(24);
            }else if (duration.equals("Days")) {
                np.setMinValue(1);
                np.setMaxValue(31);
            }else if (duration.equals("Weeks")) {
                np.setMinValue(1);
                np.setMaxValue(4);
            }else if (duration.equals("Months")) {
                np.setMinValue(1);
                np.setMaxValue(12);
            }else if (duration.equals("Years")) {
                np.setMinValue(1);
                np.setMaxValue(50);
            }
        }
        // Without wrapping, scrolling stops at the range ends instead of jumping from the maximum
        // back to the minimum.
        np.setWrapSelectorWheel(false);
        np.setOnValueChangedListener(this);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                suffer_dayP.setText(String.valueOf(np.getValue()));
                d.dismiss();
            }
        });

        d.show();
    }

    /**
     * Changes are ignored here; the value is read once, when the dialog button is pressed.
     */
    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i1) {

    }
}
