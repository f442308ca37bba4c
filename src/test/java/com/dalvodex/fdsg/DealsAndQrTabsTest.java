/*
 * Tests of the home screen's Deals and QR tabs, run under Robolectric against the stub server the
 * base class starts for each test. Each test signs in to the home, taps a tab, then checks the
 * WebView's last loaded URL, the toolbar, toasts, dialogs or the next started activity. No real
 * page loads, so web history is built by pushing entries onto the shadow WebView, and a finished
 * load is reported by hand through the chrome client. Scans are played by calling the
 * BarcodeReader's listener directly; it is read by reflection from the scanner fragment nested in
 * the home's main container.
 */
package com.dalvodex.fdsg;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvodex.fdsg.scanner.BarcodeReader;
import com.dalvodex.fdsg.ui.activities.HomeActivity;
import com.dalvodex.fdsg.ui.activities.SearchActivity;
import com.google.android.gms.vision.barcode.Barcode;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Deals tab (the deals site in WebFrameFragment) and the QR tab (BarcodeFragment). */
public class DealsAndQrTabsTest extends HomeTestBase {

    /**
     * Compared both with the last loaded URL and, after a back step, with the WebView's current
     * URL.
     */
    private static final String DEALS_PAGE = "https://www.shop.example/deals/";

    @Test
    public void dealsTabLoadsTheDealsPage() throws Exception {
        HomeActivity home = signedInHome();
        click(home, R.id.ll_tab2_deals);

        WebView web = home.findViewById(R.id.webview_commonWebFrame);
        assertEquals(DEALS_PAGE, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("Deals", text(home, R.id.tv_blueToolbarTitle));
    }

    @Test
    public void dealsTabShowsTheToolbarBackOnlyWithWebHistory() throws Exception {
        HomeActivity home = signedInHome();
        click(home, R.id.ll_tab2_deals);
        WebView web = home.findViewById(R.id.webview_commonWebFrame);
        View back = home.findViewById(R.id.iv_blueToolbarBack);

        // With no history entries, full progress must leave the back arrow hidden; after two
        // pushed entries the WebView can go back, so the next progress report must show it.
        progress(web);
        assertEquals(View.GONE, back.getVisibility());
        shadowOf(web).pushEntryToHistory(DEALS_PAGE);
        shadowOf(web).pushEntryToHistory("https://www.shop.example/deals/page/2/");
        progress(web);
        assertEquals(View.VISIBLE, back.getVisibility());

        // Back goes to the earlier entry, DEALS_PAGE, which leaves nothing to go back to, so the
        // arrow hides again; no dialog may have opened along the way.
        click(home, R.id.iv_blueToolbarBack);
        assertEquals(DEALS_PAGE, web.getUrl());
        progress(web);
        assertEquals(View.GONE, back.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void toolbarBackStepsBackThroughTheWebHistoryBeforeLeaving() throws Exception {
        HomeActivity home = signedInHome();
        RecyclerView featured = home.findViewById(R.id.rv_home_fragment_featured);
        // The featured list fills from the server asynchronously; the extra 100 ms of looper time
        // lets queued posts run before row 0 is laid out and tapped.
        idleUntil(() -> featured.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        press(row(featured, 0));
        SearchActivity page = open(SearchActivity.class);
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webview_commonWebFrame));
        // the user follows a link on the deal's page
        web.pushEntryToHistory(web.getLastLoadedUrl());
        // Two entries now, so the page can step back exactly once.
        web.pushEntryToHistory("https://www.deals.example/deal/half-price-family-pizza/reviews/");

        // First tap: history remains, so the WebView goes back once (invocations 1) to the deal's
        // own page and the activity stays.
        click(page, R.id.iv_blueToolbarBack);
        assertEquals(1, web.getGoBackInvocations());
        assertEquals("https://www.deals.example/deal/half-price-family-pizza/", ((WebView) page.findViewById(R.id.webview_commonWebFrame)).getUrl());
        assertFalse(page.isFinishing());

        // Second tap: no history is left, so the go-back count stays at 1 and the activity
        // finishes instead.
        click(page, R.id.iv_blueToolbarBack);
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(page.isFinishing());
    }

    @Test
    public void searchIconOpensTheListingSearch() throws Exception {
        HomeActivity home = signedInHome();
        click(home, R.id.ll_tab2_deals);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_blueToolbarMenu).getVisibility());
        click(home, R.id.iv_blueToolbarMenu);

        assertPage(open(SearchActivity.class),
                "https://www.listings.example/deals#advanced-classifieds-and-directory-pro-widget-search-2", "Search Listings");
    }

