/*
 * Binds coupon feeds to the B layout with every part shown. The title is the coupon name, the
 * additional line is its amount with the currency unit, the message is its validity period, and
 * the image is loaded circle-cropped.
 */
package com.torbera.m.feed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torbera.m.R;
import com.torbera.m.data.dto.Feed;
import com.torbera.m.data.dto.FeedCoupon;
import com.torbera.m.utils.Utils_DateTime;

import java.text.DecimalFormat;

public class Feed_Content_Coupon extends Feed_Content_Common_Base_Type {
    private static final String LOG_TAG = Feed_Content_Coupon.class.getSimpleName();

	public Feed_Content_Coupon(View circle_feed_type_coupon_layout) {
		super(circle_feed_type_coupon_layout, FEED_COMMON_CONTENT_TYPE.TYPE_IMAGE_TITLE_CONTENT_ADDITIONAL);
	}


	//피드 화면 표시
	@Override
	public void bindingValues(Fragment fragment, Feed ng) {
		super.bindingValues(fragment, ng);

        if (ng instanceof  FeedCoupon) {
            FeedCoupon feedCoupon = (FeedCoupon) ng;

            // Groups thousands with no decimals; for example, an amount of 15000 formats as 15,000
            // and is shown followed by the currency unit string, and fractional amounts are
            // rounded.
            DecimalFormat df = new DecimalFormat("###,###");

             String price = df.format(feedCoupon.getCoupon().getAmount());

            this.feed_title.setText(feedCoupon.getCoupon().getName());

			this.feed_additional_content.setText(String.format("%s%s", price, context.getString(R.string.string__common_currency_unit))   );
            // Both dates are formatted with the pattern yyyy.MM.dd and wrapped as (start~end).
            String expired = String.format("(%s~%s)"
                    , Utils_DateTime.getFormattedString(feedCoupon.getCoupon().getSDate(), "yyyy.MM.dd")
                    , Utils_DateTime.getFormattedString(feedCoupon.getCoupon().getEDate(), "yyyy.MM.dd"));

            this.feed_content.setText(expired);

            Glide.get(context).getBitmapPool();
            // Exceptions thrown while starting the image load are printed and the bind continues.
            try {
                Glide.with(context)
                        .load(feedCoupon.getCoupon().getImage())
                        .centerCrop()
                        .apply(RequestOptions.circleCropTransform())
                        .into(feed_represent_image);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
