/*
 * Shows a WebViewDialog over a Robolectric activity and checks that its WebView loads the URL,
 * that a progress dialog is showing between page start and page finish, and that its close image
 * dismisses the dialog.
 */
package com.jalvedex.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewDialogTest {
	@Test
	public void showsThePageWithProgressAndClosesOnTheImage() {
		WebViewDialog dialog = new WebViewDialog(Robolectric.setupActivity(Activity.class));
		dialog.loadUrl("http://localhost/news.html");
		dialog.show();

		// The content view holds one layout, whose child 0 is the WebView and child 1 is the close
		// image.
		ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		WebView webView = (WebView) layout.getChildAt(0);
		assertEquals("http://localhost/news.html", shadowOf(webView).getLastLoadedUrl());
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageStarted(webView, "http://localhost/news.html", null);
		// The latest dialog here is the one opened on page start, not the WebViewDialog, whose own
		// state is checked after the click.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		client.onPageFinished(webView, "http://localhost/news.html");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ImageView close = (ImageView) layout.getChildAt(1);
		assertEquals(48, ((BitmapDrawable) close.getDrawable()).getBitmap().getWidth());
		// Clicking the image must dismiss the WebViewDialog itself.
		close.performClick();
		assertFalse(dialog.isShowing());
	}
}
