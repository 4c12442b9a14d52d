/*
 * Builder that gathers a title, a theme resource and two zoom flags from chained setters. show
 * packs them as extras under WebViewActivity's keys and starts that activity from the Activity
 * passed to the constructor. The builder can be reused: each show starts a new screen with
 * whatever the fields hold at that moment.
 */
package com.jalnera.android.widgets.web_view;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a page in the in-app WebViewActivity. The theme, the title and the zoom settings are
 * applied there. The divider, swipe-refresh and menu setters are accepted for callers that set them,
 * but that screen has no divider, swipe refresh or menu to style.
 */
public class CustomWebView {

    public static class Builder {

        private final Activity activity;
        /**
         * 0 unless theme() is called, and WebViewActivity then keeps its own theme.
         */
        private int theme;
        /**
         * Sent as is, so a null title gives the action bar a null title.
         */
        private String title;
        /**
         * Both zoom flags default to false, the same default WebViewActivity reads them with.
         */
        private boolean displayZoomControls;
        private boolean builtInZoomControls;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder theme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder titleDefault(String title) {
            this.title = title;
            return this;
        }

        public Builder webViewDisplayZoomControls(boolean displayZoomControls) {
            this.displayZoomControls = displayZoomControls;
            return this;
        }

        public Builder webViewBuiltInZoomControls(boolean builtInZoomControls) {
            this.builtInZoomControls = builtInZoomControls;
            return this;
        }

        /**
         * The value is dropped but this is still returned, so a call chain continues to show().
         */
        public Builder dividerHeight(int dividerHeight) {
            return this;
        }

        public Builder gradientDivider(boolean gradientDivider) {
            return this;
        }

        public Builder showSwipeRefreshLayout(boolean showSwipeRefreshLayout) {
            return this;
        }

        public Builder menuSelector(int menuSelector) {
            return this;
        }

        public Builder menuTextGravity(int menuTextGravity) {
            return this;
        }

        public Builder showMenuOpenWith(boolean showMenuOpenWith) {
            return this;
        }

        public void show(String url) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            // The url is passed without any check. WebViewActivity loads it exactly as given.
            intent.putExtra(WebViewActivity.EXTRA_URL, url);
            intent.putExtra(WebViewActivity.EXTRA_TITLE, title);
            intent.putExtra(WebViewActivity.EXTRA_THEME, theme);
            intent.putExtra(WebViewActivity.EXTRA_DISPLAY_ZOOM_CONTROLS, displayZoomControls);
            intent.putExtra(WebViewActivity.EXTRA_BUILT_IN_ZOOM_CONTROLS, builtInZoomControls);
            activity.startActivity(intent);
        }
    }
}
