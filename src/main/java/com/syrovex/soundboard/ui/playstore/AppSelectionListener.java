/*
 * Callbacks a row sends upward: share-menu taps and taps on the row itself.
 */
package com.syrovex.soundboard.ui.playstore;

import com.syrovex.soundboard.api.model.AndroidAppInfo;

interface AppSelectionListener {
    void onAppShareSelected(AndroidAppInfo appInfo);
    void onAppClicked(AndroidAppInfo appInfo);
}
