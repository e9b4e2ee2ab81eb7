/*
 * Builds menu rows from two parallel arrays, using the model_listview_secondmenu layout. Row i
 * shows Name[i] as text and imageId[i] as its icon's background. The row count comes from Name, so
 * imageId must hold at least as many entries.
 */
package th.go.welvemex.ebuffalo_rfid.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import th.go.welvemex.ebuffalo_rfid.R;

    public class ListView_CustomAdapter extends BaseAdapter {
        Context contxt;
        String[] Name;
        int[] imageId;

        public ListView_CustomAdapter(Context context, String[] strName, int[] imgid) {
            contxt=context;
            Name=strName;
            imageId=imgid;

        }
        @Override
        public int getCount() {
            return Name.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) contxt
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row is inflated only when the list view offers no recycled one. A recycled row
            // has both its text and its icon reset below, so reuse is harmless.
            if (view == null) {
                view = inflater.inflate(R.layout.model_listview_secondmenu, viewGroup,
                        false);
            }

            TextView txtmenu = (TextView) view
                    .findViewById(R.id.txtlistmenu);
            txtmenu.setText(Name[i]);
            ImageView imgmenu=(ImageView)view.findViewById(R.id.imglistmenu);
            imgmenu.setBackgroundResource(imageId[i]);
            return view;
        }
    }
