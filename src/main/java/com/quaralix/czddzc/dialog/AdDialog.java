/*
 * Collects every picture address from a list of ads into one flat list and pages through it in a
 * full-screen popup built from a layout. setAd does all the work in one call: it flattens the
 * addresses, builds a pager adapter over that list, then creates and shows the popup. The close
 * button reads the popup field when it is clicked, so that field must be set before the popup is
 * shown.
 */
package com.quaralix.czddzc.dialog;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.bean.ADBean2;
import com.quaralix.czddzc.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** Shows the ads' pictures (a pic may hold several addresses joined by ';') over the parent view; × closes. */
public class AdDialog {
    private final Activity activity;
    private final View parent;
    /**
     * Holds the popup made by the latest setAd call and is null until then.
     */
    private PopupWindow popup;

    public AdDialog(Activity activity, View parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public void setAd(List<ADBean2> ads) {
        final List<String> pics = new ArrayList<>();
        for (ADBean2 ad : ads) {
            if (ad.getPic() == null) continue;
            // Splitting "a;b;;c" gives "a", "b", "" and "c"; the empty piece is dropped, so three
            // pages result. An ad with a null picture adds nothing.
            for (String pic : ad.getPic().split(";")) if (!pic.isEmpty()) pics.add(pic);
        }
        // When no usable address is left, nothing is inflated or shown.
        if (pics.isEmpty()) return;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_ad, null);
        ((ViewPager) view.findViewById(R.id.ad_pager)).setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key object of each page is the ImageView that instantiateItem returns, so an
                // identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // One ImageView is made per page on demand; the same placeholder drawable serves
                // while loading and on failure.
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.display(activity, image, pics.get(position), R.drawable.views_ad_placeholder, R.drawable.views_ad_placeholder);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The popup is full screen and focusable, so it takes input while it is shown.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        view.findViewById(R.id.ad_close).setOnClickListener(v -> popup.dismiss());
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
