/*
 * Builds a static question-and-answer help page at runtime. String resources are gathered into a
 * list that alternates question and answer, with most answers joined from several resources. Each
 * entry then becomes a horizontal row holding a Q. or A. marker and the text, added to the layout
 * inside the scroll view. Rows are styled by whether their index is even or odd, so the list has
 * to keep strict pairs for markers and colours to match the content.
 */
package com.zd.agrimony.Fragments;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zd.agrimony.R;

import java.util.ArrayList;

public class HelpSupportFragment extends Fragment {

    private static final String TAG = "HelpSupportFragment";
    /**
     * Entries alternate, so index 0 is a question, 1 its answer, and so on; the fourteen entries
     * added below form seven pairs.
     */
    private ArrayList<String> faq;

    @BindView(R.id.faq_linear) LinearLayout linearLayout;
    @BindView(R.id.scrollview) ScrollView scrollView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
        // Inflated with a null parent, so layout_ attributes on the XML root are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_help_support,null);
        ButterKnife.bind(this,view);

        faq = new ArrayList<>();

        faq.add(getString(R.string.lbl_introduction_to_spiritual_healing));
        faq.add(getString(R.string.lbl_spiritual_healing_is_about_working_with_illness)+
                getString(R.string.lbl_to_illness_we_focus_on_bringing));
        faq.add(getString(R.string.lbl_what_is_spiritual_healing_));
        faq.add(getString(R.string.lbl_when_we_root_cause_of_a_problem_is_in_spiritual)+
                getString(R.string.lbl_distress_are_exposed_to_spiritaul_healing_energy));
        faq.add(getString(R.string.lbl_how_can_spiritual_healing_help));
        faq.add(getString(R.string.lbl_spiritual_healing_can_help_with_any_issue_because_of_its_ability)+
        getString(R.string.lbl_it_offers_a_powerfull_support_to_our_own_self));
        faq.add(getString(R.string.lbl_about_spiritual_healing));
        faq.add(getString(R.string.lbl_the_art_of_providing_abundantly_available_cosmic_energy)+
        getString(R.string.lbl_our_body_has_chakras_which)+
        getString(R.string.lbl_all_physical_problem_psychological_pblm)+
        getString(R.string.lbl_this_is_not_magic)+
        getString(R.string.lbl_this_ancient_scintific_healing_technique)+
        getString(R.string.lbl_most_physical_problem_are_phychosamatic)+
        getString(R.string.lbl_when_you_switch_on_the_bulb_you_dont_see)+
        getString(R.string.lbl_similarly_when_you_get_healed));
        faq.add(getString(R.string.lbl_example_of_diseases));
        faq.add(getString(R.string.lbl_spine_pain_knee_pain)+
        getString(R.string.lbl_children_study_issues)+
        getString(R.string.lbl_austim_coma_bronchitis));
        // The code point lies above 0xFFFF, so the string holds two UTF-16 chars; it is placed
        // just before the last line of the checkout answer.
        String gesture= getEmijoByUnicode(0x1F60A);
        faq.add(getString(R.string.lbl_customer_checkout_process_flow));
        faq.add(getString(R.string.lbl_first_process_flow)+
        getString(R.string.lbl_second_process_flow)+
        getString(R.string.lbl_third_process_flow)+
        getString(R.string.lbl_forth_process_flow)+
        getString(R.string.lbl_fifth_process_flow)+
        getString(R.string.lbl_six_process_flow)+
        getString(R.string.lbl_seven_process_flow)+
        getString(R.string.lbl_eight_process_flow)+
        getString(R.string.lbl_nineprocess_flow)+
        getString(R.string.lbl_ten_process_flow)+
        getString(R.string.lbl_eleven_process_flow)+
        getString(R.string.lbl_twelve_process_flow)+
        getString(R.string.lbl_thirteen_process_flow)+
        getString(R.string.lbl_forteen_process_flow)+
        getString(R.string.lbl_fifteent_process_flow)+
        getString(R.string.lbl_sixteen_process_flow)+
        getString(R.string.lbl_seventeen_process_flow)+
        getString(R.string.lbl_eighteen_process_flow)+
        getString(R.string.lbl_nineteen_process_flow)+
        getString(R.string.lbl_twenty_process_flow)+
        getString(R.string.lbl_twentyone_process_flow)+
        gesture+"\n"+
        getString(R.string.lbl_last_process_flow));
        faq.add(getString(R.string.lbl_what_is_refund_policy));
        faq.add(getString(R.string.lbl_we_will_try_our_best_to_create)+
        getString(R.string.lbl_in_case_any_client_is_not)+
        getString(R.string.lbl_if_paid_by_creadit_card)+
        getString(R.string.lbl_time_of_purchase_and_in_case_of_payment));


        // One row per entry, tagged with its index in faq.
        for (int i = 0;i<faq.size();i++){
            LinearLayout rowLayout = new LinearLayout(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 20 at the sides and 5 at the top, with none below.
            layoutParams.setMargins(20,5,20,0);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(layoutParams);
            rowLayout.setTag(i);

            TextView markerView = new TextView(getActivity());
            // Inter-word justification exists only from API 26, so older devices keep the default
            // alignment.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                markerView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }
            // Even entries are questions, odd entries their answers
            if (i%2==0){
                markerView.setText("Q.");
                markerView.setTextColor(getResources().getColor(R.color.TextTitleColor));
            }else {
                markerView.setText("A.");
                markerView.setTextColor(getResources().getColor(R.color.white));
            }

            markerView.setTextSize(20);
            // The typeface is loaded from the assets again for every view, two loads per row.
            markerView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"font/geo231bd.ttf"));
            rowLayout.addView(markerView);

            TextView entryView = new TextView(getActivity());
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                entryView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }
            // Questions use 20 sp text in the title colour and answers use 18 sp white text,
            // matching the colour of their marker.
            if (i%2==0) {
                entryView.setTextColor(getResources().getColor(R.color.TextTitleColor));
                entryView.setTextSize(20);
            }else {
                entryView.setTextColor(getResources().getColor(R.color.white));
                entryView.setTextSize(18);
            }
            entryView.setText(faq.get(i));
            entryView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"font/geo231bd.ttf"));
            rowLayout.addView(entryView);

            linearLayout.addView(rowLayout);
            // Called after each row is added, asking the scroll view to move to its end.
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
        Log.d(TAG, "FAQ Finished");
        return view;
    }

    /**
     * Character.toChars gives one char for code points up to 0xFFFF and a surrogate pair above
     * that; an invalid code point throws IllegalArgumentException.
     */
    private String getEmijoByUnicode(int unicode){
        return new String(Character.toChars(unicode));
    }
}
