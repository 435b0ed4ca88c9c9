/*
 * Adapts a list of Feed records into timeline cards for a ListView hosted by a fragment. getView
 * inflates the row layout only when no recycled view is passed in, caching the child views in a
 * ViewHolder_Item stored as the view's tag. It then rebinds every field from the Feed at that
 * position: timeline line and margin, date, like count, a circle-cropped profile image loaded with
 * Glide, type-specific content through the FeedTypeCollection that FeedManager supplies, and an
 * icon tint for own, friend or member-less feeds. Click handlers open the feed's native link, open
 * a delete dialog whose result returns to the fragment, or send a like request whose response
 * updates the Feed in place. addData and both removeData methods refresh the list, while
 * setNewData leaves the refresh to the caller.
 */
package com.torbera.m.adapter;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torbera.m.R;
import com.torbera.m.data.DTO_Feed;
import com.torbera.m.data.dto.Feed;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.dialog.Activity_Dialog;
import com.torbera.m.dialog.Fragment_DialogBody_Common_List;
import com.torbera.m.feed.FeedManager;
import com.torbera.m.feed.FeedTypeCollection;
import com.torbera.m.listener.OnClickPostEnableListener;
import com.torbera.m.utils.CustomURIManager;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_DateTime;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Feeds extends BaseAdapter {
    private static final String LOG_TAG = Adapter_Feeds.class.getSimpleName();

    /**
     * Extra key under which the context-menu dialog request carries the tapped row's position, so
     * the delete choice can be tied back to one feed.
     */
    public static final String KEY_SELECTED_INDEX = "feed_selected_index";

    /**
     * Backing list. It may be null from the constructor or setNewData, but getCount, getItem and
     * getView dereference it, so it must be set before the list is shown. Only addData and
     * removeData() replace null with an empty list.
     */
    List<Feed> data = null;
    Fragment fragment = null;
    int layoutResourceId_item;

    public Adapter_Feeds(Fragment fragment, int layoutResourceId_item, List<Feed> data) {
        this.fragment = fragment;
        this.layoutResourceId_item = layoutResourceId_item;
        this.data = data;
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the caller must refresh
     * the view itself.
     */
    public void setNewData(List<Feed> data) {
        this.data = data;
    }

    /**
     * Appends in order. A null argument counts as empty, so the call still refreshes the list
     * without adding anything.
     */
    public void addData(List<Feed> addData) {
        if (data == null) data = new ArrayList<Feed>();
        if (addData == null) addData = new ArrayList<Feed>();
        data.addAll(addData);
        notifyDataSetChanged();
    }

    public void removeData() {
        if (data == null) data = new ArrayList<Feed>();
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * The position must lie in 0..getCount()-1 or the list throws. Later rows shift up by one and
     * take new positions.
     */
    public void removeData(int postion) {
        data.remove(postion);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when rows are inserted or removed before
        // them.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder_Item viewHolder_item;

        // Inflating and looking up child views happens only for a fresh row. A recycled row reuses
        // the holder kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(layoutResourceId_item, parent, false);

            viewHolder_item = new ViewHolder_Item();

            viewHolder_item.feed_timeline_upper_line = convertView.findViewById(R.id.feed_timeline_upper_line);
            viewHolder_item.feed_timeline_icon_circle = (ImageView)convertView.findViewById(R.id.feed_timeline_icon_circle);
            viewHolder_item.feed_item_like_cnt = (TextView)convertView.findViewById(R.id.feed_footer__like_cnt);

            viewHolder_item.feed_user_image = (ImageView) convertView.findViewById(R.id.feed_header__user_image);
            viewHolder_item.feeds_summary = (TextView) convertView.findViewById(R.id.feed_header__summary);
            viewHolder_item.feeds_update_time = (TextView) convertView.findViewById(R.id.feed_header__update_time);
            viewHolder_item.feed_content_btn_context_menu = (ImageView)convertView.findViewById(R.id.feed_header__btn_context_menu);

            // The type-specific binder is created once per inflated row and reused each time that
            // row is recycled.
            viewHolder_item.customFeedBinders = FeedManager.getFeedCollector(convertView);
            viewHolder_item.feed_item_container = convertView.findViewById(R.id.feed_item_container);
            viewHolder_item.feed_item_container_top_margin = convertView.findViewById(R.id.feed_item_container_top_margin);
            viewHolder_item.feeds_item_under_divider = convertView.findViewById(R.id.feed_footer__divider);
            viewHolder_item.feeds_item_under_buttons = convertView.findViewById(R.id.feed_footer__buttons);
            viewHolder_item.feed_content_btn_context_menu_container = convertView.findViewById(R.id.feed_header__btn_context_menu_container);

            viewHolder_item.feed_item_like_cnt_container = convertView.findViewById(R.id.feed_footer__like_cnt_container);
            viewHolder_item.feed_item_share_container = convertView.findViewById(R.id.feed_footer__share_container);

            convertView.setTag(viewHolder_item);

        } else {
            viewHolder_item = (ViewHolder_Item) convertView.getTag();
        }

        final Feed feed = data.get(position);

        viewHolder_item.obj = feed;

        // The first card hides the line above its icon and shows the top margin, so the timeline
        // visibly starts there; every other row shows the line and drops the margin. Both
        // visibilities are set on every bind because a recycled row may have shown another
        // position.
        viewHolder_item.feed_timeline_upper_line.setVisibility(position==0?View.INVISIBLE:View.VISIBLE);
        viewHolder_item.feed_item_container_top_margin.setVisibility(position==0?View.VISIBLE:View.GONE);
        viewHolder_item.feeds_item_under_divider.setVisibility(FeedManager.isShownUnderButtons(feed) ? View.VISIBLE : View.GONE);
        viewHolder_item.feeds_item_under_buttons.setVisibility(FeedManager.isShownUnderButtons(feed) ? View.VISIBLE : View.GONE);

        // A null like count is shown as "0".
        viewHolder_item.feed_item_like_cnt.setText(feed.getLikeCount() == null ? "0" : feed.getLikeCount().toString() );

        viewHolder_item.feeds_summary.setText(feed.getTitle());
        // The date is shown only when FeedManager allows it for this feed. Otherwise it is set to
        // GONE, so a recycled row cannot keep an earlier feed's date.
        if (FeedManager.isShownDate(feed)) {
            viewHolder_item.feeds_update_time.setVisibility(View.VISIBLE);
            viewHolder_item.feeds_update_time.setText(Utils_DateTime.getFormattedString(feed.getInsertDate(), "yyyy.MM.dd"));
        } else {
            viewHolder_item.feeds_update_time.setVisibility(View.GONE);
        }

        /* icon image color */
        int drawableColor_iconBtn = ContextCompat.getColor(fragment.getActivity(), R.color.color__feed__content_btn_context_menu__gray);
        viewHolder_item.feed_content_btn_context_menu.getDrawable().setColorFilter(drawableColor_iconBtn, PorterDuff.Mode.MULTIPLY);

        // Glide Set
        Drawable placeHolderImage;
        // mutate() gives this drawable its own state, so the gray color filter does not spread to
        // other uses of the same drawable resource.
        placeHolderImage = ContextCompat.getDrawable(fragment.getContext(), R.drawable.default_feed_profile_image).mutate();
        placeHolderImage.setColorFilter(ContextCompat.getColor(fragment.getContext(), R.color.color__feed__content_bg_rounded_rectangle__gray), PorterDuff.Mode.MULTIPLY);
        // Width and height come from the same integer resource, so Glide requests a square that
        // circleCropTransform then rounds.
        int feed_profile_image_width = fragment.getActivity().getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
        int feed_profile_image_height = fragment.getActivity().getResources().getInteger(R.integer.integer__feed__card_inner_profile_image__pixels);
        Glide.get(fragment.getActivity()).getBitmapPool();
        try {
            Glide.with(fragment.getActivity())
                    .load(feed.getImg())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(placeHolderImage)
                    .override(feed_profile_image_width, feed_profile_image_height)
                    .centerCrop()
                    .apply(RequestOptions.circleCropTransform())
                    .into(viewHolder_item.feed_user_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewHolder_item.customFeedBinders.bindingValues(fragment, feed);
        // Icon tint: a feed without a member keeps the torbera color. With a member, the tint is
        // the my-feed color when its idx equals the stored user idx and the friend color
        // otherwise. For example, with a logged-in user idx of 12, member idx 12 gives the my-feed
        // color and 13 gives the friend color.
        int resource_feed_icon_tint_color = R.color.color__feed__time_line__torbera_feed;
        if(null!=feed.getMember()) {
            resource_feed_icon_tint_color = feed.getMember().getIdx().equals( Pref_User_Credential.getUserIdx())?
                    R.color.color__feed__time_line__my_feed : R.color.color__feed__time_line__friend_feed;
        }
        int feed_icon_tint_color = ContextCompat.getColor( convertView.getContext(), resource_feed_icon_tint_color);
        viewHolder_item.feed_timeline_icon_circle.getDrawable().setColorFilter(feed_icon_tint_color, PorterDuff.Mode.MULTIPLY);

        // The listener captures this position's Feed and is replaced on every bind, so a recycled
        // row opens the feed it currently shows.
        viewHolder_item.feed_item_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String targetNativeLink = null;
                String targetWebLink = null;

                // A feed counts as a friend's when it has a member other than the logged-in user,
                // and then uses the friend native link. A feed without a member uses the own
                // native link and userId 0.
                boolean isFriendFeed = null!=feed.getMember() && !feed.getMember().getIdx().equals( Pref_User_Credential.getUserIdx());
                Integer idxMember = null!=feed.getMember() ?
                        FeedManager.getDisplayMemberIdx(feed) : 0;

                if(isFriendFeed) {
                    targetNativeLink = feed.getLinkNativeFriend();
                } else {
                    targetNativeLink = feed.getLinkNative();
                }
                targetWebLink = feed.getLinkWebview();
                // Without a native link the tap only logs and nothing opens.
                if (TextUtils.isEmpty(targetNativeLink)) {
                    Log.d(LOG_TAG, "there is no native link");
                } else {
                    Log.d(LOG_TAG, "native link : " + targetNativeLink);
                    // The web link is percent-encoded, with null treated as empty, so its own '?',
                    // '&' and '=' stay inside the weblink parameter and do not split the outer
                    // query. The URI is the native link followed by
                    // ?userId=<idxMember>&weblink=<encoded>, and CustomURIManager picks the
                    // activity class from it.
                    String webLink_encoded = Uri.encode(targetWebLink == null ? "" : targetWebLink);
                    Uri targetUri = Uri.parse( targetNativeLink + "?userId=" + idxMember + "&weblink=" + webLink_encoded );
                    Intent target = new Intent(fragment.getActivity(), CustomURIManager.getActivityClass(targetUri));
                    target.setData(targetUri);
                    // FLAG_ACTIVITY_SINGLE_TOP hands the intent to an existing instance at the top
                    // of the stack instead of stacking a second copy.
                    target.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    fragment.startActivity(target);
                }
            }
        });

        // The context menu is offered only to logged-in users.
        viewHolder_item.feed_content_btn_context_menu_container.setVisibility(Pref_User_Credential.isUserLoggedIn()?View.VISIBLE:View.GONE);
        viewHolder_item.feed_content_btn_context_menu_container.setOnClickListener(new OnClickPostEnableListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // The dialog lists one delete entry and carries the row position. Because it is
                // started through startActivityFromFragment, its result goes to this fragment's
                // onActivityResult with request code 6000.
                ArrayList<String> dialogItems = new ArrayList<String>();
                dialogItems.add(fragment.getContext().getString(R.string.string_common__delete));
                Intent mainIntent = new Intent(fragment.getActivity(), Activity_Dialog.class);
                mainIntent.putExtra( "dialog type", "dialog type : common list" );
                mainIntent.putExtra( Fragment_DialogBody_Common_List.COMMON_STRING_ITEM_LIST, dialogItems );
                mainIntent.putExtra(KEY_SELECTED_INDEX, position);
                fragment.getActivity().startActivityFromFragment(fragment, mainIntent, 6000);
            }
        });

        viewHolder_item.feed_item_like_cnt_container.setOnClickListener(new OnClickPostEnableListener() {
            @Override
            public void onClick(final View v) {
                super.onClick(v);

                // Checks run in this order: login first, then clickYn, where 1 means already
                // liked, and only then a thumbs-up request with the user idx and the feed idx.
                if(!Pref_User_Credential.isUserLoggedIn()) {
                    Toast.makeText(fragment.getActivity(), fragment.getActivity().getString( R.string.string__common_need_login ), Toast.LENGTH_SHORT).show();
                } else {
                    if (feed.getClickYn() == 1) {
                        Toast.makeText(fragment.getActivity(), fragment.getActivity().getString( R.string.string__feed__card_already_like ), Toast.LENGTH_SHORT).show();

                    } else {
                        DataRequester.requestFeedThumbUp(
                                Pref_User_Credential.getUserIdx(),
                                feed.getIdx(),
                                new Callback_DTO<DTO_Feed>() {
                                    @Override
                                    public void OnResponseDtoPrepared(DTO_Feed response) {
                                        // The response must hold at least one feed. Its like count
                                        // and clickYn are copied into the captured Feed, which is
                                        // the list element itself, so notifyDataSetChanged redraws
                                        // whichever row now shows it and a later tap gets the
                                        // already-liked toast.
                                        Feed responseFeed = FeedManager.makeFeed(response.getFeedData().get(0));

                                        feed.setLikeCount(responseFeed.getLikeCount());
                                        feed.setClickYn(responseFeed.getClickYn());

                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void OnResponseDtoFetchFailed(int responseStatusCode, String message) {

                                    }

                                    @Override
                                    public void OnCallFailedWithThrowable(retrofit2.Call<DTO_Feed> call, Throwable t) {

                                    }
                                }
                        );
                    }
                }
            }
        });
        viewHolder_item.feed_item_share_container.setOnClickListener( new OnClickPostEnableListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                Toast.makeText(fragment.getContext(), "공유 기능 준비중입니다.", Toast.LENGTH_SHORT).show();
            }
        });

        return convertView;

    }

    /**
     * Child views of one inflated row, found once and kept in the row's tag.
     */
    static class ViewHolder_Item {
        /**
         * The Feed last bound to this row, overwritten on each getView.
         */
        Feed obj;

        FeedTypeCollection customFeedBinders;

        ImageView feed_user_image;
        TextView feeds_summary;
        TextView feeds_update_time;
        ImageView feed_content_btn_context_menu;
        View feed_content_btn_context_menu_container;

        View feed_item_container;
        View feed_item_container_top_margin;
        View feeds_item_under_divider;
        View feeds_item_under_buttons;

        View feed_item_like_cnt_container;
        TextView feed_item_like_cnt;
        View feed_item_share_container;

        ImageView feed_timeline_icon_circle;
        View feed_timeline_upper_line;
    }
}
