/*
 * Pages through banner images in a ViewPager, one page per image URL, each loaded with Picasso.
 * Every page has the same tap behavior. A tap reports a banner event carrying the banner title,
 * then opens the stored URL in a web view if that URL is non-empty, or the banner details screen
 * otherwise. Each page's root view is added to the container directly and also serves as its key
 * object.
 */
package com.ixronia.song.UpdatedDesignFiles.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.ixronia.song.R;
import com.ixronia.song.UpdatedDesignFiles.activities.NewBannerDetailsActivity;
import com.ixronia.song.UpdatedDesignFiles.activities.WebViewActivity;
import com.ixronia.song.utils.AppHelper;

public class BannerPagerAdapter extends PagerAdapter {

	private Activity mContext;
    private String[] mResources;
    private String mBannerTitle;
    private String Url;

    public BannerPagerAdapter(Activity context, String[] resources, String bannerTitle, String Url)
    {
    	mContext = context;
        mResources = resources;
        mBannerTitle = bannerTitle;
        this.Url = Url;
    }
	
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it takes the page off
        // screen.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        // A null image array gives zero pages.
        return  mResources != null ? mResources.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity, because instantiateItem returns the page view itself as
        // its key.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View pagerLayout = LayoutInflater.from(mContext).inflate(R.layout.pager_item, container, false);
        ImageView mPagerImage = (ImageView) pagerLayout.findViewById(R.id.img_pager_item);
        String resource = mResources[position];
		// An empty entry still produces a page, just with no image loaded.
		if(!TextUtils.isEmpty(resource)) {
			try {
				Picasso.with(mContext).load(resource)
						.into(mPagerImage);
			} catch (
					Exception e
					)

			{
				e.printStackTrace();
			}
		}

        mPagerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                AppHelper.sendSDKEvent("Interaction", "Banner_Action", "", "", "SCR_HomeScreen", "View",
                        mBannerTitle, "", "", "", "", "", "","", "","");

                // Url is read on every tap and must be non-null. An empty string sends the tap to
                // NewBannerDetailsActivity with no extras.
                if (Url.length()>0){
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", Url);
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, NewBannerDetailsActivity.class);
                    mContext.startActivity(intent);
                }
			}
		});

        container.addView(pagerLayout);
        return pagerLayout;
    }

}
