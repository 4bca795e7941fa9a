/*
 * Supplies a slider with three fixed mipmap images, one per page. The page count is the size of
 * that list. Binding a page sets the image at the same position on the holder's ImageView, which
 * each holder looks up once when its layout is inflated.
 */
package app.storage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.smarteist.autoimageslider.SliderViewAdapter;

import in.nic.eci.cvigil.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageSliderAdapter extends SliderViewAdapter<ImageSliderAdapter.SliderViewHolder> {

    private Context context;
    private List<Integer> imageIds = new ArrayList<>();

    public ImageSliderAdapter(Context context){
        this.context=context;
        // Arrays.asList gives a fixed-size list, and the order here is the page order.
        this.imageIds = Arrays.asList(
                R.mipmap.bg_splash_1,
                R.mipmap.bg_splash_2,
                R.mipmap.bg_splash_3

        );
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public void onBindViewHolder(SliderViewHolder viewHolder, int position) {
        viewHolder.imageView.setImageResource(imageIds.get(position));
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slider, null);
        return new SliderViewHolder(inflate);
    }

    class SliderViewHolder extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageView;

        public SliderViewHolder(View itemView) {
            super(itemView);
            // Looked up once here so that binding a page does not search the view tree again.
            imageView = itemView.findViewById(R.id.iv_auto_image_slider);
            this.itemView = itemView;
        }
    }

}