    @Test
    public void offlineDealsTabShowsItsErrorAndRetryLoadsOnceOnline() throws Exception {
        // Offline from the start, the Deals tab shows its error text and loads nothing, so the
        // last loaded URL stays null.
        setOnline(false);
        HomeActivity home = signedInHome();
        click(home, R.id.ll_tab2_deals);
        assertTrue(shown(home, R.id.tv_errorLoadingWebViewPage));
        WebView web = home.findViewById(R.id.webview_commonWebFrame);
        assertNull(shadowOf(web).getLastLoadedUrl());

        // Coming back online does not reload by itself; only the snackbar's Retry action loads the
        // page and hides the error.
        setOnline(true);
        TextView retry = snackbarAction(home);
        assertEquals("Retry", retry.getText().toString());
        retry.performClick();
        assertEquals(DEALS_PAGE, shadowOf(web).getLastLoadedUrl());
        assertFalse(shown(home, R.id.tv_errorLoadingWebViewPage));
    }

    @Test
    public void aScannedCodeOpensAsThePage() throws Exception {
        grant(Manifest.permission.CAMERA);
        HomeActivity home = signedInHome();
        click(home, R.id.fl_tab3_qrScanner);

        Barcode code = new Barcode();
        code.rawValue = code.displayValue = "https://www.deals.example/deal/kids-bicycle/";
        // The listener is called straight away; idling the main looper afterwards lets the toast
        // and the activity start run.
        readerListener(home).onScanned(code);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Barcode: https://www.deals.example/deal/kids-bicycle/", ShadowToast.getTextOfLatestToast());
        assertPage(open(SearchActivity.class), "https://www.deals.example/deal/kids-bicycle/", "New Deal");
    }

    @Test
    public void aDeniedCameraPermissionShowsItsToast() throws Exception {
        // No permission is granted here, so opening the QR tab requests CAMERA; the test answers
        // that request itself with DENIED.
        HomeActivity home = signedInHome();
        click(home, R.id.fl_tab3_qrScanner);

        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("Camera permission denied!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void severalCodesAtOnceAreOnlyListed() throws Exception {
        grant(Manifest.permission.CAMERA);
        HomeActivity home = signedInHome();
        click(home, R.id.fl_tab3_qrScanner);

        Barcode first = new Barcode();
        first.displayValue = "A-1";
        Barcode second = new Barcode();
        second.displayValue = "B-2";
        readerListener(home).onScannedMultiple(Arrays.asList(first, second));
        shadowOf(Looper.getMainLooper()).idle();

        // The toast lists each display value followed by ", ", trailing separator included; for
        // several codes no activity is started.
        assertEquals("Barcodes: A-1, B-2, ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The WebView reporting load progress to the page's chrome client, as it does while a page loads. */
    private static void progress(WebView web) {
        // Progress 100 stands for a finished load; the idle runs whatever the client posts to the
        // main looper, such as the back arrow's visibility.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The listener BarcodeReader hands its detections to (the detector itself needs the camera). */
    private static BarcodeReader.BarcodeReaderListener readerListener(HomeActivity home) throws Exception {
        // The scanner is a child fragment of the fragment in fl_home_mainContainer, so it is found
        // through that fragment's child manager; mListener is private, hence the reflection.
        BarcodeReader reader = (BarcodeReader) home.getSupportFragmentManager()
                .findFragmentById(R.id.fl_home_mainContainer).getChildFragmentManager().findFragmentById(R.id.barcode_fragment);
        Field listener = BarcodeReader.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        return (BarcodeReader.BarcodeReaderListener) listener.get(reader);
    }
}
