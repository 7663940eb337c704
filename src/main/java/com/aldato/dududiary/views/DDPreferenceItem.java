/*
 * Builds one settings row. The three-argument constructor reads the DDPreference attributes into
 * fields. setupViews then inflates R.layout.ddpreference into this RelativeLayout and sets up the
 * icon, title, separator, information text and arrow from those fields. A right_layout resource
 * swaps the information text and arrow for a view inflated from a ViewStub, which getRightView
 * returns. The public setters work on the inflated child views, so they depend on setupViews
 * having run in the constructor.
 */
package com.aldato.dududiary.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.utilities.DDUtils;

public class DDPreferenceItem extends RelativeLayout {

    private static final String TAG = "DDPreferenceItem";

    private int padding;


    public DDPreferenceItem(Context context) {
        this(context, null);
    }

    public DDPreferenceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DDPreferenceItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // -1 means no resource. These locals keep their defaults for any attribute left out of the
        // XML, because the loop below only visits attributes that were actually set.
        int resIcon = -1;
        String resTitle = null;
        String resInfo = null;
        boolean resShowSeparator = true;
        boolean resShowArrow = true;
        int resRightView = -1;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DDPreference, defStyle, 0);

        // getIndexCount and getIndex walk only the attributes present in attrs, so a missing
        // attribute never overwrites its default.
        final int N = a.getIndexCount();
        for (int i=0; i<N; ++i) {
            int index = a.getIndex(i);
            switch (index) {
                case R.styleable.DDPreference_icon:
                    resIcon = a.getResourceId(index, -1);
                    break;
                case R.styleable.DDPreference_title:
                    resTitle = a.getString(index);
                    break;
                case R.styleable.DDPreference_information:
                    resInfo = a.getString(index);
                    break;
                case R.styleable.DDPreference_show_arrow:
                    resShowArrow = a.getBoolean(index, true);
                    break;
                case R.styleable.DDPreference_show_separator:
                    resShowSeparator = a.getBoolean(index, true);
                    break;
                case R.styleable.DDPreference_right_layout:
                    resRightView = a.getResourceId(index, -1);
                    break;
            }
        }
        // The TypedArray can be recycled here because everything needed has already been copied
        // into locals.
        a.recycle();

        // Field initializers run right after super(), so these assignments come later and replace
        // them; setupViews must run after this block because it reads these fields.
        this.iconRes = resIcon;
        this.title = resTitle;
        this.information = resInfo;
        this.showSeparator = resShowSeparator;
        this.showArrow = resShowArrow;
        this.rightLayoutRes = resRightView;

        setupViews(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private ImageView iconView;
    private TextView titleView;
    private View separatorView;
    private TextView informationView;
    private View rightView;

    private int iconRes = -1;
    private String title = null;
    private String information = null;
    private boolean showSeparator = true;
    private boolean showArrow = true;
    private int rightLayoutRes = -1;

    /**
     * Runs once from the constructor: sets the pressed background and padding, inflates the row
     * layout, then shows or hides each part from the attribute fields.
     */
    private void setupViews(Context context) {
        /*
        ** background
         */
        TypedArray selectableItemBg = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
        // The theme's selectableItemBackground gives the row the standard touch feedback, and
        // setClickable lets it receive presses.
        setBackgroundDrawable(selectableItemBg.getDrawable(0));
        selectableItemBg.recycle();;

        // 16dp of horizontal padding and no vertical padding, applied on both sides.
        padding = DDUtils.dpToPx(context, 16);

        setPadding(padding, 0, padding, 0);
        setClickable(true);

        // Passing this as the root attaches the layout's children to this view and returns this,
        // so root.findViewById searches this row.
        View root = View.inflate(context, R.layout.ddpreference, this);

        iconView = (ImageView) root.findViewById(R.id.icon);
        if (iconRes != -1) {
            iconView.setImageResource(iconRes);
        } else {
            // GONE takes the icon out of the layout, so the title moves into its space.
            iconView.setVisibility(View.GONE);
        }

        titleView = (TextView) root.findViewById(R.id.title);
        titleView.setText(title);

        separatorView = root.findViewById(R.id.separator);
        if (!showSeparator) {
            // INVISIBLE hides the separator but keeps its space in the layout.
            separatorView.setVisibility(View.INVISIBLE);
        }

        View arrowView = root.findViewById(R.id.arrow);
        informationView = (TextView) root.findViewById(R.id.information);
        // A custom right layout takes the place of both the information text and the arrow. The
        // text stays INVISIBLE so it keeps its space, and the arrow is GONE.
        if (rightLayoutRes != -1) {
            informationView.setVisibility(View.INVISIBLE);
            arrowView.setVisibility(View.GONE);

            // ViewStub.inflate swaps the stub for the inflated layout and returns it, which is why
            // rightView is only non-null when right_layout was set.
            ViewStub stub = (ViewStub) findViewById(R.id.stub);
            stub.setLayoutResource(rightLayoutRes);
            rightView = stub.inflate();
        }
        else {
            // A missing information string leaves the view INVISIBLE rather than GONE, so the row
            // keeps the same layout.
            if (information != null){
                informationView.setVisibility(View.VISIBLE);
                informationView.setText(information);
            } else {
                informationView.setVisibility(View.INVISIBLE);
            }

            if (!showArrow) {
                arrowView.setVisibility(View.GONE);
            } else {
                arrowView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null value clears the text but leaves its visibility as it was. A non-null value always
     * makes it VISIBLE, even in a row where a right layout had hidden it.
     */
    public void setInformation(CharSequence info) {
        if (info == null) {
            informationView.setText("");
        } else {
            informationView.setText(info);
            informationView.setVisibility(View.VISIBLE);
        }
    }

    public TextView getInformationView() {
        return informationView;
    }

    /**
     * Reads the displayed text, so it returns an empty string after setInformation(null).
     */
    public String getInformation(){
        return informationView.getText().toString();
    }

    /**
     * Null unless right_layout was given in XML.
     */
    public View getRightView() {
        return rightView;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Forces the icon VISIBLE, even when setupViews hid it for lack of an icon attribute.
     */
    public void setIconRes(int resourceId) {
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(resourceId);
    }

    public void setSeparatorVisibility(int visibility) {
        separatorView.setVisibility(visibility);
    }
}
