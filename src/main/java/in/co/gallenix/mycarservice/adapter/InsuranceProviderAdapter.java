/*
 * Backs a list of insurance providers held as a two-dimensional string array, one inner array per
 * row, binding each to a recycled row view through a holder kept in the view's tag. Tapping a row
 * copies its fields into static fields of ProviderDetailScreen, then opens that screen. Rows are
 * read from saData by position, not through getItem.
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

import in.co.gallenix.mycarservice.ProviderDetailScreen;
import in.co.gallenix.mycarservice.R;

public class InsuranceProviderAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Column layout per row: [0] ID, [1] name, [2] address, [3] phone, [4] office number, [5]
     * authorised brand, [6] authorisation, [7] taluka, [8] state, [9] country; the click handler
     * needs all ten.
     */
    private String[][] saData = null;
    MyViewHolder mViewHolder;

    public InsuranceProviderAdapter(Context context, String[][] saData) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.saData = saData;
    }

    private class MyViewHolder {
        public MyViewHolder(View item) {
            tvName = (TextView) item.findViewById(R.id.tvName);
            tvStateTaluka = (TextView) item.findViewById(R.id.tvStateTaluka);
            tvPhoneNo = (TextView) item.findViewById(R.id.tvPhoneNo);
            liMain = (LinearLayout) item.findViewById(R.id.liMain);
        }

        TextView tvName, tvStateTaluka, tvPhoneNo;
        LinearLayout liMain;
    }

    @Override
    public int getCount() {
        // One list row per inner array.
        return saData.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // With no recycled row, inflate one and keep its holder in the tag; otherwise take the
        // holder already stored there.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_insurance_provider_list_row, parent, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        mViewHolder.tvName.setText("Name : " + saData[position][1]);
        // Example: a row with taluka "Haveli" and state "Maharashtra" shows "Taluka : Haveli ,
        // State : Maharashtra".
        mViewHolder.tvStateTaluka.setText("Taluka : " + saData[position][7] + " , State : " + saData[position][8]);
        mViewHolder.tvPhoneNo.setText("Phone No : " + saData[position][3]);

        mViewHolder.liMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each value is concatenated with "" so a null column arrives as the text "null"
                // rather than a null reference; all ten fields are assigned before startActivity
                // so the screen sees this row's values.
                ProviderDetailScreen.sID = "" + saData[position][0];
                ProviderDetailScreen.sName = "" + saData[position][1];
                ProviderDetailScreen.sAddress = "" + saData[position][2];
                ProviderDetailScreen.sState = "" + saData[position][8];
                ProviderDetailScreen.sTaluka = "" + saData[position][7];
                ProviderDetailScreen.sPhoneNo = "" + saData[position][3];
                ProviderDetailScreen.sOfficeNo = "" + saData[position][4];
                ProviderDetailScreen.sAuthorisation = "" + saData[position][6];
                ProviderDetailScreen.sAuthBrand = "" + saData[position][5];
                ProviderDetailScreen.sCountry = "" + saData[position][9];

                Intent intent = new Intent(context, ProviderDetailScreen.class);
                // Needed for startActivity when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

        return convertView;
    }
}
