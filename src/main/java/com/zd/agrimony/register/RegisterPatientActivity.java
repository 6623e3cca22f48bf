/*
 * Runs the patient registration screen. It collects personal details, loads country, state and
 * city choices from a remote JSON file through Retrofit, and creates a Firebase account. It then
 * writes the profile to the Realtime Database under Users/<uid>, signs in, caches the profile in
 * shared preferences and opens the main screen. The three location spinners form a cascade through
 * shared fields: a listener stores the chosen name and calls getDetails, and the sp_c flag tells
 * the asynchronous response which adapters to rebuild. Registration is a chain of callbacks. Each
 * step starts only when the previous one succeeds, and a failure after the account exists signs
 * out and deletes that account.
 */
package com.zd.agrimony.register;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zd.agrimony.CountryDetails.Country;
import com.zd.agrimony.CountryDetails.State_detail;
import com.zd.agrimony.CountryDetails.TokenResponse;
import com.zd.agrimony.R;
import com.zd.agrimony.activity.LoginActivity;
import com.zd.agrimony.activity.MainActivity;
import com.zd.agrimony.activity.PrivacyActivity;
import com.zd.agrimony.country.CountryData;
import com.zd.agrimony.util.LocaleHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as the click listener for the date-of-birth field and as the pull-to-refresh listener. Both
 * routes end in onClick or onRefresh, which reuses getDetails to reload the location lists.
 */
