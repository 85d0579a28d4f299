/*
 * Click handler that dismisses the fragment's loader and finishes its hosting activity; every
 * index value takes this same path.
 */
package app.ui;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final int index;
    public final StreamFragment2 fragment;

    public DismissClickListener(StreamFragment2 p, int index) {
        this.index = index;
        fragment = p;
    }

    @Override
    public final void onClick(View view) {
    	switch(index) {
    		case 0:
            default:
			    fragment.loader.dismiss();
			    fragment.getActivity().finish();
			    break;
	    }
    }
}
