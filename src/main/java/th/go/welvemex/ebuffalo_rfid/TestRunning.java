/*
 * Test screen for a low-frequency RFID reader and a Thai ID number checker. Each scan reads a
 * needle tag, pads short results with zeros and appends them to a running list. The list is
 * rebuilt into a sorted, duplicate-free set shown in a ListView and a TextView. The OK button
 * checks the check digit of a typed 13-digit number. The reader is obtained in onCreate, and the
 * activity finishes if it cannot be configured.
 */
package th.go.welvemex.ebuffalo_rfid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rscja.deviceapi.RFIDWithLF;
import com.rscja.deviceapi.exception.ConfigurationException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import th.go.welvemex.ebuffalo_rfid.Adapter.ListViewAdapter;
import th.go.welvemex.ebuffalo_rfid.Database.RegisterBuffalo;

public class TestRunning extends ActionBarActivity {
	private Button mbtn;
	private TextView mtxt;
	private TextView tv;
	private TextView tvs;
	private RFIDWithLF mLF = null;
	private EditText medt;
	private Object[] objArray;
	private RegisterBuffalo objRegisterBuffalo;
	private ArrayList<String> mylist;

	private String result, value, str;
	/**
	 * Next insert position in listarray; it always equals the list's size, so each insert appends.
	 */
	int i = 0;
	ArrayList<String> listarray = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_running);
		try {
			mLF = RFIDWithLF.getInstance();
		} catch (ConfigurationException e) {
			Toast.makeText(this, R.string.app_name, Toast.LENGTH_LONG).show();
			// Without the reader the screen has nothing to work with
			finish();
			return;
		}
		bindWidget();
		setWidgetListener();
		ConnectedDatabase();

	}

	private void ConnectedDatabase() {
		objRegisterBuffalo = new RegisterBuffalo(this);

	}

	/**
	 * Replaced by sortList after each scan; holds the scanned values sorted as strings, with
	 * duplicates removed.
	 */
	private TreeSet<String> treesetList = new TreeSet<String>();

	private void setWidgetListener() {
		mbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				str = medt.getText().toString();
				checkIDCard(str);

			}
		});

	}

	// Validates a 13-digit Thai national ID number by its check digit
	private boolean checkIDCard(String id) {
		boolean bcheck = false;
		// A wrong length is only logged; mtxt keeps its previous text and false is returned.
		if (id.length() != 13) {
			Log.i("Check", "ใส่ไม่ครบ" + id);
		} else if (!id.matches("[0-9]{13}")) {
			mtxt.setText("false");
		} else {
			int sum = 0;
			// Weights run from 13 down to 2 across the first twelve digits.
			for (int i = 0; i < 12; i++) {
				sum += Integer.parseInt(String.valueOf(id.charAt(i)))
						* (13 - i);
			}
			// For "1234567890121" the sum is 352, 352 % 11 is 0 and (11 - 0) % 10 is 1, which
			// equals the last digit, so the number passes.
			if ((11 - sum % 11) % 10 != Integer.parseInt(String.valueOf(
					id.charAt(12)))) {
				mtxt.setText("false");
			} else {
				mtxt.setText("True");
				bcheck = true;
			}

		}
		return bcheck;
	}

	/**
	 * A null read shows a retry dialog and leaves the lists unchanged.
	 */
	private void ScanRFID() {
		mLF.initWithNeedleTag();
		result = mLF.readWithNeedleTag();
		value = result;
		if (result == null) {
			AlertDialog.Builder objAlert = new AlertDialog.Builder(this);
			objAlert.setTitle("สแกนล้มเหลว");
			objAlert.setMessage("สแกนไม่พบไมโครชิฟ \nกรุณาทำการสแกนใหม่");
			objAlert.setNegativeButton("กลับ",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
						}
					});
			objAlert.show();
		} else {
			if (!result.equals(null)) {
				if (result.length() < 15) {
					// Prefixes eleven zeros, so a 4-character read becomes 15 characters; any
					// other shorter length ends up at its length plus eleven.
					result = "00000000000" + result;
				}
				listarray.add(i, result);
				i++;
				
				sortList(listarray);
				

				// A new adapter is built from the sorted set on every scan, so the ListView always
				// shows the whole set.
				int imageId = R.drawable.bull;
				String[] togo = treesetList.toArray(new String[treesetList
						.size()]);

				ListViewAdapter objListViewAdapter = new ListViewAdapter(this,
						togo, imageId, null);

				ListView objListView = (ListView) findViewById(R.id.list_view);

				objListView.setAdapter(objListViewAdapter);
			}

			// tv collects the raw, unpadded reads separated by commas, repeats included.
			tv.append(value);
			tv.append(",");

		}
		// Rebuilt on every call, so it holds only the latest read, which is null after a failed
		// scan.
		mylist = new ArrayList<String>();
		mylist.add(value);
		Log.e("mLF", " myarray" + listarray);
		Log.e("mLF", "mLF" + mLF);
		Log.e("mLf", "mTV" + tv.length());
		Log.e("mLF", "TV" + tv);
		Log.e("mLF", "result" + result);
	}

	/**
	 * The HashSet is built only for printing; treesetList is replaced, and each unique value is
	 * written to tvs on its own line.
	 */
	public void sortList(ArrayList<String> myList) {
		Set<String> hashsetList = new HashSet<String>(myList);
		System.out.printf("\nUnique values using HashSet: %s%n", hashsetList);
		
		treesetList = new TreeSet<String>(myList);
		System.out.printf(
				"\nUnique values using TreeSet - Sorted order: %s%n",
				treesetList);
		Log.e("mLF", "treesetList" + treesetList);
		
		StringBuilder builder = new StringBuilder();
		int count = 0;
		if (!result.equals(null)) {
			for (String str : treesetList) {
				Log.d("mLF", "str " + str);
				objArray = treesetList.toArray();
				builder.append(str + "\n");
				tvs.setText(builder.toString());
				count++;
			}
			// The set is never empty here because the caller has just added a value.
			Log.d("mLF", "dd " + objArray[0]);

		}
	}
	public void btnClickScanRFID(View view) throws InterruptedException {
		ScanRFID();
	}

	/**
	 * Walks the sorted set by index and logs each value; nothing is written anywhere.
	 */
	public void btnClickSave(View view) throws InterruptedException {
		int countArray = 0;
		for (String s : treesetList) {
			objArray = treesetList.toArray();
			Log.d("mLF", "objArray " + objArray[countArray]);
			String data = objArray[countArray].toString();
			Log.d("mLF", "data " + data);
			countArray++;
		}

	}

	/**
	 * Must run after setContentView, or every findViewById returns null.
	 */
	private void bindWidget() {
		mbtn = (Button) findViewById(R.id.ok);
		mtxt = (TextView) findViewById(R.id.txtshow);
		medt = (EditText) findViewById(R.id.str);
		tv = (TextView) findViewById(R.id.tv);
		tvs = (TextView) findViewById(R.id.tvs);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_test_running, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
