/*
 * Shows a full-screen, title-less dialog holding a WebView with JavaScript on and a close image in
 * its top-right corner. The window is padded by DisplayUtil.getEdgeSize() on each side over a
 * transparent background, and the close image is that same size, laid over the WebView's corner.
 * PageLoadClient ties loading to a ProgressDialog: a page start shows it and a page finish hides
 * it. The ProgressDialog is created on first use and reused afterwards.
 */
package com.jalvedex.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvedex.util.DisplayUtil;
import com.jalvedex.util.ImageAssets;
import com.jalvedex.util.ImageLoader;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public final class WebViewDialog extends Dialog {
    /**
     * Null until the first page starts; reused after that instead of being rebuilt.
     */
    private ProgressDialog progressDialog;
    private WebView webView;

    public WebViewDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int edgeSize = DisplayUtil.getEdgeSize();
        // For an edge size of 40 px, the page sits 40 px in from each screen edge, and the close
        // image is 40 by 40.
        getWindow().getDecorView().setPadding(edgeSize, edgeSize, edgeSize, edgeSize);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = MATCH_PARENT;
        attributes.height = MATCH_PARENT;
        // The width and height changes take effect only once the attributes are set back on the
        // window.
        getWindow().setAttributes(attributes);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        this.webView = new WebView(context);
        relativeLayout.addView(this.webView, new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        // Close button in the top right corner
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(ImageLoader.decodeBitmap(ImageAssets.images[0]));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getEdgeSize(), DisplayUtil.getEdgeSize());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Added after the WebView, so it is drawn on top of the page's corner.
        relativeLayout.addView(imageView, layoutParams);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
        setContentView(relativeLayout);
        // Zoom controls are hidden so none overlap the close image.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(false);
        this.webView.setWebViewClient(new PageLoadClient());
        this.webView.setWebChromeClient(new ProgressChromeClient());
    }

    public final void showProgress() {
        if (this.progressDialog == null) {
            // Indeterminate and cancelable with the back key, but a tap outside does not dismiss
            // it.
            this.progressDialog = ProgressDialog.show(getContext(), "", "Loading...", true, true);
            this.progressDialog.setCanceledOnTouchOutside(false);
        } else if (!this.progressDialog.isShowing()) {
            // Any exception from showing it again is logged and swallowed, so a page start cannot
            // crash the dialog.
            try {
                this.progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void loadUrl(String url) {
        this.webView.loadUrl(url);
    }

    public final void hideProgress() {
        // Dismisses only a visible dialog, so calls before any page start or repeated finishes do
        // nothing.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    final class PageLoadClient extends WebViewClient {
        public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
            showProgress();
        }

        public final void onPageFinished(WebView webView, String url) {
            hideProgress();
        }

        /**
         * Load errors are ignored here, so the spinner goes away only through onPageFinished.
         */
        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        }

        /**
         * Returning false keeps every link inside this WebView rather than handing it to another
         * app.
         */
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return false;
        }
    }

    final class ProgressChromeClient extends WebChromeClient {
        public final void onProgressChanged(WebView webView, int newProgress) {
        }
    }
}
