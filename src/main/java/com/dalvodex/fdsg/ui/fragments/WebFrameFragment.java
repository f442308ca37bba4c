/*
 * Shows the web page named by a URL argument in a WebView, under a toolbar whose back arrow first
 * walks the WebView history. When offline, it shows an error and an indefinite snackbar whose
 * Retry runs the load again. Two inner clients drive the UI: one toggles the progress bar and
 * error text, and the other injects JavaScript on each progress update to hide page elements. When
 * the title equals the deal string, a search icon opens SearchActivity.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.ui.activities.SearchActivity;
import com.dalvodex.fdsg.utils.Util;

public class WebFrameFragment extends BaseFragment {

    private static final String URL = "webViewURL";
    private static final String TITLE = "webPageTitle";

    /**
     * Both values come from the arguments. title must be non-null because setupToolBar and the
     * chrome client call title.equals on it.
     */
    private String url, title;

    @BindView(R.id.webview_commonWebFrame)
    WebView mWebView;

    @BindView(R.id.pb_loadingWebPage)
    ProgressBar mProgressBar;

    @BindView(R.id.tv_errorLoadingWebViewPage)
    TextView tvError;

    @BindView(R.id.iv_blueToolbarMenu)
    ImageView iv_search;

    @BindView(R.id.iv_blueToolbarBack)
    ImageView iv_back;

    @BindView(R.id.tv_blueToolbarTitle)
    TextView tv_title;

    public static WebFrameFragment newInstance(String url, String title) {
        WebFrameFragment fragment = new WebFrameFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putString(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString(URL);
            title = getArguments().getString(TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_web_frame, container, false);
        ButterKnife.bind(this, mainView);

        // Tints the indeterminate spinner with a fixed ARGB color. SRC_ATOP keeps the drawable's
        // own shape.
        mProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FFF7AC4F"), PorterDuff.Mode.SRC_ATOP);

        setupToolBar();
        loadWebView();
        return mainView;
    }

    private void setupToolBar() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back moves through in-page history first and leaves the screen only when there
                // is none.
                if (mWebView.canGoBack()) mWebView.goBack();
                else getActivity().onBackPressed();
            }
        });

        tv_title.setText(title);

        // The search icon and its handler exist only on the deal screen. Elsewhere iv_search keeps
        // its layout default.
        if (title.equals(getString(R.string.text_deal))) {
            Glide.with(getActivity()).load(R.drawable.ic_search_white).into(iv_search);
            iv_search.setVisibility(View.VISIBLE);
            iv_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
                    // SearchActivity receives the page to open and its toolbar title as extras.
                    searchIntent.putExtra("webURL", "https://www.listings.example/deals#advanced-classifieds-and-directory-pro-widget-search-2");
                    searchIntent.putExtra("toolbarTitle", getString(R.string.text_searchListings));
                    startActivity(searchIntent);
                }
            });
        }
    }

    private void loadWebView() {
        if (Util.isNetworkConnected(getActivity())) {
            // A retry that finds the connection back hides the no-internet error again.
            tvError.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            // JavaScript must be enabled here, because the chrome client hides page elements by
            // loading javascript: URLs.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mWebView.setWebChromeClient(new FrameWebChromeClient());
            mWebView.setWebViewClient(new FrameWebViewClient());
            mWebView.loadUrl(url);
        } else {
            // The error text stays visible until a later retry finds a connection.
            showIndeterminateSnackBar(mainView, getString(R.string.text_no_internet), "Retry");
            tvError.setVisibility(View.VISIBLE);
        }
    }

    public void showIndeterminateSnackBar(View coordinatorLayout, String text, String actionTitle) {
        // The snackbar is attached to the activity's content view, not to the view passed in.
        // LENGTH_INDEFINITE keeps it up until the action is tapped.
        final Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), text, Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction(actionTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the device is still offline, loadWebView shows a fresh snackbar, so retrying
                // can repeat any number of times.
                loadWebView();
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    @Override
    public void onDetach() {
        // The null check covers a fragment whose view was never bound.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Each view has its own WebView: one left on the back stack goes with its view, and the
        // view made again loads a new one.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Class for WebViewClient.
     */
    class FrameWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mWebView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);

            // hides the progress bar after a minute in case the page never finishes
            final Handler mPbDismissHandler = new Handler();
            mPbDismissHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && mProgressBar != null)
                        mProgressBar.setVisibility(View.GONE);
                }
            }, 60000);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // This hides the spinner as soon as loading finishes, before the one-minute timer
            // would.
            mProgressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload fires for failed subresources as well as the main page, so one failing
            // image also hides the spinner and sets the error text.
            mProgressBar.setVisibility(View.GONE);
            tvError.setText(getString(R.string.text_errorLoadingWebPage));
            super.onReceivedError(view, request, error);
        }
    }


    class FrameWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);

            // hiding action bar back button in deals webview, when there is no back history
            try {
                // On the deal screen the arrow is hidden until there is history to go back to.
                // Other screens always keep it.
                iv_back.setVisibility((title.equals(getString(R.string.text_deal)) && !mWebView.canGoBack()) ? View.GONE : View.VISIBLE);

                // A null current URL throws on contains below. The catch block only logs it, and
                // nothing is injected for that update.
                String currentUrl = mWebView.getUrl();

                // Pages under the portal address hide the masthead and colophon. Every other page
                // hides its own header, footer and widgets instead.
                if (currentUrl.contains("https://work-portal.example/") || url.equals("https://work-portal.example/contract-terms-and-acknowledge/") || url.equals("https://work-portal.example/contract-terms-and-acknowledge/")) {
                    // javascript is used to hide the header and footer for these pages
                    mWebView.loadUrl("javascript:(function() { " + "document.getElementById('masthead').style.display='none';" + "document.getElementById('colophon').style.display='none';" + "})()");
                } else {
                    // Only comment-wrap is checked for null. If any other element is missing, the
                    // script throws inside the page and the remaining lines do not run.
                    mWebView.loadUrl("javascript:(function() { " + "document.getElementById('main-header').style.display='none';" + "document.getElementById('main-footer').style.display='none';" +
                            "document.getElementById('comment-wrap')==null?'':document.getElementById('comment-wrap').style.display='none';" +
                            "document.getElementById('advanced-classifieds-and-directory-pro-widget-categories-2').style.display='none';" + "})()");
                    // after a short delay, hides the 'qb87...' container and the hello bar if present
                    final Handler mPopUpMenuHandler = new Handler();
                    // A one-second delayed script is posted on every progress update, so a single
                    // page load can queue several of them.
                    mPopUpMenuHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && mWebView != null)
                                mWebView.loadUrl("javascript:(function() { if(document.getElementById('qb87b4d81c5c2bb79afc8c06f8e819e2bd5ff8d03-container')!=null) document.getElementById('qb87b4d81c5c2bb79afc8c06f8e819e2bd5ff8d03-container').style.display='none';if(document.getElementById('hellobar-pusher')!=null) document.getElementById('hellobar-pusher').style.display='none';})()");
                        }
                    }, 1000);
                }
            } catch (Exception e) {
                // Any failure in the injection step is logged and skipped, so the page stays shown
                // without elements hidden.
                e.printStackTrace();
            }
        }
    }
}
