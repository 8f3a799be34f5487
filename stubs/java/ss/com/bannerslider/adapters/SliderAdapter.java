// Stand-in for the banner slider library's SliderAdapter (ss.com.bannerslider), which no registry
// serves: says how many slides a Slider has and fills each slide's view holder.
package ss.com.bannerslider.adapters;

import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public abstract class SliderAdapter {

    public abstract int getItemCount();

    public abstract void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder);
}
