/*
 * Shows the app settings as a drag-sort list with dragging turned off and handles the choices.
 * onCreateView builds the list, and onActivityCreated loads the stored switch states and font
 * index, sets SettingsItemClickListener and installs SettingsAdapter. Colour and font are picked
 * in dialogs whose listeners call applyColor or applyFont; these save the index, refresh the
 * cached colour or typeface and rebind the rows. The switch setters keep each field equal to its
 * preference, and the rate, share and feedback rows start other apps through intents.
 */
package com.privavio.list.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.privavio.list.StoreLinks;
import com.privavio.list.appgratis.R;
import com.privavio.list.util.PreferencesHelper;

public class SettingsFragment extends BaseListFragment {

	private DragSortController dragController;
	
	private DragSortListView listView;
	private SettingsAdapter settingsAdapter;
	/**
	 * Created with the field, so it exists before onActivityCreated attaches it to the list.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new SettingsItemClickListener(this);
	String[] itemNames;

	/**
	 * These defaults are replaced by stored values in onActivityCreated; SettingsAdapter reads
	 * these fields, not preferences, when it binds the switches.
	 */
	boolean vibratorOn = true;
	boolean ringtoneOn = true;
	boolean shakeOn = true;

	int fontIndex = 0;

	/**
	 * Saves the theme index, reads the resulting colour back into actionBarColor, then refreshes
	 * what uses it: the pre-Lollipop action bar, the row 0 button tint, the title and the activity
	 * background.
	 */
	void applyColor(int position) {
		preferences.setColorThemeIndex(position);
		
		actionBarColor = preferences.getCurrentThemeColor();
		applyActionBarColor();
		settingsAdapter.notifyDataSetChanged();
		
		setActionBarTitle(getString(R.string.title_settings));

		((BaseActivity) getActivity()).refreshBackground();
	
	}

	/**
	 * Saves the index and reads the typeface again before rebinding and resetting the title, so
	 * the rows and the title are drawn in the new font.
	 */
	void applyFont(int position) {
		
		preferences.setFontThemeIndex(position);
		
		typeface = PreferencesHelper.getInstance(getActivity()).getCurrentFont();
		settingsAdapter.notifyDataSetChanged();
		setActionBarTitle(getString(R.string.title_settings));
	
	}

	/**
	 * Each setter updates the field and the stored preference together, so a rebind shows the
	 * switch state just chosen.
	 */
	void setVibratorOn(boolean checked) {
		vibratorOn = checked;
		preferences.setVibratorOn(checked);
	}

	void setRingtoneOn(boolean checked) {
		ringtoneOn = checked;
		preferences.setRingtoneOn(checked);
	}

	void setShakeOn(boolean checked) {
		shakeOn = checked;
		preferences.setShakeOn(checked);
	}

	public void loadSettingsItems() {
		// Positions in R.array.settings_item must line up with the position checks in
		// SettingsAdapter, SettingsCheckedListener and SettingsItemClickListener.
		itemNames = getResources().getStringArray(R.array.settings_item);

		settingsAdapter = new SettingsAdapter(this, getActivity(), R.layout.list_item_settings, R.id.text, itemNames);
		setListAdapter(settingsAdapter);
	}

	/* Called from onCreateView */
	public DragSortController createDragController(DragSortListView listView) {
		// Sort and remove are both off; together with setDragEnabled(false) in onCreateView, the
		// list behaves as a plain list.
		DragSortController controller = new DragSortController(listView);
		controller.setRemoveEnabled(false);
		controller.setSortEnabled(false);
		
		return controller;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
	View layout = inflater.inflate(R.layout.fragment_settings, container, false);
	listView = (DragSortListView) layout.findViewById(android.R.id.list);

	dragController = createDragController(listView);
	listView.setFloatViewManager(dragController);
	listView.setOnTouchListener(dragController);
	listView.setDragEnabled(false);
	return layout;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs after the superclass has set preferences; listView was set in onCreateView, which
		// runs before this callback.
		vibratorOn = preferences.isVibratorOn();
		ringtoneOn = preferences.isRingtoneOn();
		shakeOn = preferences.isShakeOn();

		// FontPickerShowListener scrolls the font list to this index.
		fontIndex = preferences.getFontThemeIndex();

		listView.setOnItemClickListener(itemClickListener);
		loadSettingsItems();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		setActionBarTitle(getString(R.string.title_settings));
	}
	
	final void showColorPicker() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Inflated with a null parent because the dialog, not a view group, will host this view.
		View body = getActivity().getLayoutInflater().inflate(R.layout.dialog_settings_color_picker, null);
		GridView gridView = (GridView) body.findViewById(R.id.grid_view);

		ColorGridAdapter colorGridAdapter = new ColorGridAdapter(this, getActivity());
		gridView.setAdapter(colorGridAdapter);

		builder.setView(body);

		// The dialog is created before the item listener so the listener can hold it and dismiss
		// it later.
		final AlertDialog dialog = builder.create();
		gridView.setOnItemClickListener(new ColorPickerItemClickListener(this, dialog));

		dialog.show();
	}
	
	final void showFontPicker() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		View body = getActivity().getLayoutInflater().inflate(R.layout.dialog_settings_font_picker, null);
		ListView listView = (ListView) body.findViewById(R.id.font_list);
        
        FontAdapter fontAdapter = new FontAdapter(this, getActivity(),
        		R.layout.list_item_dialog_picker, R.id.text, PreferencesHelper.FONT_NAMES);

        listView.setAdapter(fontAdapter);

        builder.setView(body);

        final AlertDialog dialog = builder.create();
        listView.setOnItemClickListener(new FontPickerItemClickListener(this, dialog));

        // Selection and scrolling wait for the show callback, when the list is on screen.
        dialog.setOnShowListener(new FontPickerShowListener(this, listView, fontAdapter));

		dialog.show();
	}
	
	final void rateApp() {
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(StoreLinks.getRateUrl(getActivity().getPackageName())));
		// NO_HISTORY keeps the opened store activity off the back stack once the user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);
	}
	
	final void shareApp() {
		
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		// The subject is the app's label; the body is the share message followed by the store
		// link, padded with blank lines.
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager()));

		String text = "\n" + getString(R.string.share_message) + "\n\n";
		text += StoreLinks.getShareUrl(getActivity().getPackageName()) +" \n\n";
	
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(sendIntent, getString(R.string.share_with)));
	}
	
	final void sendFeedbackEmail() {
		
		// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email; the
		// subject is the app name.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@app.example", null));

		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		startActivity(Intent.createChooser(intent, getString(R.string.send_email_chooser)));
	}
}
