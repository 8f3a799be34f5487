// Stand-in for the banner slider library's ImageSlideViewHolder (ss.com.bannerslider), which no
// registry serves: one slide's image view, filled through the ImageLoadingService given to
// Slider.init.
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ss.com.bannerslider.ImageLoadingService;

public class ImageSlideViewHolder extends RecyclerView.ViewHolder {

    private final ImageView imageView;
    private final ImageLoadingService imageLoadingService;

    public ImageSlideViewHolder(ImageView imageView, ImageLoadingService imageLoadingService) {
        super(imageView);
        this.imageView = imageView;
        this.imageLoadingService = imageLoadingService;
    }

    public void bindImageSlide(String url) {
        if (imageLoadingService != null)
            imageLoadingService.loadImage(url, imageView);
    }
}
