// Stand-in for the carouselview library (com.synnapps:carouselview, not served): fills the image view of one carousel page.
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
