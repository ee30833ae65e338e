/*
 * Gives a ViewPager one ImageView per Device, showing that device's image resource.
 * instantiateItem builds each page, adds it to the container and returns it as its own key.
 * destroyItem removes it, and isViewFromObject compares by identity.
 */
package com.quadanex.cleanrobot.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadanex.cleanrobot.bean.Device;

import java.util.ArrayList;

public class DevicePagerAdapter extends PagerAdapter {

    private ArrayList<Device> devices;

    private Activity activity;

    public DevicePagerAdapter(Activity activity, ArrayList<Device> devices) {
        this.activity = activity;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        // The list from the constructor is read directly and must be non-null.
        return devices.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // An empty list or an out-of-range position returns null and adds nothing to the
        // container.
        if (devices.size() > 0 && position < devices.size()) {
            ImageView imageView = new ImageView(activity);

            imageView.setImageResource(devices.get(position).getImageRes());
            // CENTER_INSIDE scales the image down to fit the page but never scales it up.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            container.addView(imageView);
            return imageView;
        }

        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
