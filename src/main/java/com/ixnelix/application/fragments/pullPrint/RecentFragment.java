/*
 * Shows the printers the user picked before, read from saved preferences, and starts login or
 * pull-print for the tapped one. The tapped row is stored in _selectedItemPosition, highlighted by
 * the adapter, and kept across recreation through the saved instance state. When no recent list is
 * saved, or it is empty, no adapter is set and the list stays blank.
 */
package com.ixnelix.application.fragments.pullPrint;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelix.application.R;
import com.ixnelix.application.common.Preferences;
import com.ixnelix.application.common.Printer;
import com.ixnelix.application.common.PrinterList;

import java.util.List;

public class RecentFragment extends BaseFragment
{
	/**
	 * Loaded in onCreateView; null when no recent list was ever saved.
	 */
	private PrinterList _printerList;
	/**
	 * Row to highlight, -1 for none. It is restored in onCreate, before onCreateView builds the
	 * list, so the adapter can highlight it.
	 */
	private int _selectedItemPosition;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			_selectedItemPosition = savedInstanceState.getInt("selectedItemPosition", -1);
		else
			_selectedItemPosition = -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.pull_print_recent_fragment, container, false);
		final ListView listView = (ListView) view.findViewById(R.id.listViewPrinters);
		_printerList = new Preferences(getActivity()).getRecentPrinterList();
		// Without recent printers neither an adapter nor a click listener is installed.
		if (_printerList != null && _printerList.size() > 0)
		{
			listView.setAdapter(new RecentListView(_printerList.getPrinterList()));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View selectedView, int position, long id)
				{
					// Stored before notifyDataSetChanged so the redrawn rows show the new
					// highlight.
					_selectedItemPosition = position;
					((RecentListView)listView.getAdapter()).notifyDataSetChanged();
					if (_selectedItemPosition >= 0)
					{
						// getItemAtPosition returns the adapter's item, the Printer at that index
						// of the recent list.
						Printer printer = (Printer) listView.getItemAtPosition(_selectedItemPosition);
						startLoginOrPullPrintActivity(printer);
					}
				}
			});
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("selectedItemPosition", _selectedItemPosition);
	}

	private class RecentListView extends BaseAdapter
	{
		private List<Printer> _printerList;

		public RecentListView(List<Printer> printerList)
		{
			_printerList = printerList;
		}

		@Override
		public int getCount()
		{
			return _printerList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return _printerList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The position doubles as the id; this fragment never changes the list while it is
			// shown.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			// Recycled row views are reused; a row is inflated only when none is given.
			if (view == null)
			{
				LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.pull_print_list_view_printers, null);
			}
			Printer printer = _printerList.get(position);
			TextView textViewModel = (TextView) view.findViewById(R.id.textViewModel);
			TextView textViewIpAddress = (TextView) view.findViewById(R.id.textViewIpAddress);
			TextView textViewName = (TextView) view.findViewById(R.id.textViewName);
			textViewModel.setText(printer._model);
			textViewIpAddress.setText(printer._ip);
			textViewName.setText(printer._name);
			// Both branches are needed because a recycled view keeps its old background. The
			// selected row gets opaque blue (0, 153, 204) and the rest black.
			if (position == _selectedItemPosition)
				view.setBackgroundColor(Color.argb(255, 0, 153, 204));
			else
				view.setBackgroundColor(Color.BLACK);
			return view;
		}
	}
}
