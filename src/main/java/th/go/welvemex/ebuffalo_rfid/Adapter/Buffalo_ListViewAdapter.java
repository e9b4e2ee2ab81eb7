/*
 * Backs a ListView with one row per Buffalo in the given list. Each row shows that buffalo's RFID
 * next to one image resource shared by every row. The list is kept by reference, so the row count
 * follows the list's current size whenever the view asks. A row is inflated from list_view_row
 * only when the list view has no recycled row to hand back.
 */
package th.go.welvemex.ebuffalo_rfid.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import th.go.welvemex.ebuffalo_rfid.Database.Buffalo;
import th.go.welvemex.ebuffalo_rfid.R;

public class Buffalo_ListViewAdapter  extends BaseAdapter {

        private Context objContext;
        private int intTargetCH;
        private int intTarget;
        private ArrayList<Buffalo> buffalos;

        public Buffalo_ListViewAdapter(Context context, ArrayList<Buffalo> buffalos,
                               int target) {

            objContext = context;
            this.buffalos =buffalos;
            // target is a drawable resource ID, set as the background of every row's image.
            intTarget = target;
        }

        public int getCount() {
            return buffalos.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int id) {
            return 0;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater objLayoutInflater = (LayoutInflater) objContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (view == null) {
                view = objLayoutInflater.inflate(R.layout.list_view_row, viewGroup,
                        false);
            }

            TextView objTextViewIDCard = (TextView) view
                    .findViewById(R.id.txt_show_list_idcard);
            // position runs from 0 to getCount() minus one, so it indexes the list directly. A
            // recycled row gets both its text and its image overwritten here, so nothing from an
            // earlier row stays visible.
            objTextViewIDCard.setText(buffalos.get(position).RFID);
            ImageView objImageView = (ImageView) view
                    .findViewById(R.id.imageView);
            objImageView.setBackgroundResource(intTarget);

            return view;

        }
}
