/*
 * Backs a list of enquiry rows held as string arrays, binding each array to a recycled row view
 * through a view holder cached in the view's tag. Tapping a row hands its array to
 * EnquiryDetailScreen through that screen's static saData field and opens it. Tapping the remove
 * icon drops the row from the list at once, then asks the server to delete the enquiry by its ID
 * on a background thread. The list passed in is the same object that gets edited, so the caller's
 * list shrinks too.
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

import in.co.gallenix.mycarservice.EnquiryDetailScreen;
import in.co.gallenix.mycarservice.R;
import in.co.gallenix.mycarservice.util.gtCommanMethods;

import java.util.ArrayList;

/**
 * Adapter for getting the list data
 */
public class EnquiryListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the row currently being bound; it is reassigned on every getView call, so it is only
     * meaningful inside that call.
     */
    MyViewHolder mViewHolder;
    /**
     * The constructor replaces this with the caller's list, which remove clicks then edit in
     * place.
     */
    private ArrayList<String[]> arrayList = new ArrayList<String[]>();
    private gtCommanMethods methods;

    public EnquiryListAdapter(Context context, ArrayList<String[]> arrayList) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.arrayList = arrayList;
        methods = new gtCommanMethods(context);
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row, not on every bind.
     */
    private class MyViewHolder {

        /**
         * Enquiry List Row Component
         */
        TextView tvName, tvAddress, tvMobileNo;
        TextView tvEmail, tvServiceType, tvEnquiryType;
        TextView tvEnquiryDateTime;
        ImageView ivRemove;
        LinearLayout liMain;

        public MyViewHolder(View item) {
            tvName = (TextView) item.findViewById(R.id.tvName);
            // Field names and view ids differ here: tvAddress sits in tvManufacturingYear, tvEmail
            // in tvColor, tvServiceType in tvModelCar and tvEnquiryType in tvRunningKm; go by what
            // getView writes into each.
            tvAddress = (TextView) item.findViewById(R.id.tvManufacturingYear);
            tvMobileNo = (TextView) item.findViewById(R.id.tvMobileNo);
            tvEmail = (TextView) item.findViewById(R.id.tvColor);
            tvServiceType = (TextView) item.findViewById(R.id.tvModelCar);
            tvEnquiryType = (TextView) item.findViewById(R.id.tvRunningKm);
            tvEnquiryDateTime = (TextView) item.findViewById(R.id.tvEnquiryDateTime);
            ivRemove = (ImageView) item.findViewById(R.id.ivRemove);
            liMain = (LinearLayout) item.findViewById(R.id.liMain);
        }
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
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // stored in the tag; otherwise the holder saved there is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_enquiry_list_row, parent, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        // Row layout: [0] enquiry ID, [2] name, [3] email, [4] mobile, [5] taluka, [6] service
        // type, [7] enquiry type, [8] date and time; an array shorter than nine entries throws
        // ArrayIndexOutOfBoundsException below.
        final String[] saData = getItem(position);

        mViewHolder.tvName.setText("Name : " + saData[2]);
        mViewHolder.tvAddress.setText("Taluka : " + saData[5]);
        mViewHolder.tvMobileNo.setText("Mobile : " + saData[4]);
        mViewHolder.tvEmail.setText("Email : " + saData[3]);
        mViewHolder.tvServiceType.setText("Service Type : " + saData[6]);
        mViewHolder.tvEnquiryType.setText("Enquiry Type : " + saData[7]);
        mViewHolder.tvEnquiryDateTime.setText("Enquiry Date Time : " + saData[8]);

        /**
         * Row onClick for Enquiry Details
         */
        mViewHolder.liMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The array reaches the detail screen through this static field, which is set
                // before the activity starts.
                EnquiryDetailScreen.saData = saData;
                Intent intent = new Intent(context, EnquiryDetailScreen.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity,
                // such as an application context.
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
                // position and saData were captured when this row was bound, and
                // notifyDataSetChanged rebinds visible rows so their listeners pick up shifted
                // positions: removing row 2 of 5 leaves 4 rows, and the old row 3 is rebound as
                // row 2. saData still holds the removed row, so its ID remains available for the
                // server call.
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
        // connectLong runs on a new thread so the click handler returns without waiting for it;
        // nothing reports back, so the row stays removed locally whatever the server replies.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                String sURL = "https://service-host.example/motor.asmx/Delete_InquiryMasterUsingInquiryId?InquiryId=" + sEnquiryID + "";
                methods.connectLong(sURL);
            }
        });
        thread.start();
    }
}
