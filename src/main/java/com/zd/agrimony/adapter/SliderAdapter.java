/*
 * Supplies the pages of a ViewPager intro, one per string in pageIntro, and moves on to
 * MainActivity once a set page is reached. instantiateItem inflates item_slider, shows the welcome
 * lines only at position 0, sets the page text, adds the view to the pager and registers a scroll
 * listener on it, kept as the view's tag. destroyItem removes the page view and its listener again.
 * isViewFromObject relies on instantiateItem returning the page view itself as the key.
 */
package com.zd.agrimony.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zd.agrimony.R;
import com.zd.agrimony.activity.MainActivity;

import java.util.List;

public class SliderAdapter extends PagerAdapter {

    private Context context;
    /**
     * The page count equals this list's size, and each entry is the body text of one page.
     */
    private List<String> pageIntro;
    public static final String TAG = "SliderAdapter";

    public SliderAdapter(Context context,List<String> pageIntro)
    {
        this.context = context;
        this.pageIntro = pageIntro;
    }


    @Override
    public int getCount()
    {
        return pageIntro.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position)
    {
        // context must be an Activity, because the listener below casts it in order to call
        // finish.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent; the view is attached afterwards by addView at index 0.
        View view = layoutInflater.inflate(R.layout.item_slider,null);

        TextView textViewWelcome = view.findViewById(R.id.textViewWelcome);
        TextView textViewTo = view.findViewById(R.id.textViewTo);
        TextView textViewName = view.findViewById(R.id.textViewName);
        TextView textView = view.findViewById(R.id.textView);

        // The welcome header is only shown on the first page
        if(position==0)
        {
            textViewWelcome.setVisibility(View.VISIBLE);
            textViewTo.setVisibility(View.VISIBLE);
            textViewName.setVisibility(View.VISIBLE);
        }
        else
        {
            textViewWelcome.setVisibility(View.GONE);
            textViewTo.setVisibility(View.GONE);
            textViewName.setVisibility(View.GONE);
        }

        textView.setText(pageIntro.get(position));

        ((ViewPager) container).addView(view,0);

        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

            boolean lastPageChange = false;

            @Override
            public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels)
            {
                // A listener is added to the pager each time a page is instantiated, and each
                // keeps the position of its own page. Only a listener created for position 7 can
                // act. It does so when the pager rests on that page (pagePosition 7, positionOffset of
                // exactly 0), then starts MainActivity and finishes this Activity.
                if(position==7 && pagePosition==7 && positionOffset==0.f)
                {
                    Intent intent = new Intent(context, MainActivity.class);
                    // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing MainActivity in the task
                    // to the front instead of creating another one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);
                    ((Activity)context).finish();      //finish current Activity
                }
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };
        ((ViewPager) container).addOnPageChangeListener(listener);
        view.setTag(listener);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        // The object is the View that instantiateItem returned, so this cast always holds for
        // pages this adapter created.
        View view = (View) object;
        ((ViewPager) container).removeView(view);
        ((ViewPager) container).removeOnPageChangeListener((ViewPager.OnPageChangeListener) view.getTag());
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison is enough because instantiateItem returns the page view itself as
        // the key object.
        return view == object ;
    }
}
