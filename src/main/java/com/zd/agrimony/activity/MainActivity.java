/*
 * Main screen of the patient app after sign-in. It hosts one fragment at a time in a frame
 * container, and the user picks it from a sliding menu with items on both sides. On creation it
 * reads a version code from the database and sends the user to the store when it differs. On each
 * start it sends signed-out users and "Healer" accounts to login. A connectivity receiver is
 * registered in onResume and removed in onPause. The menu also shares a cached referral short
 * link, and the language can be switched through LocaleHelper, which restarts the activity.
 */
package com.zd.agrimony.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.zd.agrimony.Fragments.AboutFragment;
import com.zd.agrimony.Fragments.AccountFragment;
import com.zd.agrimony.Fragments.AppointmentFragment;
import com.zd.agrimony.Fragments.ChatFragment;
import com.zd.agrimony.Fragments.FaqFragment;
import com.zd.agrimony.Fragments.GalleryFragment;
import com.zd.agrimony.Fragments.HealMe;
import com.zd.agrimony.Fragments.HealingPackage;
import com.zd.agrimony.Fragments.HelpSupportFragment;
import com.zd.agrimony.Fragments.HistoryFragment;
import com.zd.agrimony.Fragments.HomeFragment;
import com.zd.agrimony.Fragments.LearnHealing;
import com.zd.agrimony.R;
import com.zd.agrimony.UmarSDK;
import com.zd.agrimony.resideMenu.ResideMenu;
import com.zd.agrimony.resideMenu.ResideMenuItem;
import com.zd.agrimony.service.ConnectivityReceiver;
import com.zd.agrimony.service.MainAppService;
import com.zd.agrimony.util.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener interfaces so that every menu item and the connectivity receiver report
 * back to this one activity.
 */
public class MainActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener, View.OnClickListener {
    /**
     * Static so other code can reach the menu; setUpMenu replaces it with a new instance on every
     * onCreate, and getResideMenu returns the same object.
     */
    public static ResideMenu resideMenu;
    private static final String TAG = "MainActivity";
    private ResideMenuItem itemHome;
    private ResideMenuItem itemProfile;
    private ResideMenuItem itemPackage;
    private ResideMenuItem itemHeal;
    /**
     * Public and static so their notification icons can be changed from outside; onStart then
     * syncs them with the two static flags below.
     */
    public static ResideMenuItem itemAppoint;
    public static ResideMenuItem itemMessage;
    private ResideMenuItem itemAbout;
    private ResideMenuItem itemLearn;
    private ResideMenuItem itemGallery;
    private ResideMenuItem itemHistory;
    private ResideMenuItem itemFaq;
    private ResideMenuItem itemReferral;
    private ResideMenuItem itemHelpSupport;
    private DatabaseReference VersionDatabase;
    private FirebaseAuth mAuth;
    /**
     * One receiver per activity instance; it must be registered in onResume and unregistered in
     * onPause in matching pairs, because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    @BindView(R.id.home_label)
    TextView homeTitle;
    @BindView(R.id.layout_top)
    LinearLayout linearLayout;
    /**
     * Set outside this class; onStart reads these flags to choose between showing and clearing the
     * icons on the appointment and message items.
     */
    public static boolean appoint_rcv_notification;
    public static boolean msg_rcv_notification;
    /**
     * True only during the two-second window after the first back press on the gallery screen.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private ResideMenuItem itemSignout;
    /**
     * Self reference passed to LocaleHelper when reading or storing the chosen language.
     */
    private MainActivity mContext;
    private SharedPreferences sharedPreferences;
    /**
     * Null until a link is loaded from preferences or returned by the short-link builder; the
     * share chooser opens only when it is non-null.
     */
    private Uri refer_link;
    private FirebaseUser currentUser;
    private String Uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before any homeTitle.setText call below, or the view fields would
        // still be null.
        ButterKnife.bind(this);
        mAuth = FirebaseAuth.getInstance();
        mContext = MainActivity.this;
        // The menu must exist before changeFragment runs, because changeFragment calls
        // resideMenu.clearIgnoredViewList.
        setUpMenu();
        VersionDatabase = FirebaseDatabase.getInstance().getReference().child("Admin");
        // Send the user to the store and close when the published version code differs from this build's
        VersionDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Read once per onCreate through a single-value listener, so later changes to the
                // stored value are not seen until the activity is recreated.
                int Version_Number = dataSnapshot.child("AVersionCode").getValue(Integer.class);
                // Any value that is not equal, whether higher or lower, leads to the redirect and
                // finish.
                if (Version_Number != 402) {
                    final String appPackageName = getPackageName();
                    try {
                        // The market scheme is tried first; when no installed app can handle it,
                        // ActivityNotFoundException is caught and the web store page opens
                        // instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    // The toast is built on the application context, so it can still show after
                    // finish() closes this activity.
                    Messagetoast(getString(R.string.lbl_new_update_is_available));
                    finish();
                }
            }