public class RegisterPatientActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "RegisterPatientActivity";
    @BindView(R.id.firstname)
    EditText edtFirstname;

    @BindView(R.id.lastname)
    EditText edtLastname;

    @BindView(R.id.address)
    EditText edtAddress;

    @BindView(R.id.regi_email)
    EditText edtEmail;

    @BindView(R.id.lpass)
    EditText edtPass;

    @BindView(R.id.regi_mobile)
    EditText edtMobile;

    @BindView(R.id.regi_dob)
    EditText edtDob;

    @BindView(R.id.pincode)
    EditText edtPincode;

    @BindView(R.id.agreement_checkbox)
    CheckBox agreement_checkbox;

    @BindView(R.id.spinnerCountryName)
    Spinner countryNameSpinner;

    @BindView(R.id.spinnerState)
    Spinner stateSpinner;

    @BindView(R.id.spinnerCity)
    Spinner citySpinner;

    @BindView(R.id.spinnerCountrieCode)
    Spinner countryCodeSpinner;

    @BindView(R.id.regi_detail)
    Button regi_next;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * These lists back the state and city adapters built in getDetails. They are cleared and
     * refilled in place on each successful response, so any adapter built on them sees the new
     * contents.
     */
    private List<String> stateList = new ArrayList<>();
    private List<String> cityList = new ArrayList<>();
    private List<String> countryList = new ArrayList<>();

    /**
     * One-shot flags for the preset choice. While 0, the first state pick for India is forced to
     * Gujarat and the first city pick for Gujarat is forced to Ahmedabad. After 1, the user's
     * choice is kept.
     */
    private int default_state = 0;
    private int default_city = 0;

    /**
     * Mirrors the agreement checkbox: 1 when checked, otherwise 0. Registration only starts when
     * this is 1.
     */
    private int terms = 0;
    private int mYear, mMonth, mDay;
    private String countryName, countryCode;
    private String state;
    private String city;
    private ProgressDialog mRegProgress;
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    private DatabaseReference mDatabase;
    private Retrofit retrofit;
    private SharedPreferences sharedPreferences;
    /**
     * sp_c records which spinner changed last, and the getDetails callback reads it: 1 means the
     * country changed, 2 means the state changed and 3 means the city changed.
     */
    private int sp_s, sp_c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_patient);
        ButterKnife.bind(this);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RegisterPatientActivity.this);
        mRegProgress = new ProgressDialog(RegisterPatientActivity.this, R.style.AppTheme_Dark_Dialog);

        swipeRefreshLayout.setOnRefreshListener(this);

        // The base URL comes from a system property with a built-in fallback, and Gson converts
        // the JSON response into the TokenResponse country tree.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("country.base.url", "https://raw.githubusercontent.com/example-user/Country-State-City-Database/master/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        edtDob.setOnClickListener(this);

        ArrayAdapter<CharSequence> countryAdapter = new ArrayAdapter(this, R.layout.spinner_text, CountryData.countryNames);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countryNameSpinner.setAdapter(countryAdapter);
        // Preselects India. This selection fires the listener that stores countryName and triggers
        // the first state load.
        countryNameSpinner.setSelection(countryAdapter.getPosition("India"));

        ArrayAdapter<CharSequence> countryCodeAdapter = new ArrayAdapter(this, R.layout.spinner_text, CountryData.countryAreaCodes);
        countryCodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countryCodeSpinner.setAdapter(countryCodeAdapter);
        // Choosing a dialling code also reloads the location data and marks the country level as
        // changed, so both the state and city adapters get rebuilt.
        countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                countryCodeSpinner.setSelection(position);
                // The code is stored as-is and later prefixed directly to the typed mobile digits
                // to form the stored number.
                countryCode = String.valueOf(parent.getItemAtPosition(position));
                getDetails();
                sp_s = 1;
                sp_c = 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        countryNameSpinner.setBackgroundResource(R.drawable.edit_bg);
        countryNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                countryNameSpinner.setSelection(position);
                countryName = String.valueOf(parent.getItemAtPosition(position));
                // The fetch is asynchronous and its callback runs later on the main thread, so it
                // sees the sp_c value set on the next line, not the value set before this call.
                getDetails();
                sp_c = 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For India, the first selection is replaced by a search for Gujarat in the loaded
                // list. Calling setSelection then fires this listener again with the flag already
                // set, and that second call takes the else branch. If Gujarat is not in the list,
                // the flag stays 0 and state stays unset.
                if (countryName.equals("India")) {
                    if (default_state == 0) {
                        for (int i = 0; i < stateList.size(); i++) {
                            if (stateList.get(i).equals("Gujarat")) {
                                stateSpinner.setSelection(i);
                                state = "Gujarat";
                                default_state = 1;
                                getDetails();
                                sp_c = 2;
                            }
                        }
                    } else {
                        stateSpinner.setSelection(position);
                        state = String.valueOf(parent.getItemAtPosition(position));
                        getDetails();
                        sp_c = 2;
                    }
                } else {
                    // Outside India, the picked state is kept and the city list is reloaded for
                    // it; sp_c = 2 means only the city adapter is replaced.
                    state = String.valueOf(parent.getItemAtPosition(position));
                    getDetails();
                    stateSpinner.setSelection(position);
                    sp_c = 2;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Mirrors the state logic: for Gujarat, the first city event selects Ahmedabad if
                // the list contains it. City changes do not call getDetails, because no lower
                // level needs reloading.
                if (state.equals("Gujarat")) {
                    if (default_city == 0) {
                        for (int i = 0; i < cityList.size(); i++) {
                            if (cityList.get(i).equals("Ahmedabad")) {
                                citySpinner.setSelection(i);
                                city = "Ahmedabad";
                                default_city = 1;
                                sp_c = 3;
                            }
                        }
                    } else {
                        citySpinner.setSelection(position);
                        city = String.valueOf(parent.getItemAtPosition(position));
                        sp_c = 3;
                    }
                } else {
                    city = String.valueOf(parent.getItemAtPosition(position));
                    citySpinner.setSelection(position);
                    sp_c = 3;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        agreement_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    terms = 1;
                } else {
                    terms = 0;
                }
            }
        });

        // Builds the full mobile number as countryCode followed by the typed digits. The length
        // check further down applies only to the typed digits, so a 10-digit entry passes whatever
        // the code's length.
        regi_next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(TAG, "regi_next clicked");
                hideSoftKeyboard();

                final String fname = edtFirstname.getText().toString().trim();
                final String lname = edtLastname.getText().toString().trim();
                final String address = edtAddress.getText().toString().trim();
                final String email = edtEmail.getText().toString().trim();
                final String pass = edtPass.getText().toString().trim();
                final String mobile = countryCode + edtMobile.getText().toString().trim();
                final String dob = edtDob.getText().toString().trim();
                final String country_Name = countryName;
                final String state_selected = state;
                final String city_selected = city;
                final String pincode = edtPincode.getText().toString().trim();

                // The checks run in a fixed order and each one returns on failure, so only the
                // first invalid field shows an error. The order is: email (non-empty and
                // containing "@"), password of at least 6 characters, first name, last name, at
                // least 10 mobile digits, birth date, address, and a pincode of at least 6
                // characters.
                if (!email.isEmpty() && email.contains("@")) {
                    edtEmail.setError(null);
                } else {
                    edtEmail.setError(getString(R.string.lbl_enter_valid_email_id));
                    return;
                }

                if (pass.length() < 6) {
                    edtPass.setError(getString(R.string.lbl_at_least_6_character));
                    return;
                } else {
                    edtPass.setError(null);
                }

                if (fname.isEmpty()) {
                    edtFirstname.setError(getString(R.string.lbl_enter_first_name));
                    return;
                } else {
                    edtFirstname.setError(null);
                }

                if (lname.isEmpty()) {
                    edtLastname.setError(getString(R.string.lbl_enter_lastname));
                    return;
                } else {
                    edtLastname.setError(null);
                }

                if (edtMobile.getText().toString().trim().length() < 10) {
                    edtMobile.setError(getString(R.string.lbl_enter_10_digit_mobile_number));
                    return;
                } else {
                    edtMobile.setError(null);
                }

                if (dob.isEmpty()) {
                    edtDob.setError(getString(R.string.lbl_enter_birthdate));
                    return;
                } else {
                    edtDob.setError(null);
                }

                if (address.isEmpty()) {
                    edtAddress.setError(getString(R.string.lbl_enter_address));
                    return;
                } else {
                    edtAddress.setError(null);
                }

                if (pincode.length() < 6) {
                    edtPincode.setError(getString(R.string.lbl_enter_valid_pincode));
                    return;
                } else {
                    edtPincode.setError(null);
                }

                // This check repeats the earlier text checks and adds the location selections;
                // TextUtils.isEmpty treats null as empty, so it also catches a state or city that
                // was never chosen. The terms agreement is checked only after all fields pass.
                if (TextUtils.isEmpty(fname) || TextUtils.isEmpty(lname) || TextUtils.isEmpty(dob) || TextUtils.isEmpty(country_Name) || TextUtils.isEmpty(state_selected) || TextUtils.isEmpty(city_selected) || TextUtils.isEmpty(address)) {
                    Messagetoast(getString(R.string.lbl_please_fill_required_information));
                } else if (terms == 1) {
                    mRegProgress.setTitle(getString(R.string.lbl_registering_user));
                    mRegProgress.setMessage(getString(R.string.lbl_please_wait_while_we_create_your_account));
                    mRegProgress.setCanceledOnTouchOutside(false);
                    // The dialog cannot be dismissed by touching outside it; each success or
                    // failure branch of register_user dismisses it explicitly.
                    mRegProgress.show();

                    register_user(fname, lname, address, email, pass, mobile, dob, country_Name, state_selected, city_selected, pincode);

                } else {
                    Messagetoast(getString(R.string.lbl_terms_and_condition_required));
                }
            }
        });

        // Posting to the layout runs the first load after the view is attached, so the refresh
        // spinner can be shown while the location data is fetched.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getDetails();
            }
        });

        SpannableString ss = new SpannableString(getString(R.string.lbl_you_agree_to_agrimony_user_term_privacy_policy));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RegisterPatientActivity.this, PrivacyActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ds.setColor(getResources().getColor(R.color.termscolor));
            }
        };

        // The link covers characters 29 up to but excluding 51 of the localized string. These
        // offsets are fixed, so any change to the text or its translations must keep the linked
        // phrase at the same positions, or the range may be wrong or out of bounds.
        ss.setSpan(clickableSpan, 29, 51, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = findViewById(R.id.terms);
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Chains four asynchronous steps: create the account, read the existing Users/<uid> node,
     * merge the profile map into it, and sign in with the same credentials. Each step starts only
     * from the previous step's success callback. Failures after account creation sign out and
     * delete the new user; a creation failure just shows the exception message.
     */
    private void register_user(final String fname, final String lname, final String address, final String email_s, final String pass, final String mobile_s, final String dob_s, final String cName, final String cState, final String cCity, final String pinCode) {
        Log.d(TAG, "register_user");
        mAuth = FirebaseAuth.getInstance();

        mAuth.createUserWithEmailAndPassword(email_s, pass).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    currentUser = FirebaseAuth.getInstance().getCurrentUser();
                    final String uid = currentUser.getUid();

                    final String _token = FirebaseInstanceId.getInstance().getToken();

                    Calendar c = Calendar.getInstance();
                    // Produces 12 digits in the order: 12-hour clock hour, seconds, minutes, day,
                    // two-digit year, month. The next line rotates the string so its last five
                    // characters come first. For example, "012345678901" becomes "78901" +
                    // "0123456" = "789010123456", stored with an "A" prefix as NameCode.
                    SimpleDateFormat df = new SimpleDateFormat("hhssmmddyyMM");
                    String formattedDate = df.format(c.getTime());
                    final String finalStrDate = formattedDate.substring(7) + formattedDate.substring(0, 7);

                    mDatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(uid);
                    // A single read of the user's node is done first so the referral check can see
                    // whether Healing already exists before the map is written.
                    mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {
                            Map userMap = new HashMap();
                            userMap.put("Email", email_s);
                            userMap.put("Mobile", mobile_s);
                            userMap.put("FirstName", fname);
                            userMap.put("LastName", lname);
                            userMap.put("Address", address);
                            userMap.put("DOB", dob_s);
                            userMap.put("Country", cName);
                            userMap.put("State", cState);
                            userMap.put("City", cCity);
                            userMap.put("Pincode", pinCode);
                            userMap.put("Avatar", "none");
                            // ServerValue.TIMESTAMP is resolved by the database server at write
                            // time, not by the device clock.
                            userMap.put("Online", ServerValue.TIMESTAMP);
                            userMap.put("Token", _token);
                            userMap.put("Fill", "none");
                            userMap.put("Healing", 0);
                            userMap.put("NameCode", "A" + finalStrDate);

                            // A pending referral upgrades Healing from 0 to 1 only when the node
                            // has no Healing value readable as a String. The same condition is
                            // re-evaluated after sign-in to decide whether to credit the referrer.
                            if (sharedPreferences.contains("referralId") && dataSnapshot.child("Healing").getValue(String.class) == null) {
                                userMap.put("Healing", 1);
                            }

                            // updateChildren merges these keys into Users/<uid> and leaves any
                            // other children of that node in place.
                            mDatabase.updateChildren(userMap).addOnCompleteListener(new OnCompleteListener() {
                                @Override
                                public void onComplete(@NonNull Task task) {
                                    if (task.isSuccessful()) {
                                        mAuth.signInWithEmailAndPassword(email_s, pass).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                            @Override
                                            public void onComplete(@NonNull Task<AuthResult> task) {
                                                if (task.isSuccessful()) {
                                                    // The profile fields are cached locally under the
                                                    // same key names used in the database map, so other
                                                    // code can read them without a network round trip.
                                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                                    editor.putString("Email", email_s);
                                                    editor.putString("Mobile", mobile_s);
                                                    editor.putString("FirstName", fname);
                                                    editor.putString("LastName", lname);
                                                    editor.putString("Address", address);
                                                    editor.putString("DOB", dob_s);
                                                    editor.putString("Country", cName);
                                                    editor.putString("State", cState);
                                                    editor.putString("City", cCity);
                                                    editor.putString("Pincode", pinCode);
                                                    editor.apply();

                                                    if (sharedPreferences.contains("referralId") && dataSnapshot.child("Healing").getValue(String.class) == null) {
                                                        // Marks the new uid under the referrer's node as
                                                        // Users/<referralId>/referralId/<uid> = "1". The
                                                        // stored referral ID is then removed so it is
                                                        // credited at most once from this device.
                                                        FirebaseDatabase.getInstance().getReference().child("Users").child(sharedPreferences.getString("referralId", "")).child("referralId/" + uid).setValue("1");
                                                        editor.remove("referralId");
                                                        editor.apply();
                                                    }
                                                    mRegProgress.dismiss();
                                                    updateUserDetails();
                                                } else {
                                                    mRegProgress.dismiss();
                                                    Messagetoast(getString(R.string.lbl_something_went_wrong_please_try_again_later));
                                                    mAuth.signOut();
                                                    currentUser.delete();
                                                }
                                            }
                                        });
                                    } else {
                                        mRegProgress.dismiss();
                                        Messagetoast(getString(R.string.lbl_something_went_wrong_please_try_again_later));
                                        mAuth.signOut();
                                        currentUser.delete();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            mRegProgress.dismiss();
                            Messagetoast(databaseError.toString());
                        }
                    });

                } else {
                    mRegProgress.dismiss();
                    String task_result = task.getException().getMessage().toString();
                    Messagetoast(task_result);
                }
            }
        });
    }

    /**
     * Runs only after registration and sign-in succeed. It sets a fixed display name and, on
     * success, opens MainActivity with the extra "reference" = "register" and finishes this screen
     * so back does not return here.
     */
    private void updateUserDetails() {
        Log.d(TAG, "updateUserDetails");
        UserProfileChangeRequest userProfileChangeRequest = new UserProfileChangeRequest.Builder()
                .setDisplayName("Agrimony")
                .build();

        currentUser.updateProfile(userProfileChangeRequest).addOnCompleteListener(
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Intent intent = new Intent(RegisterPatientActivity.this, MainActivity.class);
                            intent.putExtra("reference", "register");
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            finish();
                        } else {
                            Messagetoast(getString(R.string.lbl_somthing_went_wrong_please_try_after_later));
                            mAuth.signOut();
                            currentUser.delete();
                        }
                    }
                });
    }

    /**
     * Only acts when a view has focus, because the window token is taken from the focused view.
     */
    public void hideSoftKeyboard() {
        if (RegisterPatientActivity.this.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Downloads the whole country tree on every call and rebuilds lists only for the currently
     * stored countryName and state. For example, with India and Gujarat, stateList gets every
     * Indian state and cityList gets only Gujarat's cities. On a non-200 response the lists are
     * left unchanged and only the refresh indicator is stopped.
     */
    private void getDetails() {
        Log.d(TAG, "getDetails");
        swipeRefreshLayout.setRefreshing(true);

        retrofit.create(com.zd.agrimony.CountryDetails.Response.class).getTokenAccess().enqueue(new retrofit2.Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                int code = response.code();
                TokenResponse responses = response.body();

                if (code == 200) {
                    List<Country> countryDetails = responses.getCountries();
                    stateList.clear();
                    cityList.clear();

                    for (int i = 0; i < countryDetails.size(); i++) {
                        if (countryDetails.get(i).getCountryName().equals(countryName)) {
                            List<State_detail> stateDetailsList = countryDetails.get(i).getStates();
                            for (int j = 0; j < stateDetailsList.size(); j++) {
                                stateList.add(stateDetailsList.get(j).getStateName());
                                if (stateDetailsList.get(j).getStateName().equals(state)) {
                                    String[] cities = stateDetailsList.get(j).getCities();
                                    for (int k = 0; k < cities.length; k++) {
                                        cityList.add(cities[k]);
                                    }
                                }
                            }

                            // With sp_c 1, a new country was picked, so both adapters are
                            // replaced. With 2, only the city adapter is replaced, so the state
                            // spinner keeps its current selection. With 3, or any other value, the
                            // lists are refilled but no adapter is swapped.
                            if (sp_c == 1) {
                                ArrayAdapter<CharSequence> stateAdapter = new ArrayAdapter(RegisterPatientActivity.this, R.layout.spinner_text, stateList);
                                stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                stateSpinner.setAdapter(stateAdapter);
                                ArrayAdapter<CharSequence> cityAdapter = new ArrayAdapter(RegisterPatientActivity.this, R.layout.spinner_text, cityList);
                                cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                citySpinner.setAdapter(cityAdapter);
                            }

                            if (sp_c == 2) {
                                ArrayAdapter<CharSequence> cityAdapter = new ArrayAdapter(RegisterPatientActivity.this, R.layout.spinner_text, cityList);
                                cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                citySpinner.setAdapter(cityAdapter);
                            }
                        }
                    }
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                Messagetoast(getString(R.string.lbl_faild_to_update_location_please_check_internet));
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The date picker opens on today's date, and the result is written as day-month-year
        // without zero padding; month is zero-based in the callback, hence the +1. For example,
        // day 5 with month index 2 gives "5-3-<year>".
        if (v == edtDob) {
            // Get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            edtDob.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.setTitle(getString(R.string.lbl_please_click_on_year_to_select_and_change_year_of_birth));
            datePickerDialog.show();
        }
    }

    /**
     * Brings LoginActivity to the front before the default handling finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        Intent intent = new Intent(RegisterPatientActivity.this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        super.onBackPressed();
    }

    /**
     * Shows a short toast using a custom layout so messages match the app's styling, with the text
     * put into its customToastText view.
     */
    private void Messagetoast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        View toastLayout = inflater.inflate(R.layout.activity_toast_custom_view, null);
        TextView text = toastLayout.findViewById(R.id.customToastText);
        Toast toast = new Toast(getApplicationContext());
        text.setText(message);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastLayout);
        toast.show();
    }

    /**
     * Pull-to-refresh reloads the location lists using the current country and state selections.
     */
    @Override
    public void onRefresh() {
        getDetails();
    }

    /**
     * Wraps the base context through LocaleHelper before the activity is created, so the strings
     * this screen loads are resolved from the returned context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
