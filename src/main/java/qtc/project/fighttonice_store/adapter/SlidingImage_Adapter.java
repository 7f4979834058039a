/*
 * Supplies ViewPager pages for a list of image paths: each page is inflated on demand, loaded
 * through the shared image helper, and removed from the container when the pager drops it.
 */
package qtc.project.fighttonice_store.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.dependency.AppProvider;

/**
 * Pages of the product photo slider. With type LINK each page loads one image path, relative to
 * the image host.
 */
public class SlidingImage_Adapter extends PagerAdapter {

    /**
     * LINK is the only constant, and the only case in which instantiateItem loads an image.
     */
    public enum SliderImageType {
        LINK
    }

    private final Context context;
    private final SliderImageType type;
    private ArrayList<String> imageLinks = new ArrayList<>();

    public SlidingImage_Adapter(Context context, SliderImageType type) {
        this.context = context;
        this.type = type;
    }

    public void setImageLinks(ArrayList<String> imageLinks) {
        // A null list is stored as empty so getCount never reads null; notifyDataSetChanged makes
        // the pager rebuild its pages.
        this.imageLinks = imageLinks != null ? imageLinks : new ArrayList<String>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageLinks.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because the page is added to the container explicitly below.
        View page = LayoutInflater.from(context).inflate(R.layout.slidingimages_layout, container, false);
        ImageView image = page.findViewById(R.id.image);
        View loadingImage = page.findViewById(R.id.loading_image);

        if (type == SliderImageType.LINK) {
            String url = "http://images.example/" + imageLinks.get(position);
            AppProvider.getImageHelper().displayImage(url, image, loadingImage, R.drawable.no_image_full);
        }

        container.addView(page);
        return page;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page view itself is the key object returned by instantiateItem, so identity
        // comparison matches them.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Undoes the addView from instantiateItem when the pager discards the page.
        container.removeView((View) object);
    }
}
