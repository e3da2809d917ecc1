/*
 * Pager adapter for the media viewer. It keeps its own copy of the image list and, for each page
 * requested, creates a full-size ImageView and has Picasso decode the file at that path into it;
 * pages are removed when the pager destroys them.
 */
package lib.feature.app.media.ui.common.adapter.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.feature.core.mediacleaner.social.model.file.FileDescription;

/**
 * One full-screen page per image of the viewer, in the order of the list it was given.
 */
public final class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final Picasso picasso;
    private final List<FileDescription> items = new ArrayList<>();

    public ImagePagerAdapter(Context context) {
        this.context = context;
        // Uses a Picasso instance of its own, built from the given context.
        this.picasso = new Picasso.Builder(context).build();
    }

    public void setItems(List<FileDescription> list) {
        // The list is copied, so later changes to the caller's list do not reach the pager until
        // setItems is called again.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // -1 is MATCH_PARENT for both sizes, which lets fit() measure the target.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        imageView.setTag(items.get(position).getPath());
        container.addView(imageView);
        picasso.load(new File(items.get(position).getPath())).fit().centerInside().into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /** Pages are rebuilt when the list changes, so a shorter list drops the pages past its end. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
