package com.melvevia.cheeknatelecom.Shopping.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.ApiHits.ApplicationConstant;

import java.util.List;

/**
 * The product images of the detail screen, one page each; files are paths under the product
 * image URL.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private List<String> files;
    private Context mContext;

    public ImagePagerAdapter(List<String> files, Context mContext) {
        this.files = files;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(mContext).load(ApplicationConstant.INSTANCE.baseProductImageUrl + files.get(position))
                .apply(ApiUtilMethods.INSTANCE.getRequestOption_With_Placeholder())
                .into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
