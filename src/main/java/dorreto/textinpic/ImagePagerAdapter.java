/*
 * Supplies ViewPager pages, one per image file in the given list, each inflated from the item
 * layout and filled by Picasso. The list is held by reference, so a caller that removes entries
 * and then notifies or resets the adapter changes the page count.
 */
package dorreto.textinpic;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    List<File> files;

    public ImagePagerAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }




    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated unattached so it can be added exactly once below; the same view is returned as
        // the page key.
        View viewLayout = inflater.inflate(R.layout.item, container, false);
        ImageView imgViewFlag = viewLayout.findViewById(R.id.picDetImg);
        // Loads the file into the page's image view under the NetworkPolicy.OFFLINE setting.
        Picasso.with(context).load(files.get(position)).networkPolicy(NetworkPolicy.OFFLINE).into(imgViewFlag);

        //Add viewLayout to ViewPager
        container.addView(viewLayout);

        imgViewFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return viewLayout;
    }

    //Destroy Item
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This cast and the one in isViewFromObject both require the item layout's root to be a
        // LinearLayout; any other root type would throw ClassCastException.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }





}
