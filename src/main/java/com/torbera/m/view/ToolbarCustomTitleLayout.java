/*
 * Fills the toolbar's image and title slots, plus a separate QR image slot, all of which must
 * already exist among this layout's children. setTitleArea and setQRArea take resource ids and
 * treat an id above 0 as present, which shows the slot, and anything else as absent, which hides
 * and clears it. The other setters hide the image and show a text title, taken from a given
 * string, a fixed literal or a clause string resource.
 */
package com.torbera.m.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbera.m.R;

public class ToolbarCustomTitleLayout extends RelativeLayout {
    public static final String STRING_RESOURCE_ID = "toolbar title : string_res_id";
    public static final String DRAWABLE_RESOURCE_ID = "toolbar title : drawable_res_id";

    public ToolbarCustomTitleLayout(Context context) {
        super(context);
    }

    public ToolbarCustomTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarCustomTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Example: setTitleArea(0, titleRes) hides the image, drops its drawable and shows the text
     * from titleRes, because each slot is decided on its own. 0 is never a valid resource id, so
     * it stands for none.
     */
    public void setTitleArea(int drawable_res_id, int string_res_id) {
        ImageView imageView = (ImageView) this.findViewById(R.id.toolbar_image);
        imageView.setVisibility( drawable_res_id > 0 ? VISIBLE : GONE );
        if(drawable_res_id > 0) {
            imageView.setImageResource(drawable_res_id);
        }else{
            imageView.setImageDrawable(null);
        }

        TextView textView = (TextView) this.findViewById(R.id.toolbar_title);
        textView.setVisibility( string_res_id > 0 ? VISIBLE : GONE );
        if(string_res_id > 0) {
            textView.setText(string_res_id);
        }else{
            textView.setText("");
        }
    }

    /**
     * Plain-string variant that always hides the image and shows the given text.
     */
    public void setTitle(String title){
        ImageView imageView = (ImageView) this.findViewById(R.id.toolbar_image);
        imageView.setVisibility( View.GONE );

        TextView textView = (TextView) this.findViewById(R.id.toolbar_title);
        textView.setVisibility( View.VISIBLE);
        textView.setText(title);
    }

    /**
     * Hides the image and shows a fixed literal title instead of a resource.
     */
    public void setTitleLoginArea(int drawable_res_id, int string_res_id) {
        ImageView imageView = (ImageView) this.findViewById(R.id.toolbar_image);
        imageView.setVisibility( View.GONE );

        TextView textView = (TextView) this.findViewById(R.id.toolbar_title);
        textView.setVisibility( View.VISIBLE);
        textView.setText("계정통합");

    }

    /**
     * Works like the login variant but with a different fixed literal title.
     */
    public void setTitleKakaoLoginArea(int drawable_res_id, int string_res_id) {
        ImageView imageView = (ImageView) this.findViewById(R.id.toolbar_image);
        imageView.setVisibility( View.GONE );

        TextView textView = (TextView) this.findViewById(R.id.toolbar_title);
        textView.setVisibility( View.VISIBLE);
        textView.setText("회원가입");

    }


    /**
     * Hides the image and shows a clause title resource; the three methods that follow differ only
     * in which string resource they show.
     */
    public void setTitleClause1Area(int drawable_res_id, int string_res_id) {
        ImageView imageView = (ImageView) this.findViewById(R.id.toolbar_image);
        imageView.setVisibility( View.GONE );

        TextView textView = (TextView) this.findViewById(R.id.toolbar_title);
        textView.setVisibility( View.VISIBLE);
        textView.setText( getResources().getString(R.string.clause_title) );

    }

    public void setTitleClause2Area(int drawable_res_id, int string_res_id) {
        ImageView imageView = (ImageView) this.findViewById(R.id.toolbar_image);
        imageView.setVisibility( View.GONE );

        TextView textView = (TextView) this.findViewById(R.id.toolbar_title);
        textView.setVisibility( View.VISIBLE);
        textView.setText( getResources().getString(R.string.clause_title2) );

    }

    public void setTitleClause3Area(int drawable_res_id, int string_res_id) {
        ImageView imageView = (ImageView) this.findViewById(R.id.toolbar_image);
        imageView.setVisibility( View.GONE );

        TextView textView = (TextView) this.findViewById(R.id.toolbar_title);
        textView.setVisibility( View.VISIBLE);
        textView.setText( getResources().getString(R.string.clause_title4_2) );

    }

    public void setTitleClause4Area(int drawable_res_id, int string_res_id) {
        ImageView imageView = (ImageView) this.findViewById(R.id.toolbar_image);
        imageView.setVisibility( View.GONE );

        TextView textView = (TextView) this.findViewById(R.id.toolbar_title);
        textView.setVisibility( View.VISIBLE);
        textView.setText( getResources().getString(R.string.clause_title5));

    }


    /**
     * Independent of setTitleArea and controls only the QR image slot, with the same rule: an id
     * above 0 shows the image, and anything else hides it and clears the drawable.
     */
    public void setQRArea(int drawable_res_id) {
        ImageView imageView = (ImageView) this.findViewById(R.id.toolbar_qrimage);
        imageView.setVisibility( drawable_res_id > 0 ? VISIBLE : GONE );
        if(drawable_res_id > 0) {
            imageView.setImageResource(drawable_res_id);
        }else{
            imageView.setImageDrawable(null);
        }
    }
}
