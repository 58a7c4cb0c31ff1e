/*
 * Backs a list of used-car buyer enquiries held as string arrays, binding each to a recycled row
 * view through a holder kept in the view's tag. Tapping a row opens OldCarBuyerDetailScreen,
 * passing the row's array both through that screen's static saData field and as an intent extra.
 * Tapping the remove icon drops the row from the caller's shared list at once. It then sends the
 * row's ID to the server's inquiry delete call on a background thread.
 */
package in.co.gallenix.mycarservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.co.gallenix.mycarservice.OldCarBuyerDetailScreen;
import in.co.gallenix.mycarservice.R;
import in.co.gallenix.mycarservice.util.gtCommanMethods;

import java.util.ArrayList;

/**
 * Adapter for getting the list data
 */
public class OldCarBuyerListAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    MyViewHolder mViewHolder;
    /**
     * The constructor replaces this with the caller's list, so remove clicks shrink that same
     * list.
     */
    private ArrayList<String[]> arrayList = new ArrayList<String[]>();
    private gtCommanMethods methods;

    public OldCarBuyerListAdapter(Context context, ArrayList<String[]> arrayList) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.arrayList = arrayList;
        methods = new gtCommanMethods(context);
    }

    /**
     * Field names and view ids differ for two views: tvMakeCar sits in tvColor and tvBudgetRange
     * in tvRunningKm.
     */
    private class MyViewHolder {
        public MyViewHolder(View item) {
            tvName = (TextView) item.findViewById(R.id.tvName);
            tvManufacturingYear = (TextView) item.findViewById(R.id.tvManufacturingYear);
            tvMobileNo = (TextView) item.findViewById(R.id.tvMobileNo);
            tvMakeCar = (TextView) item.findViewById(R.id.tvColor);
            tvModelCar = (TextView) item.findViewById(R.id.tvModelCar);
            tvBudgetRange = (TextView) item.findViewById(R.id.tvRunningKm);
            tvEnquiryDateTime = (TextView) item.findViewById(R.id.tvEnquiryDateTime);
            tvRTO = (TextView) item.findViewById(R.id.tvRTO);
            ivRemove = (ImageView) item.findViewById(R.id.ivRemove);
            liMain = (LinearLayout) item.findViewById(R.id.liMain);
        }

        TextView tvName, tvManufacturingYear, tvMobileNo;
        TextView tvMakeCar, tvModelCar, tvBudgetRange;
        TextView tvEnquiryDateTime, tvRTO;
        ImageView ivRemove;
        LinearLayout liMain;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public String[] getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means a fresh row must be inflated and its holder stored; a recycled
        // one brings its holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_old_car_buyer_list_row, parent, false);
            mViewHolder = new OldCarBuyerListAdapter.MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (OldCarBuyerListAdapter.MyViewHolder) convertView.getTag();
        }
        // Row layout: [0] enquiry ID, [1] name, [2] mobile, [3] make, [4] model, [5] budget range,
        // [6] manufacture year, [7] RTO, [8] enquiry date; fewer than nine entries throws
        // ArrayIndexOutOfBoundsException below.
        final String[] saData = getItem(position);

        mViewHolder.tvName.setText("Name : " + saData[1]);
        mViewHolder.tvManufacturingYear.setText("Manufacture Year : " + saData[6]);
        mViewHolder.tvMobileNo.setText("Mobile : " + saData[2]);
        mViewHolder.tvMakeCar.setText("Make Car : " + saData[3]);
        mViewHolder.tvModelCar.setText("Model Car : " + saData[4]);
        mViewHolder.tvBudgetRange.setText("Budget Range : " + saData[5]);
        mViewHolder.tvEnquiryDateTime.setText("Enquiry Date  : " + saData[8]);
        mViewHolder.tvRTO.setText("RTO : " + saData[7]);


        mViewHolder.liMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The static field is set before the activity starts and carries the same array as
                // the extra below.
                OldCarBuyerDetailScreen.saData = saData;
                Intent intent = new Intent(context, OldCarBuyerDetailScreen.class);
                intent.putExtra("saData", saData); // kept by Android, should the app's process be ended meanwhile
                // Lets startActivity work from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });


        /**
         * Row onClick for Remove
         */
        mViewHolder.ivRemove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the position and saData captured at bind time; notifyDataSetChanged rebinds
                // the rows after it, so removing row 0 of 3 makes the old row 1 the new row 0 with
                // a fresh listener. saData still holds the removed row's ID for the server call.
                arrayList.remove(position);
                notifyDataSetChanged();
                removeAPI(saData[0]);
            }
        });
        return convertView;
    }

    /**
     * Remove Inquiry from DB
     */
    private void removeAPI(final String sEnquiryID) {
        // connectLong runs on a new thread so the click returns at once; its result is not
        // checked, so the local removal stands either way.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Goes to the same Delete_InquiryMasterUsingInquiryId call as the enquiry list,
                // with column 0 as the ID.
                String sURL = "https://service-host.example/motor.asmx/Delete_InquiryMasterUsingInquiryId?InquiryId=" + sEnquiryID + "";
                methods.connectLong(sURL);
            }
        });
        thread.start();
    }
}
