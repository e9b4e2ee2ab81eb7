/*
 * Shows a map as a report list inflated from listview_report. Each row pairs a key as its header
 * with the matching value as its detail, plus one image resource shared by every row. Keys and
 * values are copied into arrays once in the constructor. Changes made to the map afterwards never
 * reach the list, and row i shows the ith key with the ith value.
 */
package th.go.welvemex.ebuffalo_rfid.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import th.go.welvemex.ebuffalo_rfid.R;

public class ListviewAdapter_Report extends BaseAdapter {
    private final Context objContext;
    private final Map<String, String> strData;
    private final int intTarget;
    private String[] strHeader;
    private String[] strDetail;

    public ListviewAdapter_Report(Context context, Map<String, String> data,
                                  int target) {
        objContext = context;
        strData = data;
        intTarget = target;
        // Both arrays come from the same unchanged map, so the header-to-detail pairing relies on
        // keySet and values iterating in the same order. An empty map gives zero rows.
        strHeader = strData.keySet().toArray(new String[strData.size()]);
        strDetail = strData.values().toArray(new String[strData.size()]);
    }

    public int getCount() {
        return strHeader.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater objLayoutInflater = (LayoutInflater) objContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            view = objLayoutInflater.inflate(R.layout.listview_report, viewGroup,
                    false);
        }

        TextView objTextViewHeader = (TextView) view
                .findViewById(R.id.textHeader);
        objTextViewHeader.setText(strHeader[position]);

        TextView objTextViewDetail = (TextView) view
                .findViewById(R.id.textDetail);
        objTextViewDetail.setText(strDetail[position]);
        ImageView objImageView = (ImageView) view.findViewById(R.id.imageView);
        objImageView.setBackgroundResource(intTarget);

        return view;

    }
}
