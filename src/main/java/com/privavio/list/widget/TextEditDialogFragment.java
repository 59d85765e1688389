/*
 * Shows a translucent, untitled dialog for editing text, with its edit layout wired to
 * FragmentEditListener and a slide-in show listener. configure should be called before the view is
 * created, because onCreateView reads the editable flag and the listener reads the callback.
 */
package com.privavio.list.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.privavio.list.appgratis.R;

public class TextEditDialogFragment extends DialogFragment{

	String text;
	TextCallback callback;
	Typeface typeface;
	boolean editable;

	public void configure( Typeface typeface, String value, TextCallback callback, boolean editable ){

		this.text = value;
		this.typeface = typeface;
		this.callback = callback;
		this.editable = editable;
	}

	@Override
	public void onCreate( Bundle savedInstanceState ){

		super.onCreate( savedInstanceState );
		setStyle( DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ){

		View view = inflater.inflate( R.layout.dialogfragment_text_edit, container, false );
		// The no-title feature is requested here, before the dialog's content is set, because
		// Android rejects requestFeature once content has been added.
		getDialog().getWindow().requestFeature( Window.FEATURE_NO_TITLE );
		Dialog dialog = getDialog();
		
		EditTextLayout layout = (EditTextLayout) view.findViewById( R.id.edit_layout );
		if(!editable){
			layout.hideDoneButton();
		}
		layout.setOnEditorActionListener( new FragmentEditListener(this) );
		
		dialog.setOnShowListener( new EditTextSlideInListener(this,layout) );
		return view;
	}

}
