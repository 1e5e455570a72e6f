/*
 * Shows the pull-print printer choice as a FragmentTabHost in the shared tab_host layout, where a
 * tab's fragment is placed in realtabcontent when that tab is shown; each tab gets null arguments,
 * unlike direct print, which passes on its intent extras.
 */
package com.ixnelix.application.fragments.pullPrint;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.ixnelix.application.R;

/**
 * Printer choice for pull print: search, recent printers and QR code, one tab each.
 */
public class PullPrintTabActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_host);

		FragmentTabHost tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		// setup must run before any addTab, since it hands the host the fragment manager and
		// container that its tabs are built into.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		tabHost.addTab(tabHost.newTabSpec("search").setIndicator(getString(R.string.search)), SearchFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("recent").setIndicator(getString(R.string.recent)), RecentFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("qrcode").setIndicator(getString(R.string.qr_code)), QRCodeFragment.class, null);
	}
}