            // A cancelled read is ignored, and the app then runs without any version check.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
        // With no signed-in user no fragment is loaded here, because onStart will send the user to
        // the login screen.
        if (mAuth.getCurrentUser() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The "reference" extra picks the first screen: "register" hands over to
                // StartHealActivity and closes this one; "healme" and "appoint" open those
                // screens; any other value, or no extras at all, opens the gallery.
                String value = bundle.getString("reference");

                if ("register".equals(value)) {
                    startActivity(new Intent(this, StartHealActivity.class));
                    finish();
                } else if ("healme".equals(value)) {
                    changeFragment(new HealMe());
                    homeTitle.setText(R.string.menuitem_healme);
                } else if ("appoint".equals(value)) {
                    changeFragment(new AppointmentFragment());
                    homeTitle.setText(R.string.menuitem_appoint);
                } else {
                    changeFragment(new GalleryFragment());
                    homeTitle.setText(R.string.menuitem_gallery);
                }
            } else {
                changeFragment(new GalleryFragment());
                homeTitle.setText(R.string.menuitem_gallery);
            }
        }
    }

    /**
     * Passed with the request and checked again in onRequestPermissionsResult to match the
     * callback to this request.
     */
    private static final int PERMISSIONS_REQUEST_ALL = 1234;
    private static final String[] mPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        // A local variable that hides the currentUser field; the field is written only by the
        // referral branch of onClick.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // Runs on every start and before the account check, so the permission prompt can appear
        // even for a user who is about to be sent to login.
        SelfPermission();
        if (currentUser == null) {
            sendToStart();
        } else if (currentUser.getDisplayName().equals("Healer")) {
            Log.d(TAG, "Account different");
            String currentUserid = currentUser.getUid();
            FirebaseDatabase.getInstance().getReference().child("Users").child(currentUserid).child("Token").removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        Messagetoast(getString(R.string.lbl_you_are_not_patient_please_login_in_healer_app));
                        mAuth.signOut();
                        sendToStart();
                    } else {
                        sendToStart();
                    }
                }
            });
        } else {
            // Only accounts that pass both checks start the background service.
            startService(new Intent(this, MainAppService.class));
        }
        // Runs after the account branches on every start, so the icons match the static flags even
        // if another screen changed them while this one was stopped.
        if (msg_rcv_notification) {
            itemMessage.setNotificationIcon(R.drawable.new_msg);
        } else {
            itemMessage.ClearNotificationIcon();
        }
        if (appoint_rcv_notification) {
            itemAppoint.setNotificationIcon(R.drawable.red_star);
        } else {
            itemAppoint.ClearNotificationIcon();
        }
    }

    /**
     * Shows a long toast that uses the custom toast layout instead of the default view.
     */
    private void Messagetoast(String message) {
        View inflatedView = getLayoutInflater().inflate(R.layout.activity_toast_custom_view, null);
        TextView textView = inflatedView.findViewById(R.id.customToastText);
        Toast customToast = new Toast(getApplicationContext());
        textView.setText(message);
        customToast.setDuration(Toast.LENGTH_LONG);
        customToast.setView(inflatedView);
        customToast.show();
    }

    private void SelfPermission() {
        Log.d(TAG, "SelfPermission");
        // Runtime permission checks apply only on API 23 and above; on older systems the
        // permissions are granted when the app is installed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            List<String> permissionsNeeded = new ArrayList<>();
            for (String permission : mPermissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(permission);
                }
            }
            // Only the permissions not yet granted are requested. For example, if camera and audio
            // are granted and the two storage permissions are not, a two-entry array is sent; if
            // none are missing, no dialog is shown.
            if (permissionsNeeded.size() > 0) {
                ActivityCompat.requestPermissions(this,
                        permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                        PERMISSIONS_REQUEST_ALL);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: number of requested permissions = " + permissions.length);
        // The results are only logged; nothing else in the activity changes whether a permission
        // is granted or denied.
        if (requestCode == PERMISSIONS_REQUEST_ALL) {
            for (int i = 0; i < permissions.length; i++) {
                Log.d(TAG, "permission: " + permissions[i] + " " + grantResults[i]);
            }
        } else {
            Log.d(TAG, "Unexpected permission requested.");
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        IntentFilter filter = new IntentFilter();
        // Listens for the system connectivity broadcast while the activity is in the foreground.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
        // Registers this activity on the shared application instance, so changes in the network
        // state reach onNetworkConnectionChanged.
        UmarSDK.getInstance().setConnectivityListener(this);
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Opens the login screen and finishes this activity, so pressing back from login does not
     * return here.
     */
    private void sendToStart() {
        Log.d(TAG, "sendToStart");
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivity(loginIntent);
        finish();
    }

    /**
     * Both callbacks are empty; the listener is attached only to satisfy the menu setup.
     */
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {
        }

        @Override
        public void closeMenu() {
        }
    };

    private void setUpMenu() {
        Log.d(TAG, "setUpMenu");
        // Each onCreate builds a new menu and attaches it to this activity, replacing the static
        // reference left by any earlier instance.
        resideMenu = new ResideMenu(this);
        resideMenu.setUse3D(true);
        resideMenu.setBackground(R.color.BackgroundColor);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        resideMenu.setScaleValue(0.9f);
        itemHome = new ResideMenuItem(this, R.drawable.ic_home, getString(R.string.menuitem_dashboard));
        itemHeal = new ResideMenuItem(this, R.drawable.ic_healme, getString(R.string.menuitem_healme));
        itemPackage = new ResideMenuItem(this, R.drawable.ic_package, getString(R.string.menuitem_package));
        itemProfile = new ResideMenuItem(this, R.drawable.ic_profile, getString(R.string.menuitem_account));
        itemAppoint = new ResideMenuItem(this, R.drawable.ic_appoint, getString(R.string.menuitem_appoint));
        itemMessage = new ResideMenuItem(this, R.drawable.ic_chat, getString(R.string.menuitem_message));
        itemGallery = new ResideMenuItem(this, R.drawable.ic_gallery, getString(R.string.menuitem_gallery));
        itemHistory = new ResideMenuItem(this, R.drawable.ic_history, getString(R.string.menuitem_history));
        // The FAQ item shows the help-support label and opens FaqFragment, while the help-support
        // item shows the FAQ label and opens HelpSupportFragment; the titles set in onClick follow
        // the same pairing, so change both places together.
        itemFaq = new ResideMenuItem(this, R.drawable.ic_email, getString(R.string.menuitem_help_support));
        itemReferral = new ResideMenuItem(this, R.drawable.ic_share, getString(R.string.lbl_share_app));
        itemSignout = new ResideMenuItem(this, R.drawable.ic_signout, getString(R.string.menuitem_signout));
        itemAbout = new ResideMenuItem(this, R.drawable.ic_info, getString(R.string.menuitem_about));
        itemLearn = new ResideMenuItem(this, R.drawable.ic_learn, getString(R.string.learn_healing));
        itemHelpSupport = new ResideMenuItem(this, R.drawable.ic_faq, getString(R.string.menuitem_faq));
        // Every item uses this activity as its click listener, and onClick tells the items apart
        // by comparing object identity.
        itemHome.setOnClickListener(this);
        itemProfile.setOnClickListener(this);
        itemPackage.setOnClickListener(this);
        itemAppoint.setOnClickListener(this);
        itemMessage.setOnClickListener(this);
        itemHistory.setOnClickListener(this);
        itemGallery.setOnClickListener(this);
        itemFaq.setOnClickListener(this);
        itemReferral.setOnClickListener(this);
        itemSignout.setOnClickListener(this);
        itemHeal.setOnClickListener(this);
        itemAbout.setOnClickListener(this);
        itemLearn.setOnClickListener(this);
        itemHelpSupport.setOnClickListener(this);
        // Eight items go on the left side and six on the right, in the order they are added here.
        resideMenu.addMenuItem(itemHome, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemHeal, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemPackage, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemAppoint, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemMessage, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemHistory, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemGallery, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemProfile, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemReferral, ResideMenu.DIRECTION_RIGHT);
        resideMenu.addMenuItem(itemFaq, ResideMenu.DIRECTION_RIGHT);
        resideMenu.addMenuItem(itemHelpSupport, ResideMenu.DIRECTION_RIGHT);
        resideMenu.addMenuItem(itemAbout, ResideMenu.DIRECTION_RIGHT);
        resideMenu.addMenuItem(itemLearn, ResideMenu.DIRECTION_RIGHT);
        resideMenu.addMenuItem(itemSignout, ResideMenu.DIRECTION_RIGHT);
        // The two title-bar buttons open the menu from the side that matches each button.
        findViewById(R.id.title_bar_left_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });
        findViewById(R.id.title_bar_right_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
            }
        });
        // The language button opens a popup built from the same menu resource as the options menu.
        findViewById(R.id.menu_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes through the menu first, which lets it track swipe gestures before it
        // passes the event on to the content.
        return resideMenu.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick");
        // Uses == against the stored item instances, so only views created in setUpMenu can match.
        if (view == itemHome) {
            changeFragment(new HomeFragment());
            homeTitle.setText(R.string.menuitem_dashboard);
        } else if (view == itemProfile) {
            changeFragment(new AccountFragment());
            homeTitle.setText(R.string.menuitem_account);
        } else if (view == itemHeal) {
            changeFragment(new HealMe());
            homeTitle.setText(R.string.menuitem_healme);
        } else if (view == itemPackage) {
            changeFragment(new HealingPackage());
            homeTitle.setText(R.string.menuitem_package);
        } else if (view == itemAppoint) {
            changeFragment(new AppointmentFragment());
            homeTitle.setText(R.string.menuitem_appoint);
        } else if (view == itemMessage) {
            changeFragment(new ChatFragment());
            homeTitle.setText(R.string.menuitem_message);
        } else if (view == itemGallery) {
            changeFragment(new GalleryFragment());
            homeTitle.setText(R.string.menuitem_gallery);
        } else if (view == itemHistory) {
            changeFragment(new HistoryFragment());
            homeTitle.setText(R.string.menuitem_history);
        } else if (view == itemFaq) {
            changeFragment(new FaqFragment());
            homeTitle.setText(R.string.menuitem_help_support);
        } else if (view == itemHelpSupport) {
            changeFragment(new HelpSupportFragment());
            homeTitle.setText(R.string.menuitem_faq);
        } else if (view == itemReferral) {
            // The user's uid goes into the invite link so the link points back to this account.
            currentUser = FirebaseAuth.getInstance().getCurrentUser();
            Uid = currentUser.getUid();
            // If a short link was already stored it is reused. Otherwise one is built, and it is
            // only stored when the build succeeds, so a failed build is simply tried again on the
            // next tap. The share carries the link.
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Keyed by "referralLink" in the default preferences; once a link is stored, every
            // later tap reuses it without building a new one.
            if (sharedPreferences.contains("referralLink")) {
                refer_link = Uri.parse(sharedPreferences.getString("referralLink", ""));
                Log.d(TAG, "__1__" + refer_link);
            } else {
                // Building the short link runs in the background. Once it is stored, the tap is
                // taken again, so the share chooser opens with the stored link.
                FirebaseDynamicLinks.getInstance().createDynamicLink()
                        .setLink(Uri.parse("https://app.example/?invitedby=" + Uid))
                        .setDomainUriPrefix("https://links.example")
                        .setAndroidParameters(
                                new DynamicLink.AndroidParameters.Builder("com.zd.agrimony")
                                        .setMinimumVersion(101)
                                        .build())
                        .buildShortDynamicLink()
                        .addOnSuccessListener(new OnSuccessListener<ShortDynamicLink>() {
                            @Override
                            public void onSuccess(ShortDynamicLink shortDynamicLink) {
                                // Runs on the main thread after the build finishes; the link is
                                // kept in the field and also written to preferences with apply().
                                refer_link = shortDynamicLink.getShortLink();
                                Log.d(TAG, "__2__" + refer_link);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("referralLink", "" + refer_link);
                                editor.apply();
                                // Calls onClick again for the referral item. Now that the key
                                // exists, the stored-link branch runs and the chooser opens.
                                // closeMenu is then called once in the inner call and again in the
                                // outer one.
                                onClick(itemReferral);
                            }
                        });
            }
            // On a first tap with nothing stored, refer_link is still null at this point because
            // the build runs in the background, so the check below skips the chooser until
            // onSuccess calls back in.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Agrimony App link");
            // The shared text is the store page address, then a blank line, then the referral
            // link.
            intent.putExtra(Intent.EXTRA_TEXT, "visit " + "https://play.google.com/store/apps/details?id=" + "com.zd.agrimony" + "\n\n" + refer_link);
            if (refer_link != null) startActivity(Intent.createChooser(intent, "Choose : "));
        } else if (view == itemAbout) {
            changeFragment(new AboutFragment());
            homeTitle.setText(R.string.menuitem_about);
        } else if (view == itemLearn) {
            changeFragment(new LearnHealing());
            homeTitle.setText(R.string.learn_healing);
        } else if (view == itemSignout) {
            Log.d(TAG, "Signout");
            // Sign-out asks for confirmation first; only the positive button changes any state.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.alertDialog);
            alertDialogBuilder.setTitle(getString(R.string.lbl_confirm));
            alertDialogBuilder.setMessage(R.string.lbl_are_you_sure_you_want_to_sign_out);
            alertDialogBuilder.setIcon(android.R.drawable.ic_delete);
            alertDialogBuilder.setPositiveButton(getString(R.string.lbl_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clears only the "issue_problem" preferences, and commit() writes them at
                    // once before sign-out; the referral link in the default preferences is kept.
                    SharedPreferences preferences = getSharedPreferences("issue_problem", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.clear();
                    editor.commit();
                    FirebaseAuth.getInstance().signOut();
                    sendToStart();
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.setNegativeButton(getString(R.string.lbl_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.show();
        }
        // Runs after every branch, including the referral and sign-out ones that do not change the
        // fragment.
        resideMenu.closeMenu();
    }

    /**
     * Replaces the contents of the frame container under the tag "fragment". The transaction is
     * not added to the back stack, so onBackPressed alone decides what the back key does.
     */
    private void changeFragment(Fragment targetFragment) {
        Log.d(TAG, "changeFragment");
        // Clears the views that the previous fragment told the menu to ignore, because they are
        // removed along with that fragment.
        resideMenu.clearIgnoredViewList();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .setTransition(1)
                .commit();
    }

    /**
     * Returns the shared static menu, which is the one built by the latest onCreate.
     */
    public ResideMenu getResideMenu() {
        return resideMenu;
    }

    private void showSnack() {
        // Indefinite duration: the bar stays on screen until the user taps the dismiss action.
        final Snackbar snackbar = Snackbar.make(linearLayout, R.string.lbl_sorry_not_connected_to_internet, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(R.string.lbl_dismiss), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        // snackbar_text is the id of the message view inside the design library's snackbar layout.
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        // The order of checks is: close the open menu; exit on a second press within the window;
        // on the gallery, arm the window; on any other screen, go back to the gallery.
        if (resideMenu.isOpened()) {
            resideMenu.closeMenu();
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            if (fragment instanceof GalleryFragment) {
                Log.d(TAG, "Gallery Fragment");
                this.doubleBackToExitPressedOnce = true;
                Messagetoast(getString(R.string.lbl_press_again_exit));
                // The handler is created on the main thread and clears the flag after 2000 ms. For
                // example, presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s only show
                // the toast again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            } else {
                changeFragment(new GalleryFragment());
                homeTitle.setText(R.string.menuitem_gallery);
            }
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Log.d(TAG, "onNetworkConnectionChanged");
        // Only a lost connection is shown; getting the connection back does not dismiss a snackbar
        // that is already on screen.
        if (!isConnected) {
            showSnack();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Marks the item for the saved language as checked; a language code not listed here leaves
        // every item unchecked.
        String lang = LocaleHelper.getLanguage(mContext);
        switch (lang) {
            case "en":
                menu.findItem(R.id.menu_lang_english).setChecked(true);
                break;
            case "hi":
                menu.findItem(R.id.menu_lang_hindi).setChecked(true);
                break;
            case "es":
                menu.findItem(R.id.menu_lang_spanish).setChecked(true);
                break;
            case "pa":
                menu.findItem(R.id.menu_lang_panjabi).setChecked(true);
                break;
            case "gu":
                menu.findItem(R.id.menu_lang_gujrati).setChecked(true);
                break;
            case "ja":
                menu.findItem(R.id.menu_lang_japanees).setChecked(true);
                break;
            case "de":
                menu.findItem(R.id.menu_lang_german).setChecked(true);
                break;
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch saves the locale and restarts the activity; any other item goes straight to
        // the superclass handler.
        if (item.getItemId() == R.id.menu_lang_english) {
            LocaleHelper.setLocale(mContext, "en");
            item.setChecked(true);
            restartActivity();
        } else if (item.getItemId() == R.id.menu_lang_hindi) {
            item.setChecked(true);
            LocaleHelper.setLocale(mContext, "hi");
            restartActivity();
        } else if (item.getItemId() == R.id.menu_lang_spanish) {
            item.setChecked(true);
            LocaleHelper.setLocale(mContext, "es");
            restartActivity();
        } else if (item.getItemId() == R.id.menu_lang_german) {
            item.setChecked(true);
            LocaleHelper.setLocale(mContext, "de");
            restartActivity();
        } else if (item.getItemId() == R.id.menu_lang_gujrati) {
            item.setChecked(true);
            LocaleHelper.setLocale(mContext, "gu");
            restartActivity();
        } else if (item.getItemId() == R.id.menu_lang_japanees) {
            item.setChecked(true);
            LocaleHelper.setLocale(mContext, "ja");
            restartActivity();
        } else if (item.getItemId() == R.id.menu_lang_panjabi) {
            item.setChecked(true);
            LocaleHelper.setLocale(mContext, "pa");
            restartActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restarts with the same intent, so its extras, including "reference", are handled again by
     * onCreate.
     */
    private void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * The checked item is picked by its position in the menu resource, not by its id. For example,
     * "es" checks position 4 and "ja" position 6, so reordering the resource means updating these
     * indices.
     */
    public void showPopup() {
        View menuItemView = findViewById(R.id.menu_language);
        PopupMenu popup = new PopupMenu(this, menuItemView);
        popup.getMenuInflater().inflate(R.menu.menu_main_activity, popup.getMenu());
        // The click listener is attached after show(), which still works because a click can only
        // come after the popup is on screen.
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                selectlanguage(item);
                // Returns false, which reports the click as not consumed; the language change has
                // already run in selectlanguage.
                return false;
            }
        });
        String lang = LocaleHelper.getLanguage(mContext);
        switch (lang) {
            case "en":
                popup.getMenu().getItem(0).setChecked(true);
                break;
            case "hi":
                popup.getMenu().getItem(1).setChecked(true);
                break;
            case "es":
                popup.getMenu().getItem(4).setChecked(true);
                break;
            case "pa":
                popup.getMenu().getItem(3).setChecked(true);
                break;
            case "gu":
                popup.getMenu().getItem(2).setChecked(true);
                break;
            case "ja":
                popup.getMenu().getItem(6).setChecked(true);
                break;
            case "de":
                popup.getMenu().getItem(5).setChecked(true);
                break;
        }
    }

    /**
     * Same mapping from item to language as onOptionsItemSelected, used for the popup and without
     * the call to the superclass.
     */
    private void selectlanguage(MenuItem item) {
        if (item.getItemId() == R.id.menu_lang_english) {
            LocaleHelper.setLocale(mContext, "en");
            item.setChecked(true);
            restartActivity();
        } else if (item.getItemId() == R.id.menu_lang_hindi) {
            item.setChecked(true);
            LocaleHelper.setLocale(mContext, "hi");
            restartActivity();
        } else if (item.getItemId() == R.id.menu_lang_spanish) {
            item.setChecked(true);
            LocaleHelper.setLocale(mContext, "es");
            restartActivity();
        } else if (item.getItemId() == R.id.menu_lang_german) {
            item.setChecked(true);
            LocaleHelper.setLocale(mContext, "de");
            restartActivity();
        } else if (item.getItemId() == R.id.menu_lang_gujrati) {
            item.setChecked(true);
            LocaleHelper.setLocale(mContext, "gu");
            restartActivity();
        } else if (item.getItemId() == R.id.menu_lang_japanees) {
            item.setChecked(true);
            LocaleHelper.setLocale(mContext, "ja");
            restartActivity();
        } else if (item.getItemId() == R.id.menu_lang_panjabi) {
            item.setChecked(true);
            LocaleHelper.setLocale(mContext, "pa");
            restartActivity();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved locale before any resources load, which is why a
        // language change needs the activity to restart.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

}
