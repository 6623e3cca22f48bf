/*
 * Shows a video channel page in an embedded WebView with JavaScript enabled, keeping a progress
 * bar on screen until a page finishes loading. onViewCreated passes the whole fragment view to
 * MainActivity.resideMenu.addIgnoredView, then calls startWebView. startWebView installs a
 * WebViewClient that keeps navigation inside the view and swaps the progress bar for the page,
 * then loads the channel URL.
 */
package com.zd.agrimony.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zd.agrimony.Gallery.YoutubeVideo;
import com.zd.agrimony.R;
import com.zd.agrimony.activity.MainActivity;
import com.zd.agrimony.model.SlideDetails;

import java.util.ArrayList;
import java.util.Vector;

public class UtubeFragment extends Fragment {
    private static final String TAG = "UtubeFragment";
    private static int currentPage = 0;
    @BindView(R.id.youtube_webview) WebView webView;
    @BindView(R.id.youtube_progress) ProgressBar _progress;
    private ArrayList<SlideDetails> _images = new ArrayList<>();
    private static int NUM_PAGES = 0;
    private DatabaseReference Youtubedatabase, sliderdatabase;
    private ValueEventListener youtubeEventListener, sliderEventListener;
    private Vector<YoutubeVideo> youtubeVideos = new Vector<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_utube,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // resideMenu is reached through MainActivity statically, so it must already be set by the
        // time this fragment's view is created.
        MainActivity.resideMenu.addIgnoredView(view);
        startWebView("https://www.youtube.com/channel/CHANNEL_ID");
    }
    private void startWebView(String url) {

        // Keep link navigation inside the webview and swap the progress bar for the page once loaded
        webView.setWebViewClient(new WebViewClient() {
            ProgressDialog progressDialog;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL in the same view tells WebView that the app
                // has handled the navigation itself.
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs after every finished page, not only the first; setting the same
                // visibility again changes nothing.
                try {
                    _progress.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    Log.d(TAG, "onPageFinished");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadResource(WebView view, 	String url) {
            }
        });

        // Javascript enabled on webview
        webView.getSettings().setJavaScriptEnabled(true);

        //Load url in webview
        webView.loadUrl(url);
    }
}
