// Stand-in for the banner slider library's ImageLoadingService (ss.com.bannerslider), which no
// registry serves: the app's image loader that Slider.init hands to every slide.
package ss.com.bannerslider;

import android.widget.ImageView;

public interface ImageLoadingService {
    void loadImage(String url, ImageView imageView);
}
