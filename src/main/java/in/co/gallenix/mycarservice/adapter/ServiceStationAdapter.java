/*
 * Turns a table of service-station rows into list rows for an Android ListView. Each row of
 * `saData` is a string array whose column order is given in the comment inside `getView`.
 * `getView` inflates a row layout or reuses a recycled one, fills its text views from that row,
 * and wires a click on the row. The click copies every column into static fields of
 * `ServiceCentreDetailScreen` and then starts that screen, so the fields are set before the screen
 * opens.
 */
package in.co.gallenix.mycarservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.co.gallenix.mycarservice.R;
import in.co.gallenix.mycarservice.ServiceCentreDetailScreen;

/**
 * Each list position maps straight to the row of `saData` with the same index.
 */
public class ServiceStationAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Rows are indexed by list position, and columns by the fixed layout listed in `getView`.
	 * Every row needs at least 12 entries, because column 11 is read.
	 */
	private String[][] saData=null;
	MyViewHolder mViewHolder;
	

	public ServiceStationAdapter(Context context,String[][] saData)
	{
		this.mContext 	= 	context;
		this.mInflater 	= 	LayoutInflater.from(mContext);
		this.saData     =	saData;
	
		
	}

	/**
	 * The list shows one entry per row of the array, so an empty array gives an empty list.
	 */
	public int getCount() {
		return saData.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * When `convertView` is null, a new row is inflated and its holder is stored as its tag. A
	 * recycled row gets its holder back from the tag, which saves the lookups.
	 */
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null) 
		{
			convertView = mInflater.inflate(R.layout.adapter_service_station_list_row,parent, false);
			mViewHolder = new MyViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (MyViewHolder) convertView.getTag();
		}
		
		/*0-sID, 1-spName, 2-sAddress1, 3-sAddress2 4-sState, 5-sCity, 6-sTaluka, 7-sPhoneNo, 
		8-officeNo, 9-sLat, 10-sLon 11-sServices*/
		
		mViewHolder.tvName.setText(""+saData[position][1]);
		// The `""+` concatenation turns a null cell into the visible text "null" rather than
		// throwing.
		mViewHolder.tvAddress1.setText(""+saData[position][2]);
		mViewHolder.tvAddress2.setText(""+saData[position][3]);
		mViewHolder.tvState.setText(""+saData[position][4]);
		mViewHolder.tvCity.setText(""+saData[position][5]);
		mViewHolder.tvTaluka.setText(""+saData[position][6]);	
		mViewHolder.tvPhoneNo.setText(""+saData[position][7]);
		mViewHolder.tvOfficeNo.setText(""+saData[position][8]);
		mViewHolder.tvServices.setText(""+saData[position][11]);
			
		// A new listener is set on every bind, so a recycled row always opens the station now
		// shown at `position`, not the one it showed before.
		mViewHolder.liMain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// All twelve columns, including latitude and longitude (9 and 10), which are not
				// shown in the row, go into static fields. These must all be assigned before
				// `startActivity` below.
				ServiceCentreDetailScreen.sID = ""+saData[position][0];
				ServiceCentreDetailScreen.sName = ""+saData[position][1];
				ServiceCentreDetailScreen.sAddress1 = ""+saData[position][2];
				ServiceCentreDetailScreen.sAddress2 = ""+saData[position][3];
				ServiceCentreDetailScreen.sState = ""+saData[position][4];
				ServiceCentreDetailScreen.sCity = ""+saData[position][5];
				ServiceCentreDetailScreen.sTaluka = ""+saData[position][6];
				ServiceCentreDetailScreen.sPhoneNo = ""+saData[position][7];
				ServiceCentreDetailScreen.sOfficeNo = ""+saData[position][8];					
				ServiceCentreDetailScreen.sServices = ""+saData[position][11];		
				ServiceCentreDetailScreen.sLat=""+saData[position][9];
				ServiceCentreDetailScreen.sLon=""+saData[position][10];
				
				Intent in = new Intent(mContext,ServiceCentreDetailScreen.class);
				// Starting an activity from a Context that is not an Activity needs this flag.
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(in);
			}
		});
		
		return convertView;
	}

	/**
	 * Looks up the row's nine text views and its clickable container once, when the row is first
	 * inflated.
	 */
	private class MyViewHolder {
		TextView tvName,tvAddress1,tvAddress2,tvState,tvCity,tvTaluka,tvPhoneNo,tvOfficeNo,tvServices;
		LinearLayout liMain;
		
		public MyViewHolder(View item)
		{
			tvName = (TextView) item.findViewById(R.id.tvName);
			tvAddress1 = (TextView) item.findViewById(R.id.tvAddress1);
			tvAddress2 = (TextView) item.findViewById(R.id.tvAddress2);
			tvState = (TextView) item.findViewById(R.id.tvState);
			tvCity = (TextView) item.findViewById(R.id.tvCity);
			tvTaluka = (TextView) item.findViewById(R.id.tvTaluka);
			tvPhoneNo = (TextView) item.findViewById(R.id.tvPhoneNo);
			tvOfficeNo = (TextView) item.findViewById(R.id.tvOfficeNo);
			tvServices = (TextView) item.findViewById(R.id.tvServices);
			liMain = (LinearLayout) item.findViewById(R.id.liMain);
		}
	}

}
