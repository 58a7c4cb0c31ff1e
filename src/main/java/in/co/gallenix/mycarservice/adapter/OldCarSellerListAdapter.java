/*
 * Backs a list of used-car seller enquiries held as string arrays, binding each to a recycled row
 * view through a holder kept in the view's tag. Tapping a row opens OldCarSellerDetailScreen with
 * the row's array, set both on that screen's static saData field and as an intent extra. Tapping
 * the remove icon drops the row from the caller's shared list and refreshes the list. It then
 * sends the row's ID to the server's inquiry delete call on a background thread.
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

import in.co.gallenix.mycarservice.OldCarSellerDetailScreen;
import in.co.gallenix.mycarservice.R;
import in.co.gallenix.mycarservice.util.gtCommanMethods;

import java.util.ArrayList;

/**
 * Adapter for getting the list data
 */
public class OldCarSellerListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    MyViewHolder mViewHolder;
    /**
     * The constructor swaps in the caller's list, which remove clicks edit in place.
     */
    private ArrayList<String[]> arrayList = new ArrayList<String[]>();
    private gtCommanMethods methods;

    public OldCarSellerListAdapter(Context context, ArrayList<String[]> arrayList) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.arrayList = arrayList;
        methods = new gtCommanMethods(context);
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
        // Inflate and tag a holder only when no recycled row is offered; otherwise reuse the
        // holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_old_car_seller_list_row, parent, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        // Row layout: [0] ID, [1] name, [2] contact, [3] registration, [4] manufacture year, [5]
        // model, [6] colour, [7] running km, [8] RTO, [9] insurance type, [10] insurance expiry,
        // [11] owner count, [12] enquiry date; an array needs thirteen entries or the binds below
        // throw ArrayIndexOutOfBoundsException.
        final String[] saData = getItem(position);

        mViewHolder.tvName.setText("Name : " + saData[1]);

        mViewHolder.tvMobileNo.setText("Contact No : " + saData[2]);

        mViewHolder.tvVehRegistration.setText("Vehicle Registration : " + saData[3]);

        mViewHolder.tvManufacturingYear.setText("Manufacture Year : " + saData[4]);

        mViewHolder.tvRTO.setText("RTO : " + saData[8]);

        mViewHolder.tvColor.setText("Color : " + saData[6]);

        mViewHolder.tvModelCar.setText("Model Car : " + saData[5]);

        mViewHolder.tvRunningKm.setText("Running KM : " + saData[7]);

        mViewHolder.tvInsuType.setText("Insurance Type : " + saData[9]);

        mViewHolder.tvInsuExpired.setText("Insurance Expired : " + saData[10]);

        mViewHolder.tvNoOfOwner.setText("No Of Owner : " + saData[11]);

        mViewHolder.tvEnquiryDateTime.setText("Enquiry Date : " + saData[12]);


        mViewHolder.liMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The static field and the extra carry the same array; the static one is set
                // before startActivity.
                OldCarSellerDetailScreen.saData = saData;
                Intent intent = new Intent(context, OldCarSellerDetailScreen.class);
                intent.putExtra("saData", saData); // kept by Android, should the app's process be ended meanwhile
                // Allows starting the screen from a context that is not an Activity.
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
                // The captured position and saData come from bind time; after notifyDataSetChanged
                // the remaining rows are rebound with updated positions, while saData keeps the
                // removed row's ID for the server call. Example: removing row 1 of 4 leaves 3
                // rows, and the old row 2 becomes row 1.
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
        // connectLong runs on a separate thread so the click handler does not wait, and its
        // outcome is not fed back, so the row stays gone locally.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                String sURL = "https://service-host.example/motor.asmx/Delete_InquiryMasterUsingInquiryId?InquiryId=" + sEnquiryID + "";
                methods.connectLong(sURL);
            }
        });
        thread.start();
    }

    /**
     * Caches a row's child views so each lookup runs once per inflated row; here every field is
     * looked up by the id of the same name.
     */
    private class MyViewHolder {

        /**
         * Seller List Row Component
         */
        TextView tvName, tvMobileNo, tvVehRegistration, tvManufacturingYear, tvRTO, tvColor, tvModelCar, tvRunningKm;
        TextView tvInsuType, tvInsuExpired, tvNoOfOwner;
        TextView tvEnquiryDateTime;
        ImageView ivRemove;
        LinearLayout liMain;

        public MyViewHolder(View item) {
            tvName = (TextView) item.findViewById(R.id.tvName);
            tvMobileNo = (TextView) item.findViewById(R.id.tvMobileNo);
            tvVehRegistration = (TextView) item.findViewById(R.id.tvVehRegistration);
            tvManufacturingYear = (TextView) item.findViewById(R.id.tvManufacturingYear);
            tvRTO = (TextView) item.findViewById(R.id.tvRTO);
            tvColor = (TextView) item.findViewById(R.id.tvColor);
            tvModelCar = (TextView) item.findViewById(R.id.tvModelCar);
            tvRunningKm = (TextView) item.findViewById(R.id.tvRunningKm);
            tvInsuType = (TextView) item.findViewById(R.id.tvInsuType);
            tvInsuExpired = (TextView) item.findViewById(R.id.tvInsuExpired);
            tvNoOfOwner = (TextView) item.findViewById(R.id.tvNoOfOwner);
            tvEnquiryDateTime = (TextView) item.findViewById(R.id.tvEnquiryDateTime);
            ivRemove = (ImageView) item.findViewById(R.id.ivRemove);
            liMain = (LinearLayout) item.findViewById(R.id.liMain);
        }
    }

}
