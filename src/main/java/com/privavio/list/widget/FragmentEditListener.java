/*
 * Routes the edit layout's actions to its dialog fragment: submit hands the text to any set
 * callback, and both actions dismiss the dialog.
 */
package com.privavio.list.widget;

class FragmentEditListener implements EditTextActionListener{
	
	final TextEditDialogFragment fragment;
	FragmentEditListener(TextEditDialogFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onCancel(){
		
		fragment.dismiss();
	}

	@Override
	public void onSubmit( String text ){
		
		if(fragment.callback!=null){
			fragment.callback.onText( text );
		}
		// hide
		fragment.dismiss();
	}
	
}
