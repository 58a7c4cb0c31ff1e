/*
 * Supplies the pages of a swipeable offer slider. Each page inflates row_slider_offer, shows a
 * caption on a coloured strip taken from one arrayData entry, and loads a remote picture into its
 * image view through Picasso. The pager asks getCount for the page total and calls instantiateItem
 * to build and attach a page. It then uses isViewFromObject to match pages to keys and destroyItem
 * to detach them, with the page view itself serving as the key passed between these calls.
 */
package in.co.gallenix.mycarservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.co.gallenix.mycarservice.R;

import java.util.ArrayList;

public class AdapterViewPagerSlider extends PagerAdapter {              	
	Context activity;
	ArrayList<String[]> arrayData;
	ArrayList<Integer> imagesData;
	private LayoutInflater layoutInflater;
	/**
	 * Page n loads the nth URL here, indexed by the same position that picks the arrayData entry.
	 */
	private String[] saImages = {"https://service-host.example/images/slider1.jpg",
								"https://service-host.example/images/slider2.jpg",
								"https://service-host.example/images/slider3.jpg"};
	
	
	public AdapterViewPagerSlider(Context activity,
						ArrayList<String[]> arrayData,
						ArrayList<Integer> imagesData) {	
		
		this.activity = activity;
		this.arrayData = arrayData;
		this.imagesData = imagesData;
	}
	
	@Override
	public int getCount() {
		return this.arrayData.size();
		
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {		
		
		layoutInflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewLayout = layoutInflater.inflate(R.layout.row_slider_offer, container,false);
		
		String[] saData = arrayData.get(position);
		TextView txtDisplayName = (TextView) viewLayout.findViewById(R.id.text1);
		// Entry layout: [0] is a colour string for Color.parseColor, such as "#FF5722" or a name
		// like "red", and a string it cannot parse throws IllegalArgumentException; [1] is the
		// caption text.
		txtDisplayName.setBackgroundColor(Color.parseColor(saData[0]+""));
		txtDisplayName.setText(""+saData[1]);
		
		ImageView ivImage = (ImageView) viewLayout.findViewById(R.id.ivImage);
		String sImageUrl = saImages[position];
		
		// fit() scales the picture to the ImageView's measured size, and the loading drawable
		// shows both while the download runs and if it fails.
		Picasso.with(activity).load(""+sImageUrl).fit()
        .placeholder(this.activity.getResources().getDrawable(R.drawable.loading))
        .error(activity.getResources().getDrawable(R.drawable.loading)).into(ivImage);	
				
		// The pager does not attach the page itself, so it must be added to the container here
		// before it is returned as the key.
		container.addView(viewLayout);

		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);

	}
}
