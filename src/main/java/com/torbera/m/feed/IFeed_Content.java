/*
 * Card contract: mappingView finds child views, bindingValues fills them from a Feed, and
 * setContentVisibility shows or hides the content.
 */
package com.torbera.m.feed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.torbera.m.data.dto.Feed;

public interface IFeed_Content {
    public void mappingView(View view);
    public void setContentVisibility(int visibility);
    public void bindingValues(Fragment fragment, Feed data);
}
