package com.jalvedex.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvedex.util.DisplayUtil;
import com.jalvedex.util.ImageAssets;
import com.jalvedex.util.ImageLoader;

public final class WebViewDialog extends Dialog {
    private ProgressDialog progressDialog;
    private WebView webView;

    public WebViewDialog(Context context) {
        super(context);
        requestWindowFeature(1);
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        final WebViewDialog dialog = this;
        int edgeSize = DisplayUtil.getEdgeSize();
        getWindow().getDecorView().setPadding(edgeSize, edgeSize, edgeSize, edgeSize);
        getWindow().getDecorView().setBackgroundColor(0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = -1;
        attributes.height = -1;
        getWindow().setAttributes(attributes);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        this.webView = new WebView(context);
        relativeLayout.addView(this.webView, new RelativeLayout.LayoutParams(-1, -1));
        // Close button in the top right corner
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(ImageLoader.decodeBitmap(ImageAssets.images[0]));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getEdgeSize(), DisplayUtil.getEdgeSize());
        layoutParams.addRule(10);
        layoutParams.addRule(11);
        relativeLayout.addView(imageView, layoutParams);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialog.dismiss();
            }
        });
        setContentView(relativeLayout);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(false);
        this.webView.setWebViewClient(new PageLoadClient());
        this.webView.setWebChromeClient(new ProgressChromeClient());
    }

    public final void showProgress() {
        if (this.progressDialog == null) {
            this.progressDialog = ProgressDialog.show(getContext(), "", "Loading...", true, true);
            this.progressDialog.setCanceledOnTouchOutside(false);
        } else if (!this.progressDialog.isShowing()) {
            try {
                this.progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void loadUrl(String str) {
        this.webView.loadUrl(str);
    }

    public final void hideProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    final class PageLoadClient extends WebViewClient {
        private WebViewDialog outerDialog = WebViewDialog.this;

        PageLoadClient() {
        }

        public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            this.outerDialog.showProgress();
        }

        public final void onPageFinished(WebView webView, String str) {
            this.outerDialog.hideProgress();
        }

        public final void onReceivedError(WebView webView, int i, String str, String str2) {
        }

        public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
            return false;
        }
    }

    final class ProgressChromeClient extends WebChromeClient {
        ProgressChromeClient() {
        }

        public final void onProgressChanged(WebView webView, int i) {
        }
    }
}
