/*
 * Shows a fixed Instagram profile page inside a WebView. onViewCreated registers the root view
 * with MainActivity.resideMenu's ignored views and starts the load. The WebViewClient keeps
 * followed links inside the same WebView, and when a page finishes it hides the progress bar and
 * shows the WebView.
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

import com.zd.agrimony.R;
import com.zd.agrimony.activity.MainActivity;

/**
 * A simple {@link Fragment} subclass.
 */
public class InstagramFragment extends Fragment {

    private static final String TAG = "InstagramFragment";

    @BindView(R.id.instagram_webview)
    WebView webView;

    @BindView(R.id.instagram_progress)
    ProgressBar _progress;

    public InstagramFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // Inflated with no parent; ButterKnife then binds the WebView and the progress bar.
        View view = inflater.inflate(R.layout.fragment_instagram, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reads the static MainActivity.resideMenu, so it must already be set when this view is
        // created.
        MainActivity.resideMenu.addIgnoredView(view);

        startWebView("https://www.instagram.com/example_profile/");

    }

    private void startWebView(String url) {

        // The client is set before loadUrl, so the first page load already reports to it.
        webView.setWebViewClient(new WebViewClient() {
            ProgressDialog progressDialog;

            //If you will not use this method url links are opeen in new brower not in webview
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onLoadResource(WebView view, String url) {

            }

            // Runs after every finished page, including pages from followed links; the visibility
            // swap then just repeats.
            public void onPageFinished(WebView view, String url) {
                try {
                    _progress.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    Log.d(TAG, "onPageFinished");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        // JavaScript is enabled before the first load, so it applies from the first page on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

    }
}
