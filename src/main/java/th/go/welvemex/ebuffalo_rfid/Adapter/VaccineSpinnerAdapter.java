/*
 * Backs a spinner of Vaccine objects, labelling each by its text and mapping a chosen text back to
 * its value through getItemValue. The closed view and the drop-down rows both read the list handed
 * to the constructor, kept by reference. Item IDs are just positions, so getItem and getItemId
 * agree on indexing.
 */
package th.go.welvemex.ebuffalo_rfid.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import th.go.welvemex.ebuffalo_rfid.Database.Vaccine;

public class VaccineSpinnerAdapter extends ArrayAdapter<Vaccine> {

    private Context context;
    private List<Vaccine> mVaccine;

    public VaccineSpinnerAdapter(Context context, int resource, List<Vaccine> objects) {

        super(context, resource, objects);
        this.context = context;
        this.mVaccine = objects;
    }

    @Override
    public int getCount() {
        return mVaccine.size();
    }

    @Override
    public Vaccine getItem(int position) {
        return mVaccine.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Linear search from index 0. It returns the value of the first Vaccine whose text matches, so
     * duplicates resolve to the earliest entry. It returns null when nothing matches or the list
     * is empty.
     */
    public String getItemValue(String text ) {

        for(int i = 0; i< mVaccine.size(); i++)
        {
            if(mVaccine.get(i).getText().equals(text))
            {
               return mVaccine.get(i).getValue();

            }
        }
        return null;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when there is no recycled row. The cast to TextView works because
        // simple_spinner_dropdown_item consists of a single text view.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        TextView tv = (TextView) convertView;
        tv.setText(mVaccine.get(position).getText());

        return convertView;
    }

    // This view is used after selecting on item, so it's called getView, not getDropDownView
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on each call, ignoring convertView, and then labelled with the
        // item's text.
        TextView tv = (TextView) View.inflate(context, android.R.layout.simple_spinner_item, null);

        tv.setText(mVaccine.get(position).getText());

        return tv;
    }

}
