/*
 * Lists every configured printer with a text filter that matches name, IP address or model. A tap
 * records the printer in the saved recent list and starts login or pull-print for it.
 * SearchListView keeps the full list and a filtered copy. Typing in the filter box runs
 * PrinterListFilter, which builds a new filtered list and swaps it in when results are published.
 * _selectedItemPosition indexes the filtered list, is cleared before each text change, and is kept
 * across recreation through the saved instance state.
 */
package com.ixnelix.application.fragments.pullPrint;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelix.application.R;
import com.ixnelix.application.common.Preferences;
import com.ixnelix.application.common.Printer;
import com.ixnelix.application.common.PrinterList;
import com.ixnelix.embedded.common.ConfigData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchFragment extends BaseFragment
{
	/**
	 * Index into the currently filtered list, not the full one; -1 means no selection.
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
		View view = inflater.inflate(R.layout.pull_print_search_fragment, container, false);
		if (view != null)
		{
			final ListView listView = (ListView) view.findViewById(R.id.listViewPrinters);
			final EditText editTextFilter = (EditText) view.findViewById(R.id.editTextFilter);
			List<Printer> printerList = ConfigData.instance().getPrinterList();
			// With no configured printers no adapter is set, so the filter watcher below finds a
			// null adapter and does nothing.
			if (printerList != null && printerList.size() > 0)
			{
				listView.setAdapter(new SearchListView(printerList));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// Stored before notifyDataSetChanged so the highlight moves to the tapped
						// row on redraw.
						_selectedItemPosition = position;
						SearchListView searchListView = (SearchListView) listView.getAdapter();
						if (searchListView != null)
							searchListView.notifyDataSetChanged();
						if (_selectedItemPosition >= 0)
						{
							// Read through the adapter, so the position maps into the filtered
							// list. If filter "lab" shows only printers 3 and 7 of the full list,
							// position 1 yields printer 7.
							Printer printer = (Printer)listView.getItemAtPosition(_selectedItemPosition);
							if (printer != null)
							{
								Preferences preferences = new Preferences(getActivity());
								PrinterList printerList = preferences.getRecentPrinterList();
								if (printerList == null)
									printerList = new PrinterList();
								// Same recent-list rule as the QR scan: add and save only when the
								// printer is not yet listed.
								if (printerList.contains(printer) == false)
								{
									printerList.add(printer);
									preferences.setRecentPrinterList(printerList);
								}
								startLoginOrPullPrintActivity(printer);
							}
						}
					}
				});
			}
			editTextFilter.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					if (listView != null)
					{
						SearchListView searchListView = (SearchListView)listView.getAdapter();
						if (searchListView != null)
						{
							// Filter works asynchronously: performFiltering runs on a worker
							// thread and publishResults on the UI thread.
							searchListView.getFilter().filter(s.toString());
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					// Cleared before the text changes, since an old index would point at a
					// different printer once the filtered list is replaced.
					_selectedItemPosition = -1;
				}

				@Override
				public void afterTextChanged(Editable s)
				{
				}
			});
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (outState != null)
			outState.putInt("selectedItemPosition", _selectedItemPosition);
	}

	private class SearchListView extends BaseAdapter implements Filterable
	{
		private PrinterListFilter _printerListFilter;
		private List<Printer> _filteredPrinterList;
		private List<Printer> _fullPrinterList;

		public SearchListView(List<Printer> printerList)
		{
			// The full list is never modified here. The filtered list starts as a separate copy,
			// so every printer shows before any text is typed.
			_fullPrinterList = printerList;
			_filteredPrinterList = new ArrayList<Printer>(printerList);
			_printerListFilter = new PrinterListFilter();
		}

		@Override
		public int getCount()
		{
			return _filteredPrinterList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return _filteredPrinterList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			if (view == null)
			{
				LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.pull_print_list_view_printers, null);
			}
			Printer printer = _filteredPrinterList.get(position);
			TextView textViewModel = (TextView) view.findViewById(R.id.textViewModel);
			TextView textViewIpAddress = (TextView) view.findViewById(R.id.textViewIpAddress);
			TextView textViewName = (TextView) view.findViewById(R.id.textViewName);
			textViewModel.setText(printer._model);
			textViewIpAddress.setText(printer._ip);
			textViewName.setText(printer._name);
			if (position == _selectedItemPosition)
				view.setBackgroundColor(Color.argb(255, 0, 153, 204));
			else
				view.setBackgroundColor(Color.BLACK);
			return view;
		}

		@Override
		public Filter getFilter()
		{
			return _printerListFilter;
		}

		private class PrinterListFilter extends Filter
		{
			@Override
			protected FilterResults performFiltering(CharSequence searchFilter)
			{
				FilterResults filterResults = new FilterResults();
				// Lowercased with the default locale, as the fields are below, so matching ignores
				// case. An empty filter keeps every printer because every string contains the
				// empty string.
				String filterString = searchFilter.toString().toLowerCase(Locale.getDefault());
				List<Printer> printerList = _fullPrinterList;
				// Each run starts from the full list rather than the last result, so deleting
				// characters brings printers back.
				int count = printerList.size();
				ArrayList<Printer> nPrinterList = new ArrayList<Printer>(count);
				String filterName, filterAddress, filterModel;
				for (int i = 0; i < count; i++)
				{
					filterName = printerList.get(i)._name;
					filterAddress = printerList.get(i)._ip;
					filterModel = printerList.get(i)._model;
					if (filterName.toLowerCase(Locale.getDefault()).contains(filterString) || filterAddress.toLowerCase(Locale.getDefault()).contains(filterString) ||
						filterModel.toLowerCase(Locale.getDefault()).contains(filterString))
					{
						nPrinterList.add(printerList.get(i));
					}
				}
				filterResults.values = nPrinterList;
				filterResults.count = nPrinterList.size();
				return filterResults;
			}
			
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results)
			{
				// Replaces the list that getCount, getItem and getView read, then redraws the
				// rows.
				_filteredPrinterList = (ArrayList<Printer>)results.values;
				notifyDataSetChanged();
			}
		}
	}
}
