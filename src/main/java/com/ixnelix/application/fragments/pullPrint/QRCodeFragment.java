/*
 * Lets the user pick a printer by scanning a QR code. The scan button starts a barcode scanner app
 * through an intent with request code 0. onActivityResult takes the scanned text and looks it up
 * among the configured printers in getPrinter. A match is added to the saved recent-printer list
 * if it is missing, announced in a toast with its name and IP, and handed to the base class to
 * authenticate. Unknown codes, scan errors and exceptions only show a toast, and a cancelled scan
 * shows nothing.
 */
package com.ixnelix.application.fragments.pullPrint;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixnelix.application.R;
import com.ixnelix.application.common.Preferences;
import com.ixnelix.application.common.Printer;
import com.ixnelix.application.common.PrinterList;
import com.ixnelix.application.custom.CustomToast;
import com.ixnelix.embedded.common.ConfigData;

import java.util.List;

public class QRCodeFragment extends BaseFragment
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.pull_print_qr_code_fragment, container, false);
		Button button = (Button) view.findViewById(R.id.buttonScan);
		button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startQrCodeReader();
			}
		});
		return view;
	}

	private void startQrCodeReader()
	{
		try
		{
			// Scan action of the ZXing barcode scanner app, limited to QR codes by the SCAN_MODE
			// extra.
			Intent intent = new Intent("com.google.zxing.client.android.SCAN"); 
			intent.putExtra("SCAN_MODE", "QR_CODE_MODE"); 
			// Request code 0 is the one onActivityResult checks for. If no app handles the scan
			// action, startActivityForResult throws and the catch below runs.
			startActivityForResult(intent, 0); 
		}
		catch (Exception ex)
		{
			// Opens the store page of the scanner app; nothing retries the scan, so the user taps
			// the button again after installing.
			Uri uri = Uri.parse("market://details?id=com.google.zxing.client.android"); 
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Results for any other request code are ignored here.
		if (requestCode == 0)
		{
			CustomToast customToast = new CustomToast(getActivity());
			try
			{
				if (resultCode == Activity.RESULT_OK)
				{
					// The decoded QR text is used as the printer id.
					String id = intent.getStringExtra("SCAN_RESULT"); 
					Printer printer = getPrinter(id);
					if (printer != null)
					{
						Preferences preferences = new Preferences(getActivity());
						PrinterList printerList = preferences.getRecentPrinterList();
						if (printerList == null)
							printerList = new PrinterList();
						// Adds and saves only when the printer is not already listed, so scanning
						// the same printer twice keeps a single entry.
						if (printerList.contains(printer) == false)
						{
							printerList.add(printer);
							preferences.setRecentPrinterList(printerList);
						}
						customToast.setText(getResources().getString(R.string.printer_identified) + "\n\n" + getResources().getString(R.string.printer_name) + " = " + printer._name + "\n\n" + 
									getResources().getString(R.string.printer_ip_address) + " = " + printer._ip);
						customToast.show();
						startLoginOrPullPrintActivity(printer);
					}
					else
					{
						customToast.setText(getResources().getString(R.string.qr_code_not_found_for_printer));
						customToast.show();
					}
				}
				else if (resultCode != Activity.RESULT_CANCELED)
				{
					customToast.setText(getResources().getString(R.string.scanning_error));
					customToast.show();
				}
			}
			catch (Exception ex)
			{
				customToast.setText(getResources().getString(R.string.scanning_error));
				customToast.show();
			}
		}
	}

	private Printer getPrinter(String id)
	{
		Printer result = null;
		List<Printer> printerList = ConfigData.instance().getPrinterList();
		// A null id or a missing configured list gives null. The first printer whose id matches
		// ignoring case wins, so a scanned "abc" finds id "ABC".
		if (id != null && printerList != null)
		{
			for (int i = 0; i < printerList.size(); i++)
			{
				if (id.equalsIgnoreCase(printerList.get(i)._id) == true)
				{
					result = printerList.get(i);
					break;
				}
			}
		}
		return result;
	}
}
