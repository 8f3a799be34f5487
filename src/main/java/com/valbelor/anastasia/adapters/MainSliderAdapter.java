package com.valbelor.anastasia.adapters;

import android.content.Context;

import com.valbelor.anastasia.models.Profile;
import com.valbelor.anastasia.utils.Cons;

import java.util.List;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * One banner slide per profile, in list order, showing the profile's primary image. The context
 * is not needed: the slider's ImageLoadingService loads the images.
 */
public class MainSliderAdapter extends SliderAdapter {
    private List<Profile> profileList;

    public MainSliderAdapter(Context context, List<Profile> profileList) {
        this.profileList = profileList;
    }

    @Override
    public int getItemCount() {
        return profileList.size();
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {
        imageSlideViewHolder.bindImageSlide(Cons.IMAGE_URL + profileList.get(position).getImage_primary());
    }
}
