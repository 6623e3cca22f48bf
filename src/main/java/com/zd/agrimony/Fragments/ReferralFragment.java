/*
 * Builds a referral screen that lists three rule lines, each with a pointing-hand emoji in front,
 * inside a scrollable layout, and lets the user share an invite link. The link is read from the
 * default SharedPreferences under "referralLink" when that key exists. Otherwise a Firebase short
 * dynamic link is built from the signed-in user's uid and saved under that key on success, so
 * later views reuse it. refer_link is the state shared between the link lookup and the share
 * button, and the button refuses to share while it is null.
 */
package com.zd.agrimony.Fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.zd.agrimony.R;

import java.util.ArrayList;

public class ReferralFragment extends Fragment {
    private static final String TAG = "ReferralFragment";
    /**
     * Rule strings, filled again on every onViewCreated and read by index when the rows are built.
     */
    private ArrayList<String> referList = new ArrayList<>();
    @BindView(R.id.referralLinear) LinearLayout linearLayout;
    @BindView(R.id.referralScroll) ScrollView scrollView;
    @BindView(R.id.referralImage) ImageView _referImage;
    @BindView(R.id.referralBtn) Button _referBtn;
    private Uri refer_link;
    private FirebaseUser currentUser;
    private SharedPreferences sharedPreferences;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_referral, null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        currentUser= FirebaseAuth.getInstance().getCurrentUser();
        String uid = currentUser.getUid();
        // right-pointing hand emoji used as a bullet
        final String bulletEmoji = getEmijoByUnicode(0x1F449);
        // referList is an instance field, so it is emptied first; a view created again for the
        // same instance shows the three lines once.
        referList.clear();
        referList.add(getString(R.string.lbl_get_your_friends_to_install_agrinomy_app));
        referList.add(getString(R.string.lbl_you_get_one_healing_when_your_friend_install_and_sign_up));
        referList.add(getString(R.string.lbl_your_refered_friend_gets_one_healing_on_registration));

        // Builds one horizontal row per rule, with the emoji TextView first and then the rule
        // text, and adds the rows to linearLayout in list order.
        for (int i = 0; i < referList.size(); i++) {
            LinearLayout parent = new LinearLayout(getActivity());
            LinearLayout.LayoutParams layoutPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels: 5 on the left and 20 on top of each row.
            layoutPara.setMargins(5, 20, 0, 0);
            parent.setOrientation(LinearLayout.HORIZONTAL);
            parent.setLayoutParams(layoutPara);
            // The tag holds the row index, 0 to 2 for the three rules.
            parent.setTag(i);

            TextView emoji = new TextView(getActivity());
            emoji.setText(bulletEmoji);
            emoji.setTextColor(getResources().getColor(R.color.TextTitleColor));
            // setTextSize(float) takes scaled pixels (sp), so both TextViews follow the user's
            // font-size setting.
            emoji.setTextSize(20);
            parent.addView(emoji);
            TextView ruleText = new TextView(getActivity());
            ruleText.setTextColor(getResources().getColor(R.color.white));
            ruleText.setTextSize(20);
            ruleText.setPadding(10, 0, 0, 0);
            ruleText.setText(referList.get(i));
            // The font is loaded from app assets on every row, so that path must exist in assets.
            Typeface tface = Typeface.createFromAsset(getActivity().getAssets(), "font/geo231bd.ttf");
            ruleText.setTypeface(tface);
            parent.addView(ruleText);
            linearLayout.addView(parent);
            scrollView.fullScroll(View.FOCUS_DOWN);
        }

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A stored link skips the network request entirely; the only code here that writes this
        // key is onSuccess below.
        boolean keysExist = sharedPreferences.contains("referralLink");
        if(keysExist){
            refer_link = Uri.parse(sharedPreferences.getString("referralLink", ""));
            Log.d(TAG, "__1__"+refer_link);
        }
        else{
            // The link is built asynchronously, so until onSuccess runs, refer_link is null and a
            // share only asks the user to try again later.
            FirebaseDynamicLinks.getInstance()
                    .createDynamicLink()
                    .setLink(Uri.parse("https://invite.example/?invitedby=" + uid))
                    .setDomainUriPrefix("https://links.example")
                    .setAndroidParameters(
                            new DynamicLink.AndroidParameters.Builder("com.zd.agrimony")
                                    .setMinimumVersion(101).build())
                    .buildShortDynamicLink()
                    .addOnSuccessListener(new OnSuccessListener<ShortDynamicLink>() {
                        @Override
                        public void onSuccess(ShortDynamicLink shortDynamicLink) {
                            refer_link = shortDynamicLink.getShortLink();
                            Log.d(TAG, "__2__"+refer_link);

                            // Saved as its string form, so the next view takes the branch above
                            // and turns it back into a Uri with Uri.parse.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("referralLink", ""+refer_link);
                            editor.apply();
                        }
                    });
        }

        _referBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no link yet, nothing is shared.
                if (refer_link == null) {
                    Toast.makeText(getActivity(), R.string.lbl_something_went_wrong_please_try_again_later, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A plain ACTION_SEND inside a chooser lets the user pick any sharing app each
                // time; the text is "visit " followed by the link.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/html");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Agrimony App link");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "visit " + refer_link);
                startActivity(Intent.createChooser(sharingIntent, "Choose : "));
            }
        });
    }
    /**
     * Character.toChars returns a surrogate pair for code points above 0xFFFF, so 0x1F449 gives a
     * String of length 2 that displays as one symbol.
     */
    private String getEmijoByUnicode(int unicode){
        return new String(Character.toChars(unicode));
    }
}
