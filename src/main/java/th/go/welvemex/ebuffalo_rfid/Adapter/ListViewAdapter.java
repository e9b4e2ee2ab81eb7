/*
 * Backs a ListView with one row per string in the ID array, using the list_view_row layout. Each
 * row shows its string and one shared image. When a status array is given, it also shows a status
 * icon chosen from that row's status code. The ID and status arrays are read with the same
 * position, so the status array must be at least as long as the ID array. The row count comes from
 * the ID array alone.
 */
package th.go.welvemex.ebuffalo_rfid.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import th.go.welvemex.ebuffalo_rfid.R;

public class ListViewAdapter extends BaseAdapter {
    private Activity view;
    private Context objContext;
    private String[] strIDCard;
    private int intTarget;
    private String[] TargetStatus;

    public ListViewAdapter(Context context, String[] strCardNumberID,
                           int target,String[] targetStatus) {
        objContext = context;
        strIDCard = strCardNumberID;
        intTarget = target;
        TargetStatus=targetStatus;
    }

    public int getCount() {
        return strIDCard.length;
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
        objTextViewIDCard.setText(strIDCard[position]);
        ImageView objImageView = (ImageView) view
                .findViewById(R.id.imageView);
        objImageView.setBackgroundResource(intTarget);

        // A null status array skips the status icon entirely, so img_status keeps whatever the
        // layout or an earlier row left on it.
        if (TargetStatus != null) {
            ImageView objStatusImageView = (ImageView) view
                    .findViewById(R.id.img_status);
            // Codes map to icons: "0" male, "1" female, "w" warning, "t" correct, "f" incorrect.
            // For example, status "t" at position 2 gives row 2 the correct icon. Any other code
            // matches no case and sets nothing.
            switch (TargetStatus[position]) {
                case "0":
                    objStatusImageView.setBackgroundResource(R.drawable.male);
                    break;
                case "1":
                    objStatusImageView.setBackgroundResource(R.drawable.female);
                    break;
                case "w":
                    objStatusImageView.setBackgroundResource(R.drawable.warning);
                    break;
                case "t":
                    objStatusImageView.setBackgroundResource(R.drawable.correct);
                    break;
                case "f":
                    objStatusImageView
                            .setBackgroundResource(R.drawable.incorrect);
                    break;
            }
        }
        return view;

    }
}
